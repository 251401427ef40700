/*
 * A content provider whose only working call is getType, which starts a socket IPC server the
 * first time any client calls it. The query, insert, delete and update calls all throw instead.
 */
package com.alterel.synipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.conflit.check.CmDumpConfig;
import com.drarivik.duba.socketbinder.SocketBinderConfig;
import com.drarivik.duba.socketbinder.ipc.IpcSocketServer;

public class SyncIPCPrvidor extends ContentProvider {
    /**
     * The authority ends with whatever CmDumpConfig.getLiteSuffix() returns, and baseUri is built
     * from it.
     */
    public static final String authority = "com.alterel.SyncIPCPrvidor" + CmDumpConfig.getLiteSuffix();
    public static final String baseUri = "content://" + authority;

    /**
     * Stays null until getType has opened the server socket and called start() on it.
     */
    private IpcSocketServer socketBinder = null;

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Shared by the four data calls, so each of them fails, and the returns after it are never
     * reached.
     */
    private void rejectUnsupported() {
        throw new RuntimeException("Not Used");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        rejectUnsupported();
        return null;
    }
    @Override
    public String getType(Uri uri) {
        // The lock keeps concurrent first calls from making two servers. If the open fails,
        // socketBinder stays null and the next call tries again.
        synchronized (this) {
            if (socketBinder == null) {
                IpcSocketServer server = new IpcSocketServer(SocketBinderConfig.SOCKET_ADDRESS);
                if(!server.openServerSocket()){
                    throw new RuntimeException("init ipc socket error");
                }
                server.start();
                socketBinder = server;
            }
        }
        // Same string for every uri.
        return "SyncIPCPrvidor";
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rejectUnsupported();
        return null;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        rejectUnsupported();
        return 0;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        rejectUnsupported();
        return 0;
    }
}
