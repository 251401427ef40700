/*
 * openServerSocket must succeed before start, since run loops on the socket it opens. run accepts
 * connections and gives each one a daemon worker thread. The worker's serve keeps reading requests
 * until the client closes, answering each in the order it came. findBinder is shared by all
 * workers and creates the sync service on first use.
 */
package com.drarivik.duba.socketbinder.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.IpcServiceManager;
import com.alterel.synipc.SyncIpcServiceImpl;
import com.drarivik.duba.socketbinder.SocketBinderConfig;
import com.ixvatra.security.ProcessRole;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Server end of the IPC socket, run in the service process. Each transaction names the interface
 * it is meant for; the server hands it to that interface's binder in this process (the sync
 * service, or a service that IpcServiceManager holds) and sends the reply parcel back.
 */
public class IpcSocketServer extends Thread {
    private static final String TAG = "IpcSocketServer";

    private final String address;
    private ServerSocket serverSocket = null;
    /**
     * Created lazily by findBinder and then reused by every connection.
     */
    private ISyncIpcService syncService = null;

    public IpcSocketServer(String address) {
        super("IpcSocketServer");
        this.address = address;
        setDaemon(true);
    }

    /** Opens the listening socket and publishes its port; false when either fails. */
    public boolean openServerSocket() {
        try {
            // Port 0 lets the system choose a free port, binding to loopback keeps the socket
            // unreachable from other hosts, and 50 is the backlog of pending connections.
            serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            File portFile = SocketBinderConfig.getPortFile(address);
            File tmp = new File(portFile.getPath() + ".tmp");
            DataOutputStream portOut = new DataOutputStream(new FileOutputStream(tmp));
            try {
                portOut.writeInt(serverSocket.getLocalPort());
            } finally {
                portOut.close();
            }
            // The port goes to a temporary file first and is then renamed into place, so a client
            // reading the port file never sees a partly written int. A failed rename returns
            // false.
            return tmp.renameTo(portFile);
        } catch (IOException e) {
            Log.e(TAG, "open socket", e);
            return false;
        }
    }

    @Override
    public void run() {
        // Ends only once the server socket is closed; an accept failure on an open socket is
        // logged and the loop waits again.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread("IpcSocketServer-conn") {
                    @Override
                    public void run() {
                        // Marks the worker, and any thread it starts, as working for the service
                        // process, so ProcessRole answers as the service process inside the calls
                        // it serves.
                        ProcessRole.markServiceThread();
                        serve(socket);
                    }
                };
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                Log.e(TAG, "accept", e);
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                String descriptor = in.readUTF();
                int code = in.readInt();
                int flags = in.readInt();
                // Reads the request in the order SocketBinderClient.send writes it. When the
                // client closes, an EOF at readUTF ends the loop through the IOException handler.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean handled = false;
                try {
                    data.unmarshall(bytes, 0, bytes.length);
                    data.setDataPosition(0);
                    // A service this process does not hold leaves the call unhandled; the caller
                    // then fails as on a dead binder.
                    IBinder binder = findBinder(descriptor);
                    if (binder != null) {
                        handled = binder.transact(code, data, reply, flags);
                    }
                } catch (Exception e) {
                    // Sent back the way a binder sends an exception thrown by the remote method.
                    reply.setDataSize(0);
                    // The reply is first emptied of anything the method had written. A
                    // SecurityException is kept as it is; any other exception is carried as an
                    // IllegalStateException whose message is the original exception's text.
                    reply.writeException(e instanceof SecurityException ? (SecurityException) e
                            : new IllegalStateException(String.valueOf(e)));
                }
                // The reply is marshalled before both parcels are recycled, since recycled parcels
                // go back to the pool.
                byte[] result = reply.marshall();
                data.recycle();
                reply.recycle();
                out.writeBoolean(handled);
                out.writeInt(result.length);
                out.write(result);
                out.flush();
            }
        } catch (IOException e) {
            // The client went away.
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Synchronized because several workers may look up binders at once, and the sync service must
     * be created only once.
     */
    private synchronized IBinder findBinder(String descriptor) {
        if (ISyncIpcService.Stub.DESCRIPTOR.equals(descriptor)) {
            if (syncService == null) {
                syncService = new SyncIpcServiceImpl();
            }
            return syncService.asBinder();
        }
        IInterface service = IpcServiceManager.getInstance().getService(descriptor);
        return service == null ? null : service.asBinder();
    }
}
