package com.alterel.ui.widget;

import android.view.View;

/**
 * After the hide animation finishes, hides the badge and clears the icon text.
 */
class ItemHideListener implements com.a.a.b_2 {
	
	final BaseMainItemLayout layout;
	
	ItemHideListener(BaseMainItemLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void a(com.a.a.a_2 animation) {  };
	
	@Override
	public void b(com.a.a.a_2 animation) {
		layout.badgeView.setVisibility(View.GONE);
		layout.icon.setIconText("");
	};
	
	@Override
	public void c(com.a.a.a_2 animation) {  };
	
	@Override
	public void d(com.a.a.a_2 animation) {  };

}
