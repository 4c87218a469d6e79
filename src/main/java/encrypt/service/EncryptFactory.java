package encrypt.service;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.digest.DigestUtil;

import encrypt.cons.EncryptTypeEnum;
import encrypt.service.impl.RsaEncrypt;
import encrypt.service.impl.SymmetricEncrypt;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EncryptFactory {

    private static final Map<String, IEncrypt> ENCRYPTS = new HashMap<>();

    static {
        ENCRYPTS.put(EncryptTypeEnum.AES.getValue(), new SymmetricEncrypt(key -> SecureUtil.aes(StrUtil.utf8Bytes(key))));
        // aes256 gets the aes key text, so it takes the text's SHA-256 as its 256-bit key
        ENCRYPTS.put(EncryptTypeEnum.AES256.getValue(), new SymmetricEncrypt(key -> SecureUtil.aes(DigestUtil.sha256(key))));
        ENCRYPTS.put(EncryptTypeEnum.SM4.getValue(), new SymmetricEncrypt(key -> SmUtil.sm4(StrUtil.utf8Bytes(key))));
        ENCRYPTS.put(EncryptTypeEnum.RSA2048.getValue(), new RsaEncrypt());
    }

    /**
     * @param type 加密类型, ignoring case
     * @return the cipher of that type, or null when there is none
     */
    public static IEncrypt getEncrypt(String type) {
        return ENCRYPTS.get(type.toLowerCase(Locale.ROOT));
    }
}
