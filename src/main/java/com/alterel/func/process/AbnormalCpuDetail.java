/*
 * Holds the text that locates and describes one abnormal CPU finding, tied to the AbnormalCpuEntry
 * that owns it.
 */
package com.alterel.func.process;

public class AbnormalCpuDetail {
	/* locating information */
	public String processName;
	public String path;
	public String summary;
	/* description information */
	public String title;
	public String description;
	final AbnormalCpuEntry owner;
	
	public AbnormalCpuDetail(AbnormalCpuEntry owner)
	{
		this.owner = owner;
	}
}
