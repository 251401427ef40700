package com.alterel.ui.resultpage;

import java.util.List;

/**
 * Plain mutable holder for one result card. Defaults: unchecked, collapsed, visible, not
 * highlighted, level 0.
 */
public class ResultCardData {
    public CharSequence title;
    public String iconPath;
    public int iconRes;
    public CharSequence subtitle;
    public CharSequence detailText;
    public CharSequence summary;
    public CharSequence footerText;
    public CharSequence actionText;
    public long size;
    public boolean checked = false;
    public int type;
    public int level = 0;
    public int count;
    public boolean expanded = false;
    public String packageName;
    public boolean visible = true;
    public List items;
    public boolean highlighted = false;
    /** Names some callers use for the bottom button text, the footer line and the share text. */
    public CharSequence bottomText;
    public CharSequence description;
    public CharSequence shareText;
}
