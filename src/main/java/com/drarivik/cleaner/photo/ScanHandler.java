/*
 * Applies scan and clean events to PhotoJunkScanner's items on the looper it is given, laying
 * files out in rows of three. Each new title starts a group at a multiple of three, and the
 * previous group is padded with placeholder files that have visible set to true and the group's
 * title. Message 3 appends scanned blocks directly to items. After a delete, messages 6, 7 and 5
 * rebuild the list through a separate pending list. Listener events report progress and
 * completion.
 */
package com.drarivik.cleaner.photo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alterel.photomanager.MediaFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ScanHandler extends Handler {
    /**
     * Title of the group being filled, shared by both target lists and reset only by message 6. It
     * starts null, so the first scanned file always opens a group.
     */
    private String lastTitle;
    /**
     * Holds the rebuilt list between messages 6 and 5 and is null outside that span.
     */
    private LinkedList pending;

    final PhotoJunkScanner host;

    public ScanHandler(PhotoJunkScanner instance, Looper looper) {
        super(looper);
        this.host = instance;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 3: {
            // A block of scanned files arrived.
            MediaFile f = null;
            ArrayList list = msg.getData().getParcelableArrayList("block_list");
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    f = (MediaFile) it.next();
                    addToBlock(f, host.items);
                }
            }
            long progressSize = msg.getData().getLong("progress_size");
            long fileSize = msg.getData().getLong("file_size");
            long[] array = {
                    progressSize, fileSize
            };
            if (host.listener != null) {
                host.listener.onEvent(4, array);
            }
            break;
        }
        case 5: {
            // The rebuilt list is complete.
            if (pending != null) {
                // An empty list needs no padding, so get(size - 1) is never reached on it.
                while (pending.size() % 3 != 0) {
                    MediaFile file = new MediaFile();
                    file.visible = true;
                    file.title = ((MediaFile) pending.get(pending.size() - 1)).title;
                    pending.add(file);
                }
            }
            // Message 6 must come before this one, as pending is null otherwise.
            host.items.addAll(pending);
            pending = null;
            if (host.listener != null) {
                host.listener.onEvent(5, null);
            }
            break;
        }
        case 1: {
            // Scan finished: pad the last row to three cells.
            while (host.items.size() % 3 != 0) {
                MediaFile file = new MediaFile();
                file.visible = true;
                file.title = ((MediaFile) host.items.get(host.items.size() - 1)).title;
                host.items.add(file);
            }
            if (host.listener != null) {
                host.listener.onEvent(1, null);
            }
            host.recountGroups();
            break;
        }
        case 2: {
            if (host.listener != null) {
                host.listener.onEvent(2, null);
            }
            host.recountGroups();
            break;
        }
        case 6: {
            // Start rebuilding the list.
            lastTitle = "";
            pending = new LinkedList();
            break;
        }
        case 7: {
            MediaFile file = (MediaFile) msg.obj;
            addToBlock(file, pending);
            break;
        }
        case 9: {
            // Deletion finished.
            host.items.removeAll(host.selectedItems);
            // queueForDelete empties items and posts 6, 7 and 5 back to this handler, which
            // regroup the remaining files.
            host.queueForDelete();
            break;
        }
        case 8: {
            if (host.listener != null) {
                long progressSize = msg.getData().getLong("progress_size");
                long fileSize = msg.getData().getLong("file_size");
                long scanSize = msg.getData().getLong("scan_size");
                long[] array = {
                        progressSize, fileSize, scanSize
                };
                host.listener.onEvent(8, array);
            }
            break;
        }
        }
    }

    /**
     * A file with a new title opens a group. A non-empty list is padded with placeholders of the
     * previous title up to the next multiple of three, at least three, and dupCount records that
     * start, which appendFile copies into each file's priority. Example: with 4 entries, title B
     * pads the list to 6, so B's files get priority 6.
     */
    private void addToBlock(MediaFile file, List list) {
        if (file != null) {
            if (!file.title.equals(lastTitle)) {
                // checked marks the first file of each group.
                file.checked = true;
                if (list.size() == 0) {
                    appendFile(file, list);
                    host.dupCount = 0;
                } else if (list.size() < 3) {
                    do {
                        MediaFile temp = new MediaFile();
                        temp.visible = true;
                        temp.title = lastTitle;
                        list.add(temp);
                    } while (list.size() < 3);
                    host.dupCount = list.size();
                    appendFile(file, list);
                } else {
                    while (list.size() % 3 != 0) {
                        MediaFile temp = new MediaFile();
                        temp.visible = true;
                        temp.title = lastTitle;
                        list.add(temp);
                    }
                    host.dupCount = list.size();
                    appendFile(file, list);
                }
                lastTitle = file.title;
            } else {
                appendFile(file, list);
            }
        }
    }

    private void appendFile(MediaFile file, List list) {
        // toggleItem and removeItems read priority back as the group's start position.
        file.priority = host.dupCount;
        list.add(file);
    }
}
