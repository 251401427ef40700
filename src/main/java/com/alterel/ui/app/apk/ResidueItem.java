/*
 * Mutable per-path record of measured size, cache bytes, file count and primary flag, filled by
 * PackageResidue.addPath through chained setters and read by its sum and list methods.
 */
package com.alterel.ui.app.apk;

public class ResidueItem {
	final PackageResidue owner;

	public long          sizeBytes;
	public long          cacheBytes;
	public long          fileCount;
	/**
	 * Set from addPath's getMinsize argument, which collectResult passes as true only for
	 * cleanType 1.
	 */
	public boolean       primary;

	public ResidueItem(PackageResidue owner)
	{
		this.owner = owner;
	}

	public ResidueItem setSizeBytes(long bytes){
		sizeBytes = bytes;
		return this;
	}

	public ResidueItem setCacheBytes(long bytes){
		cacheBytes = bytes;
		return this;
	}

	public ResidueItem setFileCount(long fc){
		fileCount = fc;
		return this;
	}

	public ResidueItem setPrimary(boolean isPrimary){
		primary = isPrimary;
		return this;
	}
}
