/*
 * After every edit, resizes the header's number text to fit its characters plus the header's
 * horizontal padding.
 */
package com.alterel.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

class HeaderTitleTextWatcher implements TextWatcher
{
    final LiteHeaderView header;

    HeaderTitleTextWatcher(LiteHeaderView header){
        this.header = header;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    public void afterTextChanged(Editable s)
    {
        int length = s.length();
        int totalWidth = 0;
        for (int i = 0; i < length; i++)
        {
            String temp = String.valueOf(s.charAt(i));
            float width = this.header.numberText.getPaint().measureText(temp);
            // The total is truncated after each character: two digits of 7.6 px give 7 and then
            // 14, not 15.
            totalWidth = (int)(totalWidth + width);
        }
        // Empty text leaves only the padding.
        this.header.numberText.setWidth(totalWidth + this.header.horizontalPadding);
    }
}
