/*
 * transact takes a Binder-style call and passes it to send, which finds or opens this thread's
 * connection, writes the request and blocks for the server's answer. transact turns an I/O failure
 * into one retry on a fresh connection. The server is found through its port file, and connect
 * reads that file again each time, so a restarted server is reached on its new port.
 */
package com.drarivik.duba.socketbinder;

import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixvatra.security.ProcessRole;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Client end of the IPC socket: sends one transaction (interface descriptor, code, flags and the
 * marshalled data parcel) and waits for the marshalled reply. Each calling thread keeps its own
 * connection open (so a call that the service answers by calling back in does not wait on another
 * thread's call), made again when it breaks; a failed call, or one that no service there handles,
 * throws DeadObjectException, as a dead binder does.
 */
public class SocketBinderClient {
    private final String address;
    /**
     * One open connection per calling thread; close drops only the current thread's entry.
     */
    private final ThreadLocal<Connection> connection = new ThreadLocal<Connection>();

    private static class Connection {
        Socket socket;
        DataInputStream in;
        DataOutputStream out;
    }

    public SocketBinderClient(String address) {
        this.address = address;
    }

    public boolean transact(String descriptor, int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (ProcessRole.isEnded()) {
            // a thread of a process that has ended: on a phone it is gone, and its call never comes
            throw new DeadObjectException();
        }
        try {
            return send(descriptor, code, data, reply, flags);
        } catch (IOException e) {
            // The server may have been restarted since the last call: one new connection is tried.
            close();
            try {
                return send(descriptor, code, data, reply, flags);
            } catch (IOException again) {
                close();
                throw new DeadObjectException();
            }
        }
    }

    private boolean send(String descriptor, int code, Parcel data, Parcel reply, int flags)
            throws IOException, RemoteException {
        Connection c = connection.get();
        if (c == null) {
            c = connect();
        }
        DataInputStream in = c.in;
        DataOutputStream out = c.out;
        // The request layout is matched by IpcSocketServer.serve: the descriptor as modified UTF-8
        // with a two-byte length, then code, flags, the data length and the data bytes. Every call
        // waits for an answer, whatever its flags.
        byte[] bytes = data.marshall();
        out.writeUTF(descriptor);
        out.writeInt(code);
        out.writeInt(flags);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
        boolean handled = in.readBoolean();
        int length = in.readInt();
        byte[] result = new byte[length];
        // The answer body is read in full even when the call was not handled, so the stream stays
        // in step for this thread's next call. The DeadObjectException below is not an
        // IOException, so transact neither retries it nor closes the connection.
        in.readFully(result);
        if (!handled) {
            // No service of that interface in the service process.
            throw new DeadObjectException();
        }
        if (reply != null && length > 0) {
            reply.unmarshall(result, 0, length);
            // Rewound so the caller reads the reply from its start.
            reply.setDataPosition(0);
        }
        return handled;
    }

    private Connection connect() throws IOException {
        int port = readPort(SocketBinderConfig.getPortFile(address));
        Connection c = new Connection();
        c.socket = new Socket(SocketBinderConfig.HOST, port);
        c.in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
        c.out = new DataOutputStream(new BufferedOutputStream(c.socket.getOutputStream()));
        connection.set(c);
        return c;
    }

    /**
     * Reads one big-endian int, as the server's writeInt stored it. A missing file fails with an
     * IOException, which transact turns into a retry and then DeadObjectException.
     */
    static int readPort(File file) throws IOException {
        DataInputStream portIn = new DataInputStream(new FileInputStream(file));
        try {
            return portIn.readInt();
        } finally {
            portIn.close();
        }
    }

    private void close() {
        Connection c = connection.get();
        if (c != null) {
            try {
                c.socket.close();
            } catch (IOException e) {
            }
        }
        connection.remove();
    }
}
