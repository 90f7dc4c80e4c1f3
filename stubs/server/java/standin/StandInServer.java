/*
 * Stand-in for the app's servers (configuration CDN, CMS, search, account API, notifications, version control),
 * which can't be reached here. Plain Java, JDK only. It listens on a free port of this machine as an HTTP proxy:
 * the app keeps the URLs its code writes, and the JVM's http(s).proxyHost / proxyPort settings send them here
 * (plain requests in absolute form, https ones as CONNECT tunnels that it ends with its own certificate).
 * It serves the sample edition kept in stubs/server/data/<host>/<path> and does the work of the endpoints
 * that compute (see SampleEndpoints).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Two loopback listeners work together here: a raw proxy socket reads each connection's request
 * head, answers a CONNECT with 200 and ends its TLS with a keytool-made certificate naming
 * localhost, every folder under dataDir and every endpoint host, then pipes the bytes both ways to
 * a local HttpServer. There serve logs the request, asks the endpoints in the order they were
 * added and falls back to the file dataDir/host/path. Endpoints must be added before start so
 * their hosts enter the certificate, and start must run before useAsProxy or getPort, which read
 * the proxy socket and trust store it creates.
 */
public class StandInServer {

    /** A request the stand-in answers by computing, not from a file. */
    public interface Endpoint {
        /** The response body, or null when this endpoint doesn't take the request. */
        Response handle(String method, String host, String path, Map<String, String> query, String body) throws IOException;
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final String STORE_PASSWORD = "standin";

    private final Path dataDir;
    private final List<Endpoint> endpoints = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> endpointHosts = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean refusing;
    private HttpServer http;
    private ServerSocket proxy;
    private SSLContext tls;
    private Path trustStore;

    public StandInServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Adds an endpoint that computes its answers, for the given hosts. */
    public StandInServer addEndpoint(Endpoint endpoint, String... hosts) {
        endpoints.add(endpoint);
        endpointHosts.addAll(java.util.Arrays.asList(hosts));
        return this;
    }

    public synchronized void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        proxy = new ServerSocket(0, 50, loopback);
        makeCertificate();
        pool.execute(this::acceptLoop);
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        try {
            if (proxy != null) proxy.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Points this JVM's HTTP clients (HttpURLConnection, OkHttp, Volley, Picasso) at the stand-in. */
    public void useAsProxy() {
        String port = String.valueOf(proxy.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    /** While set, every request is dropped unanswered (the connection closes), as when the network is off. */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The requests served so far, as "METHOD host/path?query", oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    // A certificate for every host of the sample data, made with the JDK's keytool: the server's key in one
    // store, the certificate alone in the trust store the clients read.
    private void makeCertificate() throws Exception {
        Path dir = Files.createTempDirectory("stand-in-tls");
        Path keys = dir.resolve("server.p12");
        Path cert = dir.resolve("server.cer");
        trustStore = dir.resolve("trust.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        File[] hosts = dataDir.toFile().listFiles(File::isDirectory);
        if (hosts != null) {
            for (File host : hosts) san.append(",dns:").append(host.getName());
        }
        for (String host : endpointHosts) san.append(",dns:").append(host);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stand-in", "-ext", san.toString(), "-keystore", keys.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "standin", "-keystore", keys.toString(), "-storepass", STORE_PASSWORD,
                "-file", cert.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-keystore",
                trustStore.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + out);
    }

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    // Reads the request head; a CONNECT is answered and its TLS ended here, anything else is passed as it is.
    // Either way the bytes then flow to the local HttpServer.
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            byte[] head = readHead(in);
            String firstLine = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            Socket downstream = c;
            byte[] pending = head;
            if (firstLine.startsWith("CONNECT ")) {
                String authority = firstLine.split(" ")[1];
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, authority.split(":")[0], c.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                downstream = ssl;
                pending = new byte[0];
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
                server.getOutputStream().write(pending);
                final Socket from = downstream;
                pool.execute(() -> copy(sockIn(server), sockOut(from)));
                copy(downstream.getInputStream(), server.getOutputStream());
                server.shutdownOutput();
                Thread.sleep(50);
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    private static InputStream sockIn(Socket s) {
        try {
            return s.getInputStream();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static OutputStream sockOut(Socket s) {
        try {
            return s.getOutputStream();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (refusing) {
            exchange.close();
            return;
        }
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + host + path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        Response response = null;
        try {
            for (Endpoint endpoint : endpoints) {
                response = endpoint.handle(exchange.getRequestMethod(), host, path, query, body);
                if (response != null) break;
            }
            if (response == null) response = file(host, path);
        } catch (RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response file(String host, String path) throws IOException {
        Path file = dataDir.resolve(host + path).normalize();
        if (host == null || !file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            return new Response(404, "text/plain", "not found");
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(file));
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    public static String decode(String s) {
        return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
