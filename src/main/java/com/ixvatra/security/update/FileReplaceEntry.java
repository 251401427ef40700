package com.ixvatra.security.update;

public class FileReplaceEntry
{
	public String srcPath;
	public String desPath;
	final UpdateTask2 owner;
	public FileReplaceEntry(UpdateTask2 owner)	{
		this.owner = owner;
	}
}
