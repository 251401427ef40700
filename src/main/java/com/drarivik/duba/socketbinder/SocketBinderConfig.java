/*
 * Shared by both ends: IpcSocketServer writes the port file and binds to HOST, and
 * SocketBinderClient reads the file and connects there.
 */
package com.drarivik.duba.socketbinder;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

/**
 * Where the service process's IPC socket can be found. The server listens on the loopback
 * interface on a port the system picks, and writes that port into a file named after
 * SOCKET_ADDRESS in the app's temporary folder (its cache folder, which all the app's processes
 * share).
 */
public class SocketBinderConfig {
    public static final String SOCKET_ADDRESS = "com.alterel.lite.socketbinder";

    static final String HOST = "127.0.0.1";

    /** The file that holds the server's port for the given address. */
    public static File getPortFile(String address) {
        // For SOCKET_ADDRESS this gives com.alterel.lite.socketbinder.port in the cache folder.
        return new File(MoSecurityApplication.getInstance().getCacheDir(), address + ".port");
    }
}
