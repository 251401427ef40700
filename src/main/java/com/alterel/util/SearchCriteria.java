/*
 * Bundles search settings as public fields with no behavior, and only mCalSparseSize has an
 * explicit default (false).
 */
package com.alterel.util;

import java.util.List;

public class SearchCriteria
{

    public List mStartsWithArr;
    public List mContainsArr;
    public List mFullsMatchArr;
    public List mNotContainsArr;
    public List mEndsWithArr;
    public String mStrRegex;
    public String mStrPath;
    public long mTimeLine;
    public IPathScanCallback mCallback;
    public boolean mCalSparseSize = false;

}
