/*
 * A Runnable that, when run, passes the stored event to filterItems on the result view's adapter.
 */
package com.alterel.ui.resultpage.lite;

import client.core.model.BaseEvent;

class ModelDispatchRunnable
  implements Runnable
{
  final ResultView resultView;
  final BaseEvent model;

  ModelDispatchRunnable(ResultView resultView, BaseEvent model)
  {
    this.resultView = resultView;
    this.model = model;
  }
  
  @Override
  public void run()
  {
    this.resultView.adapter.filterItems(this.model);
  }
}
