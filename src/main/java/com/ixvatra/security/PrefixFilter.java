/*
 * Keeps only names starting with the given prefix, case-sensitively, so listDumpFiles can select
 * crash_ or anr_ reports within one directory.
 */
package com.ixvatra.security;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter
{
    final CrashHandler owner;
    final String prefix;
    PrefixFilter(CrashHandler _owner,String _prefix)
    {
        owner = _owner;
        prefix = _prefix;
    }    	

	@Override
	public boolean accept(File dir, String filename)
	{
		return filename.startsWith(prefix);
	}
}
