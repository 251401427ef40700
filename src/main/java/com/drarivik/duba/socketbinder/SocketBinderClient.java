package com.drarivik.duba.socketbinder;

import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;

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
 * marshalled data parcel) and waits for the marshalled reply. One connection is kept open and
 * made again when it breaks; a failed call, or one that no service there handles, throws
 * DeadObjectException, as a dead binder does.
 */
public class SocketBinderClient {
    private final String address;
    private Socket socket = null;
    private DataInputStream in = null;
    private DataOutputStream out = null;

    public SocketBinderClient(String address) {
        this.address = address;
    }

    public synchronized boolean transact(String descriptor, int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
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
        if (socket == null) {
            connect();
        }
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
        in.readFully(result);
        if (!handled) {
            // No service of that interface in the service process.
            throw new DeadObjectException();
        }
        if (reply != null && length > 0) {
            reply.unmarshall(result, 0, length);
            reply.setDataPosition(0);
        }
        return handled;
    }

    private void connect() throws IOException {
        int port = readPort(SocketBinderConfig.getPortFile(address));
        socket = new Socket(SocketBinderConfig.HOST, port);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    static int readPort(File file) throws IOException {
        DataInputStream portIn = new DataInputStream(new FileInputStream(file));
        try {
            return portIn.readInt();
        } finally {
            portIn.close();
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        socket = null;
        in = null;
        out = null;
    }
}
