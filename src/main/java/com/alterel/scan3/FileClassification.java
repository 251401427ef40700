/*
 * A small value the big file scan makes per file; every field but isGroup is fixed at
 * construction, and isGroup can be set once grouping is decided.
 */
package com.alterel.scan3;

import java.io.File;

/**
 * How the big file scan sorted one file: category 1 to 3 picks the branch of the scanner, fileType
 * is the file type found (-1 when it is not known yet), isGroup marks a file merged into a group.
 */
class FileClassification {
	final BigFileScanner owner;
	final int category;
	final int fileType;
	final File file;
	boolean isGroup = false;

	FileClassification(BigFileScanner owner, int category, File file) {
		// Delegates with -1 as the file type.
		this(owner, category, -1, file);
	}

	FileClassification(BigFileScanner owner, int category, int fileType, File file) {
		this.owner = owner;
		this.category = category;
		this.fileType = fileType;
		this.file = file;
	}

	void setGroup(boolean group) {
		isGroup = group;
	}
}
