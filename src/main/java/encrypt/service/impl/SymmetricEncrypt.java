package encrypt.service.impl;

import cn.hutool.crypto.symmetric.SymmetricCrypto;

import encrypt.service.IEncrypt;

import java.util.function.Function;

/**
 * A symmetric cipher (aes, aes256, sm4), made from the key text by the given function.
 */
public class SymmetricEncrypt implements IEncrypt {

    private final Function<String, SymmetricCrypto> cipher;

    public SymmetricEncrypt(Function<String, SymmetricCrypto> cipher) {
        this.cipher = cipher;
    }

    @Override
    public String encrypt(String txt, String key) {
        return cipher.apply(key).encryptBase64(txt);
    }

    @Override
    public String decrypt(String encrypt, String key) {
        return cipher.apply(key).decryptStr(encrypt);
    }
}
