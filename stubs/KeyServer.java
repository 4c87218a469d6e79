/*
 * Stand-in for the encryption key server, which cannot be had here: answers a POST with the form
 * field paramCid by a JSON array of fresh random keys for that cid, one slot for each
 * EncryptTypeEnum constant (aes, aes256, sm4, rsa2048, confuse), and the same array again while
 * it runs. JDK only; started with: java stubs/KeyServer.java PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String cid = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("paramCid=")) {
                    cid = URLDecoder.decode(field.substring(9), StandardCharsets.UTF_8);
                }
            }
            byte[] answer = KEYS.computeIfAbsent(cid, KeyServer::newKeys).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("key server stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    private static String newKeys(String cid) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            String rsa = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            return "[\"" + text(16) + "\",\"" + text(32) + "\",\"" + text(16) + "\",\"" + rsa + "\",\"" + text(16) + "\"]";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return text.toString();
    }
}
