package encrypt.domain;

import java.util.Map;

/**
 * 批量解密结果: each ciphertext mapped to its plaintext.
 */
public class DecryptBatchDTO {

    private final Map<String, String> decryptMap;

    public DecryptBatchDTO(Map<String, String> decryptMap) {
        this.decryptMap = decryptMap;
    }

    public Map<String, String> getDecryptMap() {
        return decryptMap;
    }
}
