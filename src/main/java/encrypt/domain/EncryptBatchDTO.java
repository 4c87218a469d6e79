package encrypt.domain;

import java.util.Map;

/**
 * 批量加密结果: each plaintext mapped to its ciphertext.
 */
public class EncryptBatchDTO {

    private final Map<String, String> encryptMap;

    public EncryptBatchDTO(Map<String, String> encryptMap) {
        this.encryptMap = encryptMap;
    }

    public Map<String, String> getEncryptMap() {
        return encryptMap;
    }
}
