/*
 * STAND-IN for the order report server behind DSYPPara, which can't be had here: a small HTTP
 * server on loopback. The app's URL stays as it is; the JVM reaches this server through its proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=getPort()). It records each report's query
 * and answers with the report's number in the order of arrival.
 */
package com.daldelin.ypos.usdk.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServerStub implements Closeable {
    private final HttpServer server;
    private final List<String> reports = new CopyOnWriteArrayList<String>();

    public ReportServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/report_order/report.do", exchange -> {
            int number;
            synchronized (reports) {
                reports.add(exchange.getRequestURI().getRawQuery());
                number = reports.size();
            }
            byte[] answer = ("{\"code\":0,\"report\":" + number + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The queries of the reports filed so far, in the order of arrival. */
    public List<String> reports() {
        return reports;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
