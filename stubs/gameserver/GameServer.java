// Stand-in for the game's servers (no registry serves it): encrypted game addresses and POST collection over HTTPS.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    public final Set<String> brokenHosts = ConcurrentHashMap.newKeySet();
    public final Set<String> errorPageHosts = ConcurrentHashMap.newKeySet();
    public final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final SecretKeySpec key;
    private HttpsServer server;

    public GameServer(String aesKey) {
        key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public void start() throws Exception {
        char[] pw = System.getProperty("game.keystore.password").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("game.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() { server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        int code = 404;
        String out = "";
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(body);
            boolean bad = path.equals("/Sdk/sdkChannelPayNotify") && !body.matches("(.*&)?purchaseToken=[^&]+(&.*)?");
            code = bad ? 400 : 200;
            out = bad ? "{\"code\":1}" : "{\"code\":0}";
        } else if (errorPageHosts.contains(host)) {
            code = 502;
            out = "<html><head><meta charset=\"utf-8\"></head><body>502 Bad Gateway</body></html>";
        } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/iosUrl/") && path.endsWith(".txt")) {
            String name = path.substring(8, path.length() - 4);
            byte[] data = brokenHosts.contains(host) ? "no game address".getBytes(StandardCharsets.UTF_8)
                    : encrypt("https://" + host + "/h5/" + name + "/index.html?key=" + name.split("-")[0] + "&from=" + host);
            code = 200;
            out = Base64.getEncoder().encodeToString(data);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private byte[] encrypt(String text) {
        byte[] u = text.getBytes(StandardCharsets.UTF_8);
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return c.doFinal(Arrays.copyOf(u, (u.length + 15) / 16 * 16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
