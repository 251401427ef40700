/*
 * Supplies a collection of items, as passed to CleanCloudStore.addSource.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public abstract interface ItemSource
{
  public abstract Collection getItems();
}
