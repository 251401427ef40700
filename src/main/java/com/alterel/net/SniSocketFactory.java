/*
 * Socket factory registered for https on port 443. It passes every call to the default Apache
 * SSLSocketFactory, except that before layering TLS over a plain socket it writes the target host
 * name into that socket's InetAddress.
 */
package com.alterel.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

final class SniSocketFactory implements LayeredSocketFactory {
    SSLSocketFactory delegate;

    SniSocketFactory() {
        this.delegate = SSLSocketFactory.getSocketFactory();
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.delegate.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {
        return this.delegate.connectSocket(sock, host, port, localAddress,
                localPort, params);
    }

    @Override
    public boolean isSecure(Socket sock) {
        return this.delegate.isSecure(sock);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {

        // Runs before the delegate wraps the socket, so the delegate sees the requested host on
        // the address; a reflection failure is ignored and the wrap still happens.
        forceHostName(socket, host);

        return this.delegate.createSocket(socket, host, port,
                autoClose);
    }

    // writes the requested host name into the socket's InetAddress via reflection
    private void forceHostName(Socket socket, String host) {
        try {
            Field connectionField = InetAddress.class
                    .getDeclaredField("hostName");
            connectionField.setAccessible(true);
            connectionField.set(socket.getInetAddress(), host);
        } catch (Exception e) {
        	
        }
    }
}
