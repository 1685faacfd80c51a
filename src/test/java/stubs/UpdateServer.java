package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in update server for the tests, on 127.0.0.1 (JDK HttpServer): GET /feed answers the
 * given feed file (JSON: name, version, url), GET /apk/NAME answers the file NAME of the given
 * folder, both with a Content-Length; a missing file gets 404. failWith(code) makes every answer
 * that HTTP error instead; holdAt(offsets) pauses an APK body after those byte counts until
 * release(), so a test can move the clock while a download runs.
 */
public final class UpdateServer implements Closeable {
    private final HttpServer server;
    private final File feed;
    private final File apkDir;
    private volatile int failCode;
    private final ArrayDeque<Long> holds = new ArrayDeque<>();
    private final Semaphore held = new Semaphore(0);
    private final Semaphore released = new Semaphore(0);

    public UpdateServer(File feed, File apkDir) throws IOException {
        this.feed = feed;
        this.apkDir = apkDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/feed", exchange -> answer(exchange, this.feed));
        server.createContext("/apk/", exchange ->
                answer(exchange, new File(this.apkDir, exchange.getRequestURI().getPath().substring("/apk/".length()))));
        server.start();
    }

    /** The feed address, for the "update_feed" setting. */
    public String feedUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    /** Every later request is answered with this HTTP code (0 serves the files again). */
    public void failWith(int code) {
        failCode = code;
    }

    /** The next APK bodies pause after these byte counts, each until release(). */
    public synchronized void holdAt(long... offsets) {
        for (long offset : offsets) holds.add(offset);
    }

    /** Waits until a body has paused at the next hold offset. */
    public void awaitHeld() throws InterruptedException {
        if (!held.tryAcquire(10, TimeUnit.SECONDS)) throw new AssertionError("the download never reached the hold");
    }

    public void release() {
        released.release();
    }

    private synchronized Long nextHold() {
        return holds.poll();
    }

    private void answer(HttpExchange exchange, File file) throws IOException {
        try {
            int code = failCode != 0 ? failCode : file.isFile() ? 200 : 404;
            if (code != 200) {
                exchange.sendResponseHeaders(code, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            byte[] buffer = new byte[8192];
            long sent = 0;
            Long hold = file.equals(feed) ? null : nextHold();
            try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                int read;
                while ((read = in.read(buffer, 0, hold == null ? buffer.length : (int) Math.min(buffer.length, hold - sent))) > 0) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (hold != null && sent == hold) {
                        out.flush();
                        held.release();
                        released.acquireUninterruptibly();
                        hold = nextHold();
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        // A held body is let go first: stopping waits for the handler thread.
        released.release(Short.MAX_VALUE);
        server.stop(0);
    }
}
