/*
 * Receives each token split from the filter config string and puts its integer value into the
 * manager's filterOrder, ranked by the running orderCounter. Empty or non-numeric tokens are
 * skipped. For example, "5-1" maps 5 to 0 and 1 to 1.
 */
package com.alterel.ui.game.headcard;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

class FilterConfigParser implements TokenCallback {
	final HeadCardManager owner;
	FilterConfigParser(HeadCardManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onToken(String token) {
		if (!TextUtils.isEmpty(token)) {
		    try{
		        int value = Integer.parseInt(token);
		        owner.filterOrder.put(value, owner.orderCounter);
		        owner.orderCounter ++;
		    }catch(NumberFormatException nfe){
		    }

		}
	}

}
