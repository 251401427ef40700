package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Decides whether a collection of entries is accepted.
 */
public abstract interface ItemFilter
{
  public abstract boolean accept(Collection entries);
}
