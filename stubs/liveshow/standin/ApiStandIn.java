/*
 * Serves the app's HTTP calls on loopback: an accept loop hands each connection to a pooled daemon
 * thread, which parses requests with Request.read and answers each one with whatever
 * ApiRoutes.handle returns, sent as JSON or, for a byte array, as raw bytes. A CONNECT request is
 * acknowledged first, then the same socket is wrapped in server-side TLS from a lazily built
 * self-signed key pair, and the requests inside it are read with that CONNECT host. A connection
 * keeps being served until the client sends Connection: close or the stream ends. useAsSystemProxy
 * builds the TLS factory before anything else because makeTls is what writes the static trust
 * store file that it then points the JVM at.
 */
package liveshow.standin;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's HTTP API servers (api./www./pay./stat. hosts of the live-show backend),
 * which can't be had here. It listens on loopback only and works as the HTTP proxy that debug builds
 * of ApiHttpClient route through (system properties http.proxyHost / http.proxyPort): plain requests
 * are answered directly, HTTPS requests arrive through CONNECT and are answered inside a TLS session
 * with a certificate made at start-up. Every answer is computed by {@link ApiRoutes} from its store;
 * unknown paths get a JSON error ({"code":404,...}) that the app's handlers treat as a failed call.
 */
public final class ApiStandIn implements Closeable {

    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final ApiRoutes routes;
    private final Gson gson = new Gson();
    private volatile SSLSocketFactory tlsFactory;
    /** The stand-in's certificate as a trust store (made with the key pair). */
    private static File trustStore;

    private ApiStandIn(int port, ApiRoutes routes) throws IOException {
        this.routes = routes;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(this::acceptLoop);
    }

    /** Starts the stand-in on loopback; port 0 takes any free port. */
    public static ApiStandIn start(int port, ApiRoutes routes) throws IOException {
        return new ApiStandIn(port, routes);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public ApiRoutes getRoutes() {
        return routes;
    }

    /**
     * Points this JVM's HTTP proxy setting at the stand-in (what android.net.Proxy reads), and has
     * clients that use the platform's default trust (the Qiniu uploader) trust its certificate, as a
     * tester installs a proxy's certificate on a phone.
     */
    public void useAsSystemProxy() {
        try {
            tls();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        java.security.Security.setProperty("ssl.TrustManagerFactory.algorithm", "SunX509");
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Request first = Request.read(in, null);
            if (first == null) {
                return;
            }
            if ("CONNECT".equals(first.method)) {
                String host = first.target.split(":")[0];
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) tls().createSocket(s, host, s.getPort(), false);
                tls.setUseClientMode(false);
                tls.startHandshake();
                InputStream tin = new BufferedInputStream(tls.getInputStream());
                OutputStream tout = tls.getOutputStream();
                Request request;
                while ((request = Request.read(tin, host)) != null) {
                    if (!answer(request, tout)) {
                        break;
                    }
                }
                return;
            }
            Request request = first;
            do {
                if (!answer(request, out)) {
                    break;
                }
            } while ((request = Request.read(in, null)) != null);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Writes the answer; returns whether the connection stays open. */
    private boolean answer(Request request, OutputStream out) throws IOException {
        Object result = routes.handle(request.path, request.params, request.headers);
        // a file the store serves (byte[]) goes out as it is; other answers as JSON
        byte[] body = result instanceof byte[] ? (byte[]) result : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        boolean close = "close".equalsIgnoreCase(request.headers.get("connection"));
        // X-Reqid: the upload hosts' clients (Qiniu) take an answer without it for a proxy's, not the server's
        String head = "HTTP/1.1 200 OK\r\nContent-Type: "
                + (result instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8") + "\r\nContent-Length: "
                + body.length + "\r\nX-Reqid: " + Long.toHexString(System.nanoTime())
                + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
        return !close;
    }

    private SSLSocketFactory tls() throws IOException {
        if (tlsFactory == null) {
            synchronized (this) {
                if (tlsFactory == null) {
                    tlsFactory = makeTls();
                }
            }
        }
        return tlsFactory;
    }

    /** A self-signed key pair for the TLS side, made with the JDK's keytool. */
    private static SSLSocketFactory makeTls() throws IOException {
        File dir = Files.createTempDirectory("api-stand-in").toFile();
        File store = new File(dir, "stand-in.p12");
        char[] pass = "stand-in".toCharArray();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost", "-storetype", "PKCS12",
                "-ext", "SAN=dns:localhost,dns:*.qiniup.com,dns:*.qbox.me,dns:static.example,dns:img.cdn.example",
                "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                .redirectErrorStream(true).start();
        try {
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream fin = new FileInputStream(store)) {
                ks.load(fin, pass);
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, pass);
            trusted.setCertificateEntry("stand-in", ks.getCertificate("stand-in"));
            trustStore = new File(dir, "trusted.p12");
            try (java.io.FileOutputStream fout = new java.io.FileOutputStream(trustStore)) {
                trusted.store(fout, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One HTTP/1.1 request: method, target, path, headers (lower-case names) and its parameters. */
    static final class Request {
        String method;
        String target;
        String path;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        static Request read(InputStream in, String tlsHost) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                return null;
            }
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts[1];
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if ("CONNECT".equals(r.method)) {
                return r;
            }
            String target = r.target;
            int scheme = target.indexOf("://");
            if (scheme >= 0) {
                int slash = target.indexOf('/', scheme + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                parseForm(target.substring(q + 1), r.params);
            }
            byte[] body = readBody(in, r.headers);
            String type = r.headers.getOrDefault("content-type", "");
            if (body.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (body.length > 0 && type.startsWith("application/json")) {
                r.params.put("_json", new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0 && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r.params);
            }
            return r;
        }

        private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                String size;
                while ((size = readLine(in)) != null) {
                    int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                    if (n == 0) {
                        while ((size = readLine(in)) != null && !size.isEmpty()) {
                            // trailers
                        }
                        break;
                    }
                    buf.write(readN(in, n));
                    readLine(in);
                }
            } else if (headers.containsKey("content-length")) {
                buf.write(readN(in, Integer.parseInt(headers.get("content-length"))));
            }
            return buf.toByteArray();
        }

        private static byte[] readN(InputStream in, int n) throws IOException {
            byte[] b = new byte[n];
            int off = 0;
            while (off < n) {
                int r = in.read(b, off, n - off);
                if (r < 0) {
                    throw new IOException("short body");
                }
                off += r;
            }
            return b;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) >= 0) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    line.write(c);
                }
            }
            if (c < 0 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), StandardCharsets.UTF_8);
        }

        /** Form fields as parameters; a file part gives its file name, and its size under "name.size". */
        static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (file.find() && file.start() < split) {
                    into.put(name.group(1), file.group(1));
                    into.put(name.group(1) + ".size", String.valueOf(value.length()));
                } else {
                    into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        static void parseForm(String form, Map<String, String> into) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    into.put(k, v);
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    into.put(pair, "");
                }
            }
        }
    }
}
