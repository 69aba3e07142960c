/*
 * STAND-IN for the POS host that activates and signs in terminals, which can't be had here: a
 * small TCP server on loopback speaking the app's framing (a 2-byte big-endian length, then the
 * body). A request body is 'A' (activate) or 'S' (sign in) and the terminal's serial; the reply
 * body is "00" when accepted, "01" when refused. Sign-in is accepted only from an activated
 * terminal.
 */
package com.daldelin.ypos.usdk.stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PosHostStub implements Closeable {
    private final ServerSocket server = new ServerSocket();
    private final Set<String> activated = ConcurrentHashMap.newKeySet();
    private final Thread thread = new Thread(this::serve, "pos-host-stub");

    public PosHostStub(int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                byte[] reply = (answer(new String(body, StandardCharsets.US_ASCII)) ? "00" : "01")
                        .getBytes(StandardCharsets.US_ASCII);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeShort(reply.length);
                out.write(reply);
                out.flush();
            } catch (IOException e) {
                // the server was closed, or the terminal went away mid-request
            }
        }
    }

    private boolean answer(String request) {
        if (request.isEmpty()) {
            return false;
        }
        String serial = request.substring(1);
        switch (request.charAt(0)) {
        case 'A':
            activated.add(serial);
            return true;
        case 'S':
            return activated.contains(serial);
        default:
            return false;
        }
    }

    public boolean isActivated(String serial) {
        return activated.contains(serial);
    }

    @Override
    public void close() throws IOException {
        server.close();
        try {
            thread.join(); // the port is free only once the thread has left accept()
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
