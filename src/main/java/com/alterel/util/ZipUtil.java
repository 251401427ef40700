/*
 * Writes zip archives either from a flat list of files or from a whole directory tree. zipFiles
 * stores each existing file under its bare name. zipPath recurses through addEntryToZip and names
 * each entry by its path relative to the parent of the source directory.
 */
package com.alterel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	/**
	 * Returns true once the archive is closed, and any IO error yields false. Missing files are
	 * skipped, so an array of only missing files still produces an empty archive and true.
	 */
	public static boolean zipFiles(File[] files, File dstFile) {
		boolean bRet = false;

		try {
			byte[] buffer = new byte[1024];
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
					dstFile));

			for (int i = 0; i < files.length; ++i) {
				if (!files[i].exists())
					continue;

				FileInputStream fileIn = new FileInputStream(files[i]);
				ZipEntry entry = new ZipEntry(files[i].getName());
				out.putNextEntry(entry);

				int len;
				while ((len = fileIn.read(buffer, 0, buffer.length)) > 0) {
					out.write(buffer, 0, len);
				}

				fileIn.close();
			}

			out.flush();
			out.close();
			bRet = true;
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		}

		return bRet;
	}

	public static void zipPath(String dir, String zipFile) throws IOException {
		if (dir == null || zipFile == null) {
			return;
		}

		// create a ZipOutputStream to zip the data to
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		File srcFile = new File(dir);
		// The base is the source's parent plus a separator, so zipping /a/b gives entry names that
		// start with b.
		addEntryToZip(srcFile.getParent() + File.separator, srcFile.getName(),
				zos);

		// close the stream
		zos.flush();
		zos.close();
	}

	/**
	 * Builds the full path as baseDir + entry. A file becomes one entry named by entry, and a
	 * directory recurses into each listed item.
	 */
	private static void addEntryToZip(String baseDir, String entry,
			ZipOutputStream zos) throws IOException {
		if (null == zos) {
			return;
		}

		String entryName = baseDir + entry;

		File f = new File(entryName);
		if (f.isFile()) {
			ZipEntry zipEntry = new ZipEntry(entry);

			FileInputStream fis = new FileInputStream(f);
			zos.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[1024];
			while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
				zos.write(buffer, 0, len);
			}

			fis.close();
		} else {
			FileList fl = CleanFileUtils.listDirectory(f.getPath());
			// A path that cannot be listed adds nothing to the archive.
			if (fl == null) {
				if (null != fl) {
					fl.clear();
					fl = null;
				}
				return;
			}

			try {
				int count = fl.size();
				// An empty directory is kept as an entry ending in a separator so that it still
				// appears in the archive.
				if (count <= 0) // the directory is empty
				{
					zos.putNextEntry(new ZipEntry(entry + File.separator));
				}

				for (int i = 0; i < count; ++i) {
					// Children keep the same base, so names grow as entry/child, for example
					// b/c/d.txt.
					addEntryToZip(baseDir, entry + File.separator
							+ fl.getItem(i), zos);
				}
			} finally {
				// The list is cleared even when a write in the loop throws.
				if (null != fl) {
					fl.clear();
					fl = null;
				}
			}
		}
	}
}
