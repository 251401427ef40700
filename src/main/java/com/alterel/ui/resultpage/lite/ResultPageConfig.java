/*
 * Plain mutable holder for one result page's settings; both lists stay null until assigned.
 */
package com.alterel.ui.resultpage.lite;

import java.util.List;

public class ResultPageConfig {
    public int index;
    public int sortOrder;
    public boolean expanded;
    public boolean checked;
    public List primaryList = null;
    public List secondaryList = null;
}
