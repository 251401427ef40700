/*
 * Turns one leftover match from the scan engine into a checked JunkFileInfo, or returns null when
 * the match type is neither 1 nor 2.
 */
package com.alterel.scan3;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.IProgressCtrl;
import com.alterel.util.PathFilter;
import com.alterel.util.TimedProgressCtrl;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.daltalin.stub.IDaltaLinItem;

import java.io.File;
import java.util.List;

public class LeftoverItemFactory {
	/**
	 * @return null or ext item
	 */
	public static JunkFileInfo buildLeftover(CancelSignal cancel, IDaltaLinItem entry)
	{
		JunkFileInfo item = null;
        item = new JunkFileInfo(EM_JUNK_DATA_TYPE.APPLEFTOVER);

        // Type 1 names one directory, which is measured with a timed control bound to the cancel
        // signal; slot 2 of the result becomes the cache bytes and slot 0 the size.
        if (entry.getType() == 1) {
            long[] sizes = new long[3];
            IProgressCtrl ctrl = new  TimedProgressCtrl(cancel, 60000L,
                    32);
            CleanFileUtils.measurePathWithFilter(entry.getPathDir(), sizes, ctrl, (PathFilter) null);

            item.setCacheBytes(sizes[2]);
            item.setSize(sizes[0]);
            item.setFilePath(entry.getPathDir());
        }else if(entry.getType() == 2){
            // Type 2 lists files: cache bytes hold the file count and size is the sum of
            // File.length, which is 0 for missing files; e.g. files of 10 and 20 bytes give a
            // count of 2 and a size of 30.
            item.setCacheBytes((long) entry.getPathLists().size());
            long totalSize = 0;
            for (String filename : (List<String>) entry.getPathLists()) {
                File rfFile = new File(filename);
                totalSize += rfFile.length();
                item.addItem(rfFile.getPath());
            }
            item.setSize(totalSize);
        }else {
            return null;
        }
        item.setSubtype(entry.getSignId());
        // The display path is the signature id as text, and LeftoverScanCallback checks it against
        // the ignored paths.
        item.setDisplayPath("" + entry.getSignId());
        item.setCheck(true);
        item.setGroupType(1);
        item.setItemName(entry.getDesc());
        item.setUniqueKey(entry.getDesc());
        item.setScanType(1);
        if (!item.isCheck()){
        	item.setScanType(2);
        	item.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }
        return item;
	}
}
