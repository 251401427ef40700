/*
 * Callback told the package name and pss of the current memory exception; the package is null and
 * pss is 0 when there is none.
 */
package com.alterel.model;

public abstract interface ExceptionListener
{
  public abstract void onExceptionChanged(String packageName, long pss);
}
