/*
 * Shows the contents of the folder named by a ViewFileEntry passed in the intent. start packs the
 * entry, onCreate reads it back and builds the list, and showPath refills the shared items list
 * and then tells the adapter. The adapter reads that same list, so items may change only together
 * with a notifyDataSetChanged call. A click on a folder calls showPath again, and a click on a
 * file hands its path to FileOpener.
 */
package com.alterel.filemanager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.filemanager.data.FileItem;
import com.alterel.filemanager.utils.FileOpener;
import com.alterel.filemanager.utils.FileSortHelper;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Browses the folder of a junk entry: its files and sub-folders sorted by name, folders first. A
 * folder opens in place, a file in the app that handles its type.
 */
public class FileManagerTabActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The key under which start stores the entry and onCreate reads it.
     */
    private static final String EXTRA_VIEW_FILE = "extra_view_file";

    private final ArrayList<FileItem> items = new ArrayList<FileItem>();
    private final FileSortHelper sortHelper = new FileSortHelper();
    private ItemAdapter adapter;
    private TextView pathView;

    public static void start(Context context, ViewFileEntry viewFile) {
        Intent intent = new Intent(context, FileManagerTabActivity.class);
        intent.putExtra(EXTRA_VIEW_FILE, viewFile);
        // Starting an activity from a context that is not an activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFileEntry entry = (ViewFileEntry) getIntent().getSerializableExtra(EXTRA_VIEW_FILE);
        // Without an entry or a real path there is nothing to show, so the screen closes at once.
        if (entry == null || entry.realPath == null) {
            finish();
            return;
        }
        setContentView(R.layout.file_manager_tab);
        ((TextView) findViewById(R.id.file_manager_title)).setText(entry.title);
        pathView = (TextView) findViewById(R.id.file_manager_path);
        ListView list = (ListView) findViewById(R.id.file_manager_list);
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        showPath(new File(entry.realPath));
    }

    private void showPath(File path) {
        items.clear();
        // A plain file is shown as a one-item list of itself. listFiles gives null for an
        // unreadable folder, which leaves the list empty.
        File[] files = path.isDirectory() ? path.listFiles() : new File[] { path };
        if (files != null) {
            for (File file : files) {
                FileItem item = new FileItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                item.isDirectory = file.isDirectory();
                // Folders get size 0, because only files have a length to show.
                item.size = item.isDirectory ? 0 : file.length();
                item.date = file.lastModified();
                items.add(item);
            }
        }
        // The list is sorted before the adapter is told, so the first draw is already in order.
        Collections.sort(items, sortHelper.getComparator());
        pathView.setText(path.getAbsolutePath());
        // The list view reads items again only after this call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = items.get(position);
        if (item.isDirectory) {
            // The folder replaces the current listing in this same screen.
            showPath(new File(item.path));
        } else {
            FileOpener.openFile(this, item.path);
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row view handed back by the list is reused when there is one; text1 gets the
            // name, and text2 gets either the folder label or the formatted size.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(FileManagerTabActivity.this)
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            FileItem item = items.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
            ((TextView) view.findViewById(android.R.id.text2))
                    .setText(item.isDirectory ? getString(R.string.file_manager_folder) : CommonUtils.formatSize(item.size));
            return view;
        }
    }
}
