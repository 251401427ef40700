/*
 * Orders files ascending by name only, so deleteOldFiles removes the smallest names first and
 * keeps the three greatest.
 */
package com.ixvatra.security;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator
{
    final CrashHandler owner;
    FileNameComparator(CrashHandler _owner)
    {
        owner = _owner;
    }

    @Override
    public int compare(Object obj1, Object obj2)
	{
		return compareByName((File)obj1,(File)obj2);
	}

	public int compareByName(File f1, File f2)
	{
		return f1.getName().compareTo(f2.getName());
	}
}
