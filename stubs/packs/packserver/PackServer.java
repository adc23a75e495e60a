/*
 * start has keytool write a key pair to a temporary PKCS12 file, loads and deletes it, and uses
 * that store as both key and trust material for one TLS context, which the server uses and
 * HttpsURLConnection takes as its default. Requests for anything but a regular file under root's
 * canonical path get 404. stop clears packs.server and halts the server.
 */
package packserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the icon pack server (a host, not rebuilt). It serves the files of a folder
 * (stubs/packs/www: the pack list notifications_list.txt, a pack's icon and the pack's file) over
 * HTTPS on a free port of 127.0.0.1, with a certificate made when it starts (by the JDK's keytool),
 * which this JVM's HTTPS connections are then made to trust. In the .txt files, "{server}" stands
 * for the server's address. start also points the app at it: the system property packs.server,
 * which lib3c_download_packs.getServer reads.
 */
public final class PackServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final HttpsServer server;
    public final String url;

    private PackServer(HttpsServer server) {
        this.server = server;
        url = "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public static PackServer start(File root) throws Exception {
        File keys = File.createTempFile("packserver", ".p12");
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "packs",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().transferTo(OutputStream.nullOutputStream());
        if (keytool.waitFor() != 0)
            throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD);
        }
        keys.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        PackServer packs = new PackServer(https);
        https.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath()) ? Files.readAllBytes(file.toPath()) : null;
            if (body != null && file.getName().endsWith(".txt"))
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", packs.url).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("packs.server", packs.url);
        return packs;
    }

    public void stop() {
        System.clearProperty("packs.server");
        server.stop(0);
    }
}
