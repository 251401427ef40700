/*
 * Walks the SD card's Android/data folders once, filters each by name prefix, whitelist and
 * installed package, and turns each remaining one into a leftover item sent to the handler. The
 * owner sets the handler and flags before calling scan, and the cancel token is polled before
 * every folder and inside size measuring.
 */
package com.alterel.scan3;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.INameFilter;
import com.alterel.util.IProgressCtrl;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

/**
 * The advanced cache pass of the leftover scan: the app folders under Android/data on the SD card
 * (names starting with "com.") whose app is no longer installed are leftovers, unless they are on
 * the leftover whitelist. Each one is sent to
 * the handler as message 6 with a JunkFileInfo of type APPLEFTOVER (APPLEFTOVER_ADV when it starts
 * unchecked), after message 1 with its path.
 * Flags: 1 measure sizes, 2 check the items, 0x10 leave the lock state alone (the others are kept
 * for the rules that narrow the pass).
 */
class CacheScanner {
	final RubbishFileScanTask owner;

	private ScanCallback handler = null;
	/**
	 * 0x1f sets bits 1, 2 and 0x10 by default, so items are measured and checked unless the owner
	 * narrows it.
	 */
	private int flags = 0x1f;
	private byte mode = 0;
	private boolean forceFullScan = false;

	CacheScanner(RubbishFileScanTask owner) {
		this.owner = owner;
	}

	void setHandler(ScanCallback handler) {
		this.handler = handler;
	}

	int getFlags() {
		return flags;
	}

	void setFlags(int flags) {
		this.flags = flags;
	}

	void setMode(byte mode) {
		this.mode = mode;
	}

	void enableForceFullScan() {
		forceFullScan = true;
	}

	void scan(final CancelSignal token) {
		// Nothing at all is reported when the card is not mounted; the handler gets no end message
		// from here.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		IProgressCtrl ctrl = new IProgressCtrl() {
			@Override
			public boolean isStop() {
				return token != null && token.isCancelled();
			}
		};
		File dataRoot = new File(Environment.getExternalStorageDirectory(), "Android/data");
		File[] folders = dataRoot.listFiles();
		// listFiles returns null when the folder is missing or unreadable, which ends the pass
		// quietly.
		if (folders == null) {
			return;
		}
		INameFilter filter = new ComPrefixNameFilter(this);
		PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
		for (File folder : folders) {
			if (ctrl.isStop()) {
				return;
			}
			if (!folder.isDirectory() || !filter.accept(dataRoot.getAbsolutePath(), folder.getName(), true)) {
				continue;
			}
			if (WhiteListManager.containsResidualItem(folder.getName())) {
				continue;
			}
			try {
				// The lookup is only a test: finding the package means the app is still installed,
				// so the folder is kept; only the not-found exception lets it through.
				pm.getPackageInfo(folder.getName(), 0);
				continue;
			} catch (PackageManager.NameNotFoundException e) {
				// no app owns the folder any more
			}
			if (handler != null) {
				handler.onMessage(1, 0, 0, folder.getAbsolutePath());
			}

			JunkFileInfo item = new JunkFileInfo(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
			item.setFilePath(folder.getAbsolutePath());
			item.setItemName(folder.getName());
			item.setUniqueKey(folder.getAbsolutePath());
			item.setGroupType(0);
			// forceFullScan measures sizes even when flag 1 is off; otherwise the size stays at
			// whatever JunkFileInfo starts with.
			if ((flags & 1) != 0 || forceFullScan) {
				long[] measured = new long[3];
				CleanFileUtils.measureFile(folder, measured, ctrl);
				item.setSize(measured[0]);
				item.setCacheBytes(measured[2]);
			}
			item.setCheck((flags & 2) != 0);
			item.setScanType(1);
			// An unchecked item moves to the advanced type and scan type 2, so flags without bit 2
			// turn every leftover into an advanced one.
			if (!item.isCheck()) {
				item.setScanType(2);
				item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
			}
			if (handler != null) {
				handler.onMessage(6, 0, 0, item);
			}
		}
	}
}
