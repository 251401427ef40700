/*
 * Pairs a source and a destination path, tied to its owning DataUpdateTask.
 */
package com.ixvatra.security.update;

public class FileReplaceEntry
{
	public String srcPath;
	public String desPath;
	final DataUpdateTask owner;
	public FileReplaceEntry(DataUpdateTask owner)	{
		this.owner = owner;
	}
}
