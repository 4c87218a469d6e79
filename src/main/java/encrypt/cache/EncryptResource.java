package encrypt.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 密钥缓存: the customers' key arrays, and the built-in and business-type keys.
 */
public class EncryptResource {

    private static final Map<String, String[]> ENCRYPT_ITEMS = new ConcurrentHashMap<>();

    private static final Map<String, String> BT_ENCRYPT_ITEMS = new ConcurrentHashMap<>();

    /**
     * @param cid 客户code
     * @return the cached keys of that customer, or null
     */
    public static String[] getEncryptItem(String cid) {
        return ENCRYPT_ITEMS.get(cid);
    }

    public static void addEncryptItem(String cid, String[] keys) {
        ENCRYPT_ITEMS.put(cid, keys);
    }

    /**
     * @param code 内置密钥或业务类型编码, such as EncryptSupport.RSA2048_KEYCODE or EMPLOYEE
     * @return the key stored under that code, or null
     */
    public static String getBTEncryptItem(String code) {
        return BT_ENCRYPT_ITEMS.get(code);
    }

    /**
     * Hands in a built-in or business-type key.
     *
     * @param code 内置密钥或业务类型编码
     * @param key  密钥
     */
    public static void addBTEncryptItem(String code, String key) {
        BT_ENCRYPT_ITEMS.put(code, key);
    }
}
