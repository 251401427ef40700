package com.alterel.ui.widget;

/**
 * Feeds each animated value into the layout as its push height.
 */
class PushLayoutAnimListener implements com.a.a.av {
		
	final PushRelativeLayout layout;
	
	PushLayoutAnimListener(PushRelativeLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void a(com.a.a.ao anim) {
		// The animator must produce Integer values, or this cast throws.
		int x = (Integer) anim.k();
		layout.setPushHeight(x);
	}

}
