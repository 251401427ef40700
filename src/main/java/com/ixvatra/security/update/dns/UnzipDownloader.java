/*
 * Downloads a zip archive through a plain or MD5-checking HTTP downloader and, once the download
 * ends successfully, extracts it into a directory next to the downloaded file before telling the
 * caller. It registers itself as the delegate's listener, so every progress event passes through
 * onProgress. There, begin and progress events are forwarded unchanged and the end event becomes
 * an unzip step. The caller's listener and paths are stored by download, so that call must come
 * before any event arrives.
 */
package com.ixvatra.security.update.dns;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.ixvatra.security.update.UpdateFiles;

public class UnzipDownloader extends AbstractDownloader implements DownloadListener {
	
	private String expectedMd5 = null;
	protected AbstractDownloader delegate = null;
	
	public UnzipDownloader(String md5) {
		expectedMd5 = md5;
		// A non-empty hash selects the MD5-checking downloader; an empty string is normalized to
		// null and the plain downloader is used.
		if(expectedMd5 != null && expectedMd5.length() != 0) {
			delegate = new Md5HttpDownloader();
		} else {
			expectedMd5 = null;
			delegate = new HttpDownloader();
		}
	}
	@Override
	public boolean isFinished()
	{
		// Finished state comes from the delegate, which does the actual transfer.
		return delegate != null ? delegate.finished : false ;
	}
	
	@Override
	public boolean download(String strUrl, String localPath,
			DownloadListener listener, Object retVal) {
		
		this.url = strUrl;
		this.localPath = localPath;
		this.listener = listener;
		
		// Passes itself, not the caller's listener, so events are intercepted here; the expected
		// hash goes to the delegate in place of the caller's retVal, which is ignored.
		return delegate.download(strUrl, localPath, this, expectedMd5);
	}
	
	private void deleteTarget() {
		File fileDownloaded = new File(this.localPath);
		if (fileDownloaded != null && fileDownloaded.exists()) {
			fileDownloaded.delete();
		}
	}

	@Override
	public void onProgress(int type, int errCode, int addedBytes,
			Object retVal) {
		
		if (type == 1) {
			
			listener.onProgress(type, errCode, addedBytes, retVal);
			
		} else if (type == 2) {
			
			// The reported count is stored as-is, not added to a running sum.
			downloadedBytes = addedBytes;
			listener.onProgress(type, errCode, addedBytes, retVal);
			
		} else if (type == 3) {
			
			if (errCode != 1000) {
				// A failed download removes the file at localPath before the error is forwarded.
				deleteTarget();
				
				listener.onProgress(type, errCode, addedBytes, retVal);
			} else {
				
				downloadedBytes = addedBytes;
				String downPath = delegate.getLocalPath();
				
				StringBuilder extractPathBuilder = new StringBuilder();
				// Extraction goes into a sibling directory, e.g. /data/v.zip extracts into
				// /data/v.zip.unzip.
				String zipPath = extractPathBuilder.append(downPath).append(".unzip").toString();
				
				if (!unzip(downPath, zipPath)) {
					// A failed extraction turns a successful download into error 1004 for the
					// caller's listener.
					errCode = 1004;
				}
				
				listener.onProgress(type, errCode, addedBytes, retVal);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean unzip(String filePath, String extractPath) {
		File zipFile = new File(filePath);
		File outDir = new File(extractPath);
		// Only the last directory level is created here; the parents of each entry are made inside
		// the loop.
		outDir.mkdir();
		boolean boolReturn = true;
		
		try {
			java.io.BufferedInputStream bi;
			ZipFile zf = new ZipFile(zipFile, ZipFile.OPEN_READ);
			Enumeration e = zf.entries();
			boolean bHasPathDelimter = false;

			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String entryName = entry.getName();
				if (!bHasPathDelimter && entryName.contains(File.separator)) {
					bHasPathDelimter = true;
				}
				File destFile = new File(outDir, entryName);
				// An entry whose canonical path leaves outDir, such as ../x, stops the whole
				// extraction with an IOException, which the catch below turns into a false result.
				if (!isWithinDirectory(outDir, destFile)) {
					zf.close();
					throw new IOException("Zip entry outside extraction folder: " + entryName);
				}
				File parentFile = destFile.getParentFile();
				parentFile.mkdirs();

				if (!entry.isDirectory()) {
					bi = new BufferedInputStream(zf.getInputStream(entry));
					byte[] readContent = new byte[2048];
					// Copies the entry in 2048-byte chunks until read returns -1.
					int readCount = bi.read(readContent, 0, 2048);
					FileOutputStream fos = new FileOutputStream(destFile);
					BufferedOutputStream bos = new BufferedOutputStream(fos,
							2048);
					while (-1 != readCount) {
						bos.write(readContent, 0, readCount);
						readCount = bi.read(readContent, 0, 2048);
					}

					bos.flush();
					bos.close();
					bi.close();
				}
			}
			zf.close();

			
			// Runs only after every entry has been written; the extraction directory and the zip
			// path are then handed to UpdateFiles.renameWithRetry.
			UpdateFiles.renameWithRetry(extractPath, filePath);
		} catch (IOException e1) {
			e1.printStackTrace();
			boolReturn = false;	
		}
		
		return boolReturn;
	}

	/**
	 * Compares canonical paths and appends a separator to the base, so /d/a.unzip2/f is not taken
	 * as inside /d/a.unzip; the base directory itself also counts as inside.
	 */
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		String basePath = dir.getCanonicalPath();
		String targetPath = file.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
