// Stands in for every server the app talks to, in one process on 127.0.0.1:
// the app backend and its web side on port 8808 (system property stub.port),
// www.pgyer.com on ports 80 and 443 (HTTPS with stub.jks) and www.xjylrlzy.gov.cn on port 80,
// told apart by the Host header. Seed data: stubserver/data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String PGYER_HOST = "www.pgyer.com";
    static final String NEWS_HOST = "www.xjylrlzy.gov.cn";

    private final Backend backend;
    private final WebFiles webFiles;
    private final Pgyer pgyer;
    private final NewsSite news;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(Data data) throws IOException {
        backend = new Backend(data);
        webFiles = new WebFiles(data);
        pgyer = new Pgyer(data);
        news = new NewsSite(data);
    }

    /** Starts the backend (stub.port, default 8808), port 80 (pgyer, news) and port 443 (pgyer over HTTPS). */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(Data.load());
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            int port = Integer.getInteger("stub.port", 8808);
            s.listen(HttpServer.create(new InetSocketAddress(loopback, port), 50), false);
            s.listen(HttpServer.create(new InetSocketAddress(loopback, 80), 50), true);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.listen(https, true);
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        System.out.println("[stub] listening: backend http://localhost:" + Integer.getInteger("stub.port", 8808)
                + ", http://" + PGYER_HOST + " and https://" + PGYER_HOST + ", http://" + NEWS_HOST);
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        pool.shutdownNow();
    }

    /** The last code sent to that phone (also printed to the log), or null. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    public void setPublishedVersion(String version, String notes) {
        pgyer.publish(version, notes);
    }

    /** Every token issued so far is expired: calls that need one answer 9999. */
    public void expireTokens() {
        backend.expireTokens();
    }

    /** When down, the news host answers HTTP 503. */
    public void setNewsSiteUp(boolean up) {
        news.setUp(up);
    }

    /** Adds an item dated today at the top of a news section ("xwdt" 新闻动态 or "zcjd" 办事指南). */
    public void addNews(String section, String title, String text) {
        news.add(section, title, text);
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private void listen(HttpServer server, boolean byHost) {
        server.createContext("/", ex -> handle(ex, byHost));
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    private void handle(HttpExchange ex, boolean byHost) {
        try {
            Req r = new Req(ex);
            if (!byHost) {
                if (r.path.startsWith("/web") || r.path.startsWith("/upload/") || r.path.startsWith("/download/")) {
                    webFiles.handle(r);
                } else {
                    backend.handle(r);
                }
            } else if (r.host().equals(PGYER_HOST)) {
                pgyer.handle(r);
            } else if (r.host().equals(NEWS_HOST)) {
                news.handle(r);
            } else {
                r.html(404, "<html><body>unknown host</body></html>");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the reply was already started
            }
        } finally {
            ex.close();
        }
    }

    /** The key store named by javax.net.ssl.trustStore (the file the app trusts), else stubs/server/stub.jks. */
    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("javax.net.ssl.trustStore", "stubs/server/stub.jks");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("JKS");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load the key store " + path, e);
        }
    }
}
