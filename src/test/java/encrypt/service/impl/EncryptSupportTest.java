/*
 * Runs EncryptSupport against an HTTP key server inside the test, on a free local port. Every
 * request's cid is recorded in CIDS, so tests can check which cid was fetched and how many
 * requests were made. The tests cover single and batch round trips with customer keys, built-in
 * keys that must be handed in, amount confusion, fetching keys once for each cid, and
 * business-type keys. The server, CIDS and the static key caches are shared by all tests.
 */
package encrypt.service.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.crypto.SecureUtil;
import com.sun.net.httpserver.HttpServer;
import encrypt.cache.EncryptResource;
import encrypt.domain.DecryptBatchDTO;
import encrypt.domain.EncryptBatchDTO;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EncryptSupportTest {

    /**
     * Generated once for the class; the encoding is PKCS#8, which RsaEncrypt expects after Base64
     * decoding.
     */
    static final String RSA_KEY = Base64.encode(SecureUtil.generateKeyPair("RSA", 2048).getPrivate().getEncoded());
    /**
     * The server's handler thread writes this list and the test thread reads it.
     */
    static final List<String> CIDS = new CopyOnWriteArrayList<>();
    static HttpServer server;

    /** A key server on 127.0.0.1: the keys of each cid are the same but for the confuse slot, the cid itself. */
    @BeforeAll
    static void startKeyServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the port it actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
            // Adding 9 skips the text paramCid=, and the rest of the body is taken as the cid.
            String cid = URLUtil.decode(body.substring(body.indexOf("paramCid=") + 9));
            CIDS.add(cid);
            // Slots follow EncryptTypeEnum order. The aes256 slot is unused because aes256 hashes
            // the aes key text, and the confuse slot is the cid, so each customer gets a different
            // confuse key. Both symmetric keys are 16 characters long.
            byte[] answer = ("[\"aes-key-16-chars\",\"unused\",\"sm4-key-16chars!\",\"" + RSA_KEY + "\",\"" + cid + "\"]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        EncryptSupport.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/key");
    }

    @AfterAll
    static void stopKeyServer() {
        server.stop(0);
    }

    @Test
    void customerKeysRoundTripSingleAndBatch() {
        String aes = EncryptSupport.encrypt("C1", "张三 13800000000", "AES");
        String aes256 = EncryptSupport.encrypt("C1", "张三 13800000000", "aes256");
        // Both use the same aes key text, but aes256 uses its SHA-256 hash as the key, so the
        // ciphertexts differ; the type is matched ignoring case.
        assertNotEquals(aes, aes256);
        assertEquals("张三 13800000000", EncryptSupport.decrypt("C1", aes, "aes"));
        assertEquals("张三 13800000000", EncryptSupport.decrypt("C1", aes256, "AES256"));
        assertBatchRoundTrip("aes256");
    }

    @Test
    void builtInKeysAreHandedInFromTheBizTypeKeys() {
        // Before the built-in keys are handed in, rsa2048 and sm4 give empty text for single calls
        // and null for batches, even though the server returns those slots.
        assertEquals("", EncryptSupport.encrypt("C1", "x", "rsa2048"));
        assertEquals("", EncryptSupport.decrypt("C1", "x", "sm4"));
        assertNull(EncryptSupport.encryptBatch("C1", Arrays.asList("x"), "sm4"));
        assertNull(EncryptSupport.decryptBatch("C1", Arrays.asList("x"), "rsa2048"));

        String[] keys = EncryptSupport.getBizTypeKeys();
        // Built-in keys are fetched under the cid BT999999999.
        assertEquals("BT999999999", CIDS.get(CIDS.size() - 1));
        // Slot 3 holds the rsa2048 key and slot 2 the sm4 key.
        EncryptResource.addBTEncryptItem(EncryptSupport.RSA2048_KEYCODE, keys[3]);
        EncryptResource.addBTEncryptItem(EncryptSupport.SM4_KEYCODE, keys[2]);
        for (String type : new String[] {"rsa2048", "SM4"}) {
            assertEquals("张三", EncryptSupport.decrypt("C1", EncryptSupport.encrypt("C1", "张三", type), type));
            assertBatchRoundTrip(type);
        }
    }

    private static void assertBatchRoundTrip(String type) {
        EncryptBatchDTO encrypted = EncryptSupport.encryptBatch("C1", Arrays.asList("a", "b"), type);
        DecryptBatchDTO decrypted = EncryptSupport.decryptBatch("C1", new ArrayList<>(encrypted.getEncryptMap().values()), type);
        encrypted.getEncryptMap().forEach((txt, encrypt) -> assertEquals(txt, decrypted.getDecryptMap().get(encrypt)));
        // A size of 2 shows that the two plaintexts got distinct ciphertexts and that both were
        // decrypted.
        assertEquals(2, decrypted.getDecryptMap().size());
    }

    @Test
    void amountIsConfusedAndRestoredWithTheCustomersKey() {
        // The scale of 2 must survive the round trip, since assertEquals uses BigDecimal.equals.
        BigDecimal amount = new BigDecimal("-1234.50");
        BigDecimal confused = EncryptSupport.confuseEncrypt("C1", amount);
        assertNotEquals(0, amount.compareTo(confused));
        // C2 has a different confuse key, namely its cid, so the same amount is confused
        // differently.
        assertNotEquals(confused, EncryptSupport.confuseEncrypt("C2", amount));
        assertEquals(amount, EncryptSupport.confuseDecrypt("C1", confused));
    }

    @Test
    void keysAreFetchedOnceForEachCid() {
        String[] keys = EncryptSupport.getKeys("C3");
        // C3 is used only in this test, so the first call has to reach the server.
        assertEquals("C3", CIDS.get(CIDS.size() - 1));
        int requests = CIDS.size();
        assertArrayEquals(keys, EncryptSupport.getKeys("C3"));
        // The unchanged request count shows that the second call was answered without a request.
        assertEquals(requests, CIDS.size());
    }

    @Test
    void bizTypeKeysEncryptWithAesOrTheGivenType() {
        EncryptResource.addBTEncryptItem("EMPLOYEE", "employee-key-16c");
        assertEquals("张三", EncryptSupport.bizTypeDecrypt("EMPLOYEE", EncryptSupport.bizTypeEncrypt("EMPLOYEE", "张三")));
        // The same EMPLOYEE key text also works as an SM4 key when the type is given.
        String sm4 = EncryptSupport.bizTypeEncrypt("EMPLOYEE", "张三", "sm4");
        assertEquals("张三", EncryptSupport.bizTypeDecrypt("EMPLOYEE", sm4, "sm4"));
        // A business-type code with no key handed in gives null in both directions.
        assertNull(EncryptSupport.bizTypeEncrypt("EMPLOYEE_ADDRESS_NOTE", "张三"));
        assertNull(EncryptSupport.bizTypeDecrypt("EMPLOYEE_ADDRESS_NOTE", sm4, "sm4"));
    }
}
