/*
 * Keeps a BaseMainItemLayout in step with its icon's color animation. Each color change passes the
 * progress to the layout and re-applies the current left and right texts. When the animation
 * finishes, the texts are applied once more and then onInit is called.
 */
package com.alterel.ui.widget;

class ItemStateListener implements IconColorCallback {
	
	final BaseMainItemLayout layout;
	
	ItemStateListener(BaseMainItemLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onColorsChanged(int[] colors, int progress) {

		layout.onProgressChanged(progress);
		
		if (layout.contentView != null) {
			layout.setLeftContent(layout.getContentView(false).getText().toString(), false);
		}
		
		if (layout.rightContentView != null) {
			layout.setRightContentIfCleaning(layout.rightContentView.getText().toString(), false);
		}
	}
	
	@Override
	public void onAnimationDone() {
		if (layout.contentView != null) {
			layout.setLeftContent(layout.getContentView(false).getText().toString(), false);
		}
		
		if (layout.rightContentView != null) {
			layout.setRightContentIfCleaning(layout.getRightContentView(false).getText().toString(), false);
		}
		
		layout.onInit();	
	}

}
