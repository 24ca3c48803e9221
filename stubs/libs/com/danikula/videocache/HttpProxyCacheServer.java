// Replacement for com.danikula.videocache's HttpProxyCacheServer (local caching proxy for videos), written from this app's callers.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1. getProxyUrl hands out a local URL naming the original one; a
 * GET on it is answered from the cache folder when the whole file is there, otherwise it is fetched
 * from the origin and passed through, and a complete (non-range) download is kept in the cache.
 * The cache is trimmed to maxCacheSize, oldest files first.
 */
public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File cacheDir;
    private final long maxCacheSize;
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "video-cache-proxy");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    /** The local URL to play instead of url; the original URL itself if the server could not start. */
    public String getProxyUrl(String url) {
        // The local proxy URL is handed out even when the whole file is already cached. In that
        // case the library returns a file URI to the cached copy instead. It also checks that its
        // server answers a ping before handing out a proxy URL, while this stub only checks that
        // the socket opened.
        if (serverSocket == null) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            String range = null;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            // The cache file is named by the URL's MD5 alone, with no extension. The library's
            // default file-name generator adds the URL's extension to the MD5.
            File cached = new File(cacheDir, md5(url));
            if (cached.exists()) {
                cached.setLastModified(System.currentTimeMillis());
                serveFile(cached, range, out);
            } else {
                // Each request that misses the cache opens its own connection to the origin, and
                // only a complete 200 answer is saved. The library shares one download per URL
                // among its clients. It writes the cache as it serves, keeping the part fetched so
                // far in a .download file, so range requests also fill the cache.
                serveFromOrigin(url, range, cached, out);
            }
            out.flush();
        } catch (IOException ignored) {
            // The player closed the connection or the origin failed; nothing more to send.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(File file, String range, OutputStream out) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = m != null && m.matches();
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (m.group(2).length() > 0) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
        }
        StringBuilder head = new StringBuilder();
        head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (partial) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes("US-ASCII"));
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buf = new byte[16 * 1024];
            long left = end - start + 1;
            int n;
            while (left > 0 && (n = raf.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
                out.write(buf, 0, n);
                left -= n;
            }
        } finally {
            raf.close();
        }
    }

    private void serveFromOrigin(String url, String range, File cached, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        int code = conn.getResponseCode();
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(' ').append(conn.getResponseMessage()).append("\r\n");
        for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
            String value = conn.getHeaderField(name);
            if (value != null) {
                head.append(name).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes("US-ASCII"));

        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (body == null) {
            return;
        }
        // Only a whole file (a 200 answer) is worth keeping.
        File temp = code == 200 ? new File(cacheDir, cached.getName() + "." + Thread.currentThread().getId() + ".download") : null;
        OutputStream file = temp != null ? new FileOutputStream(temp) : null;
        boolean complete = false;
        try {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = body.read(buf)) != -1) {
                if (file != null) {
                    file.write(buf, 0, n);
                }
                out.write(buf, 0, n);
            }
            complete = true;
        } finally {
            body.close();
            conn.disconnect();
            if (file != null) {
                file.close();
                if (complete && temp.renameTo(cached)) {
                    trim();
                } else {
                    temp.delete();
                }
            }
        }
    }

    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        List<File> done = new ArrayList<>();
        long total = 0;
        for (File f : files) {
            if (!f.getName().endsWith(".download")) {
                done.add(f);
                total += f.length();
            }
        }
        File[] sorted = done.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (total <= maxCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return sb.toString();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    public static class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheSize);
        }
    }
}
