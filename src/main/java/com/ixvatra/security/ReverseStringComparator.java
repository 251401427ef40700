/*
 * Sorts names in descending order by swapping the operands of String.compareTo; listDumpFiles uses
 * it so results come greatest name first.
 */
package com.ixvatra.security;

import java.util.Comparator;

class ReverseStringComparator implements Comparator
{
    final CrashHandler owner;
    ReverseStringComparator(CrashHandler _owner)
    {
        owner = _owner;
    }

    @Override
    public int compare(Object obj1, Object obj2)
	{
		return compareReverse((String)obj1,(String)obj2);
	}

	public int compareReverse(String name1, String name2)
	{
		int rc;
		rc = name2.compareTo(name1);
		return rc;
	}
}
