package encrypt.service;

/**
 * One cipher: the key is the text that the key server or the caller hands in.
 */
public interface IEncrypt {

    /**
     * @param txt 加密的数据
     * @param key 密钥
     * @return ciphertext as Base64 text
     */
    String encrypt(String txt, String key);

    /**
     * @param encrypt Base64 ciphertext
     * @param key     密钥
     * @return 解密结果
     */
    String decrypt(String encrypt, String key);
}
