// Stand-in for the https hosts the code names itself (the legacy VOD host https://vod.example/): the proxy the
// JVM's https.proxyHost/https.proxyPort point at. It answers CONNECT, speaks TLS with the stand-in's own
// certificate (data/tls.p12, for vod.example; data/tls-trust.p12 holds just that certificate for the runner's
// trust store) and hands the decrypted requests, Host header and all, to the stand-in's HTTP server, each with its
// target made absolute as a proxy gets it.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class TlsProxy {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");
    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final int httpPort;

    TlsProxy(Path keyStore, int httpPort) throws IOException {
        this.httpPort = httpPort;
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            tls = ctx.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!listener.isClosed()) {
                Socket client = listener.accept();
                daemon(() -> tunnel(client));
            }
        });
    }

    int port() {
        return listener.getLocalPort();
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the connection ended
            }
        }, "mock-server-tls");
        t.setDaemon(true);
        t.start();
    }

    /** CONNECT host:port, answered 200; then TLS as that host, relayed in plain HTTP to the stand-in. */
    private void tunnel(Socket client) throws IOException {
        try (client) {
            String head = readHead(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String host = head.split(" ")[1].split(":")[0];
            try (SSLSocket ssl = (SSLSocket) tls.createSocket(client, host, client.getPort(), true);
                 Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                ssl.setUseClientMode(false);
                daemon(() -> relayRequests(ssl.getInputStream(), http.getOutputStream(), host));
                http.getInputStream().transferTo(ssl.getOutputStream());
            }
        }
    }

    /**
     * Each request with its target made absolute, as a client hands it to a proxy: the HTTP server reads a target
     * such as "//?s=/detail/8.html" as an authority with no path, and finds no handler for it.
     */
    private static void relayRequests(InputStream in, OutputStream out, String host) throws IOException {
        for (String head; !(head = readHead(in)).isEmpty(); ) {
            String[] line = head.split(" ", 3);
            String target = line[1].startsWith("/") ? "https://" + host + line[1] : line[1];
            out.write((line[0] + " " + target + " " + line[2]).getBytes(StandardCharsets.US_ASCII));
            Matcher length = CONTENT_LENGTH.matcher(head);
            if (length.find()) out.write(in.readNBytes(Integer.parseInt(length.group(1))));
            out.flush();
        }
    }

    /** The request line and headers, up to the empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, tail = 0;
        while (tail != 0x0d0a0d0a && (b = in.read()) >= 0) {
            head.write(b);
            tail = tail << 8 | b;
        }
        return head.toString(StandardCharsets.US_ASCII);
    }
}
