/*
 * When onDone is called, refreshes the result view's adapter first and then starts its layout
 * animation.
 */
package com.alterel.ui.resultpage.lite;

class ResultRefreshCallback
  implements ResultCallback
{
  final ResultView resultView;

  ResultRefreshCallback(ResultView resultView)
  {
    this.resultView = resultView;
  }
  
  @Override
  public void onDone()
  {
    this.resultView.adapter.refresh();
    this.resultView.startLayoutAnimation();
  }
}
