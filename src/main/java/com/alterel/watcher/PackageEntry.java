/*
 * Package name with a reference count starting at one and a state starting at zero; equality
 * compares names only.
 */
package com.alterel.watcher;

class PackageEntry{
	public PackageEntry(String name){
		packageName	= name;
		refCount	= 1;
		state		= 0;
	}
	
	@Override
	public boolean equals(Object object)
	{
		PackageEntry entry = (PackageEntry) object;
		return entry.packageName.equals(packageName);
	}
	
	String	packageName;	///package name
	int		refCount;
	int		state;
};
