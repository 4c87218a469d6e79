/*
 * Plays the library's caller against a key server (stubs/KeyServer.java here). Run after the build:
 * java -cp "target/classes:target/dependency/*" example/Example.java URL CID TEXT AMOUNT
 */

import encrypt.cache.EncryptResource;
import encrypt.service.impl.EncryptSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class Example {

    /**
     * Arguments are the key server URL, the customer cid, the text and an amount; the amount is
     * also encrypted as text in the batch and must parse as a BigDecimal further down.
     */
    public static void main(String[] args) {
        String cid = args[1];
        String text = args[2];
        EncryptSupport.setUrl(args[0]);
        String[] builtIn = EncryptSupport.getBizTypeKeys();
        // The key array follows EncryptTypeEnum order, so slot 3 is rsa2048, slot 2 sm4 and slot 0
        // aes. EncryptSupportTest expects empty text from rsa2048 and sm4 until these keys are
        // handed in, so this must come before the loop.
        EncryptResource.addBTEncryptItem(EncryptSupport.RSA2048_KEYCODE, builtIn[3]);
        EncryptResource.addBTEncryptItem(EncryptSupport.SM4_KEYCODE, builtIn[2]);
        // EMPLOYEE is a business-type code and gets the aes-slot key.
        EncryptResource.addBTEncryptItem("EMPLOYEE", builtIn[0]);

        for (String type : new String[] {"aes", "aes256", "sm4", "rsa2048"}) {
            String encrypted = EncryptSupport.encrypt(cid, text, type);
            String decrypted = EncryptSupport.decrypt(cid, encrypted, type);
            System.out.printf("%-8s %s -> %s -> %s equal=%s%n", type, text, encrypted, decrypted, text.equals(decrypted));
        }
        // The encrypt map is keyed by plaintext, so its values are the ciphertexts sent back for
        // decryption.
        Map<String, String> batch = EncryptSupport.encryptBatch(cid, Arrays.asList(text, args[3]), "aes").getEncryptMap();
        Map<String, String> back = EncryptSupport.decryptBatch(cid, new ArrayList<>(batch.values()), "aes").getDecryptMap();
        // The decrypt map is keyed by ciphertext, so each plaintext is found through its own
        // ciphertext.
        batch.forEach((txt, encrypted) -> System.out.printf("batch    %s -> %s -> %s equal=%s%n",
                txt, encrypted, back.get(encrypted), txt.equals(back.get(encrypted))));

        BigDecimal amount = new BigDecimal(args[3]);
        BigDecimal confused = EncryptSupport.confuseEncrypt(cid, amount);
        BigDecimal restored = EncryptSupport.confuseDecrypt(cid, confused);
        // BigDecimal.equals also compares scale, so a restored 1.5 for an input of 1.50 would
        // print false.
        System.out.printf("confuse  %s -> %s -> %s equal=%s%n", amount, confused, restored, amount.equals(restored));

        String employee = EncryptSupport.bizTypeEncrypt("EMPLOYEE", text);
        String restoredText = EncryptSupport.bizTypeDecrypt("EMPLOYEE", employee);
        System.out.printf("EMPLOYEE %s -> %s -> %s equal=%s%n", text, employee, restoredText, text.equals(restoredText));
    }
}
