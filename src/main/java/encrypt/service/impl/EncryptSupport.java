/*
 * Encrypts and decrypts strings by choosing a key for the requested algorithm type and handing it,
 * with the data, to the encryptor from EncryptFactory. RSA2048 and SM4 use fixed built-in keys
 * read from the business-type cache of EncryptResource. Other types index into the customer's key
 * array, which getKeys takes from the per-customer cache or, on a miss, fetches by HTTP POST to
 * url and then caches. So url must be set through setUrl before the first uncached lookup. The
 * bizType methods look up a key by business code instead and return null when that key is empty.
 */
package encrypt.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.drararix.commons.time.utils.StringUtil;

import encrypt.cache.EncryptResource;
import encrypt.cons.EncryptTypeEnum;
import encrypt.domain.DecryptBatchDTO;
import encrypt.domain.EncryptBatchDTO;
import encrypt.service.EncryptFactory;
import encrypt.service.IEncrypt;
import encrypt.utils.ConfuseEncryptUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptSupport {

    public static final Logger log = LoggerFactory.getLogger(EncryptSupport.class);

    /**
     * Endpoint that getKeys and getBizTypeKeys POST to; it is shared by all callers and replaced
     * by setUrl.
     */
    public static String url;

    /**
     * Customer code sent by getBizTypeKeys in place of a real customer code.
     */
    private static final String BUILDIN_CIDCODE = "BT999999999";

    /**
     * Cache entry names under which the built-in RSA2048 and SM4 keys are read; they are lookup
     * names, not key material.
     */
    public static final String RSA2048_KEYCODE = "BUILDIN-KEY_RSA2048";

    public static final String SM4_KEYCODE = "BUILDIN-KEY_SM4";

    /**
     * @param cid  (xbtCode)客户code
     * @param txt  加密的数据
     * @param type 加密类型
     * @return java.lang.String
     * description 对单条数据进行加密
     */
    public static String encrypt(String cid, String txt, String type) {
        // Type matching ignores case, and a null type throws NullPointerException here.
        if (type.equalsIgnoreCase(EncryptTypeEnum.RSA2048.getValue())) {
            String key = EncryptResource.getBTEncryptItem(RSA2048_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("RSA2048 key is missing!");
                // A missing built-in key is logged and yields an empty string instead of an
                // exception.
                return "";
            }
            return EncryptFactory.getEncrypt(type).encrypt(txt, key);
        }
        if (type.equalsIgnoreCase(EncryptTypeEnum.SM4.getValue())) {
            String key = EncryptResource.getBTEncryptItem(SM4_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("SM4 key is missing!");
                return "";
            }
            return EncryptFactory.getEncrypt(type).encrypt(txt, key);
        }
        // The customer keys are fetched only after RSA2048 and SM4 are ruled out, so those two
        // types never trigger a network request here.
        String[] keys = getKeys(cid);
        if (type.equalsIgnoreCase(EncryptTypeEnum.AES256.getValue())) {
            // AES256 has no slot of its own and reuses the AES key, while the encryptor is still
            // chosen by the AES256 type.
            String key = keys[EncryptTypeEnum.AES.getOrder()];
            return EncryptFactory.getEncrypt(type).encrypt(txt, key);
        }
        // Other types index the array by their EncryptTypeEnum order, so an array shorter than
        // that order throws ArrayIndexOutOfBoundsException.
        return EncryptFactory.getEncrypt(type).encrypt(txt, keys[EncryptTypeEnum.getOrder(type)]);
    }


    /**
     * @param cid     客户code
     * @param decimal 金额数值
     * @return java.math.BigDecimal 金额加密后的数值
     */
    public static BigDecimal confuseEncrypt(String cid, BigDecimal decimal) {
        String[] keys = getKeys(cid);
        // Amount confusion always uses the key in the CONFUSE slot, and confuseDecrypt must use
        // the same slot to restore the value.
        return ConfuseEncryptUtils.confuseEncrypt(decimal, keys[EncryptTypeEnum.CONFUSE.getOrder()]);
    }

    /**
     * @param cid     客户code
     * @param decimal 混淆后的数值
     * @return java.math.BigDecimal 还原的元数据
     */
    public static BigDecimal confuseDecrypt(String cid, BigDecimal decimal) {
        String[] keys = getKeys(cid);
        return ConfuseEncryptUtils.confuseDecrypt(decimal, keys[EncryptTypeEnum.CONFUSE.getOrder()]);
    }


    /**
     * 获取客户缓存中的密钥,缓存中没有则从加密服务器申请
     *
     * @param cid       客户code
     * @return 该客户所开通的支持加密算法的密钥
     */
    public static String[] getKeys(String cid) {
        String[] secret = EncryptResource.getEncryptItem(cid);
        // A cached array is returned as is, and no request is made.
        if (secret != null) {
            return secret;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("paramCid", cid);
        // The customer code goes as form field paramCid, and the reply is read as a JSON array
        // whose element order is what the EncryptTypeEnum order indexes address.
        String post = HttpUtil.post(url, param);
        log.info("get the key cid: {}, url: {}", cid, url);
        JSONArray jsonArray = JSONUtil.parseArray(post);
        String[] strings = jsonArray.toArray(new String[0]);
        // The fetched array is cached under the customer code, so later calls for the same cid
        // skip the request.
        EncryptResource.addEncryptItem(cid, strings);
        return strings;
    }

    /*获取内置业务类型的密钥
     **/
    public static String[] getBizTypeKeys() {
        // Unlike getKeys, nothing is cached or logged here, so every call makes its own request.
        HashMap<String, Object> param = new HashMap<>();
        param.put("paramCid", BUILDIN_CIDCODE);
        String post = HttpUtil.post(url, param);
        JSONArray jsonArray = JSONUtil.parseArray(post);
        return jsonArray.toArray(new String[0]);
    }


    /**
     * @param cid  客户code
     * @param txts 数据列表
     * @param type 加密类型
     * @return encrypt.domain.EncryptBatchDTO
     */
    public static EncryptBatchDTO encryptBatch(String cid, List<String> txts, String type) {
        // Results are keyed by plaintext, so duplicate inputs collapse into one entry; an empty
        // list yields an empty DTO.
        Map<String, String> encryptMap = new HashMap<>(txts.size());
        // Customer keys are looked up before the type is checked, so even RSA2048 and SM4 batches
        // may cause a key request.
        String[] keys = getKeys(cid);
        String key = "";
        // The encryptor is resolved once and reused for every element of the list.
        IEncrypt encryptor = EncryptFactory.getEncrypt(type);

        if (type.equalsIgnoreCase(EncryptTypeEnum.RSA2048.getValue())) {
            key = EncryptResource.getBTEncryptItem(RSA2048_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("RSA2048 key is missing!");
                // The batch methods signal a missing built-in key with null rather than the empty
                // string the single-item methods return.
                return null;
            }
        } else if (type.equalsIgnoreCase(EncryptTypeEnum.SM4.getValue())) {
            key = EncryptResource.getBTEncryptItem(SM4_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("SM4 key is missing!");
                return null;
            }
        } else {
            if (type.equalsIgnoreCase(EncryptTypeEnum.AES256.getValue())) {
                key = keys[EncryptTypeEnum.AES.getOrder()];
            } else {
                key = keys[EncryptTypeEnum.getOrder(type)];
            }
        }
        for (String txt : txts) {
            // Each entry maps an input text to its ciphertext.
            encryptMap.put(txt, encryptor.encrypt(txt, key));
        }
        return new EncryptBatchDTO(encryptMap);
    }

    /**
     * @param cid     客户code
     * @param encrypt 单条数据加密
     * @param type    加密类型
     * @return java.lang.String 解密结果
     * description 单条解密
     */
    public static String decrypt(String cid, String encrypt, String type) {

        if (type.equalsIgnoreCase(EncryptTypeEnum.RSA2048.getValue())) {
            String key = EncryptResource.getBTEncryptItem(RSA2048_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("RSA2048 key is missing!");
                return "";
            }
            return EncryptFactory.getEncrypt(type).decrypt(encrypt, key);
        }
        if (type.equalsIgnoreCase(EncryptTypeEnum.SM4.getValue())) {
            String key = EncryptResource.getBTEncryptItem(SM4_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("SM4 key is missing!");
                return "";
            }
            return EncryptFactory.getEncrypt(type).decrypt(encrypt, key);
        }
        String[] keys = getKeys(cid);
        if (type.equalsIgnoreCase(EncryptTypeEnum.AES256.getValue())) {
            String key = keys[EncryptTypeEnum.AES.getOrder()];
            return EncryptFactory.getEncrypt(type).decrypt(encrypt, key);
        }
        return EncryptFactory.getEncrypt(type).decrypt(encrypt, keys[EncryptTypeEnum.getOrder(type)]);
    }

    /**
     * Mirrors encryptBatch with the map reversed in meaning: each ciphertext maps to its decrypted
     * text, and the same null return applies for a missing built-in key.
     */
    public static DecryptBatchDTO decryptBatch(String cid, List<String> encrypts, String type) {
        Map<String, String> decryptMap = new HashMap<>(encrypts.size());
        String[] keys = getKeys(cid);
        String key = "";
        IEncrypt encryptor = EncryptFactory.getEncrypt(type);
        if (type.equalsIgnoreCase(EncryptTypeEnum.RSA2048.getValue())) {
            key = EncryptResource.getBTEncryptItem(RSA2048_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("RSA2048 key is missing!");
                return null;
            }
        } else if (type.equalsIgnoreCase(EncryptTypeEnum.SM4.getValue())) {
            key = EncryptResource.getBTEncryptItem(SM4_KEYCODE);
            if (ObjectUtil.isNull(key)) {
                log.error("SM4 key is missing!");
                return null;
            }
        } else {
            if (type.equalsIgnoreCase(EncryptTypeEnum.AES256.getValue())) {
                key = keys[EncryptTypeEnum.AES.getOrder()];
            } else {
                key = keys[EncryptTypeEnum.getOrder(type)];
            }
        }
        for (String txt : encrypts) {
            decryptMap.put(txt, encryptor.decrypt(txt, key));
        }
        return new DecryptBatchDTO(decryptMap);
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        EncryptSupport.url = url;
    }

    /**
     * Returns the raw cached key for a business type without fetching it when it is absent.
     */
    public static String getSecretKey(String businessType) {
        return EncryptResource.getBTEncryptItem(businessType);
    }


    /**
     * 业务类型 加密
     *
     * @param businessTypeCode  业务类型编码 如 ：EMPLOYEE/EMPLOYEE_ADDRESS_NOTE
     * @param data   需要加密的 字符串
     * @return 加密后的字符串
     */
    public static String bizTypeEncrypt(String businessTypeCode, String data) {
        String key = EncryptResource.getBTEncryptItem(businessTypeCode);
        // This overload always uses AES, whatever the business type.
        String type = EncryptTypeEnum.AES.getValue();
        String result = null;
        // When StringUtil.isEmpty reports the key as empty, nothing is encrypted and null is
        // returned.
        if (!StringUtil.isEmpty(key)) {
            result = EncryptFactory.getEncrypt(type).encrypt(data, key);
        }
        return result;
    }

    /**
     * 业务类型 加密
     *
     * @param businessTypeCode  业务类型编码 如 ：EMPLOYEE/EMPLOYEE_ADDRESS_NOTE
     * @param data   需要加密的 字符串
     * @param encryptType 加密方式
     * @return 加密后的字符串
     */
    public static String bizTypeEncrypt(String businessTypeCode, String data, String encryptType) {
        // Same as the AES overload, but the caller picks the algorithm, which must accept the
        // business-type key.
        String key = EncryptResource.getBTEncryptItem(businessTypeCode);
        String result = null;
        if (!StringUtil.isEmpty(key)) {
            result = EncryptFactory.getEncrypt(encryptType).encrypt(data, key);
        }
        return result;
    }

    /**
     * 业务类型 解密
     *
     * @param businessType 业务类型编码
     * @param data 加密的字符串
     * @return 解密后的字符串
     */
    public static String bizTypeDecrypt(String businessType, String data) {
        // Decrypts with AES to match the two-argument bizTypeEncrypt; data encrypted with another
        // type needs the four-argument overload.
        String key = EncryptResource.getBTEncryptItem(businessType);
        String type = EncryptTypeEnum.AES.getValue();
        String result = null;
        if (!StringUtil.isEmpty(key)) {
            result = EncryptFactory.getEncrypt(type).decrypt(data, key);
        }
        return result;
    }

    /**
     * 业务类型 解密
     *
     * @param businessType 业务类型编码
     * @param data 加密的字符串
     * @param encryptType 加密方式
     * @return 解密后的字符串
     */
    public static String bizTypeDecrypt(String businessType, String data, String encryptType) {
        // The result stays null when the business-type key is empty.
        String key = EncryptResource.getBTEncryptItem(businessType);
        String result = null;
        if (!StringUtil.isEmpty(key)) {
            result = EncryptFactory.getEncrypt(encryptType).decrypt(data, key);
        }
        return result;
    }

}
