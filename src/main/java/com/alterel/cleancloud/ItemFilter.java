package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Takes the entries of a finished scan or clean for the cloud report; report takes entries that
 * were gathered earlier.
 */
public abstract interface ItemFilter
{
  public abstract boolean accept(Collection entries);

  public abstract boolean report(Collection entries);
}
