/*
 * Turns one stored key text into a full RSA key pair on every call, so callers keep only the
 * private key. Encryption returns Base64 text and decryption returns the plain string.
 */
package encrypt.service.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.KeyUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;

import encrypt.service.IEncrypt;

import java.security.PrivateKey;

/**
 * RSA2048: the key text is a Base64 PKCS#8 private key, and its public key encrypts.
 */
public class RsaEncrypt implements IEncrypt {

    @Override
    public String encrypt(String txt, String key) {
        return rsa(key).encryptBase64(txt, KeyType.PublicKey);
    }

    @Override
    public String decrypt(String encrypt, String key) {
        return rsa(key).decryptStr(encrypt, KeyType.PrivateKey);
    }

    /**
     * Nothing is cached, so each encrypt or decrypt decodes and rebuilds the key pair from the key
     * text.
     */
    private static RSA rsa(String key) {
        PrivateKey privateKey = KeyUtil.generateRSAPrivateKey(Base64.decode(key));
        // The public key is derived from the private key, so a text encrypted with it decrypts
        // with the same key text.
        return new RSA(privateKey, KeyUtil.getRSAPublicKey(privateKey));
    }
}
