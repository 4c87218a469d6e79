package encrypt.utils;

import java.math.BigDecimal;

/**
 * 金额混淆: multiplies an amount by a whole number derived from the CONFUSE key, so that the
 * result keeps the amount's scale and dividing by the same number restores it exactly.
 */
public class ConfuseEncryptUtils {

    /**
     * @param decimal 金额数值
     * @param key     客户的混淆密钥
     * @return 混淆后的数值
     */
    public static BigDecimal confuseEncrypt(BigDecimal decimal, String key) {
        return decimal.multiply(factor(key));
    }

    /**
     * @param decimal 混淆后的数值
     * @param key     客户的混淆密钥
     * @return 还原的金额
     */
    public static BigDecimal confuseDecrypt(BigDecimal decimal, String key) {
        return decimal.divide(factor(key));
    }

    private static BigDecimal factor(String key) {
        return BigDecimal.valueOf(Math.floorMod(key.hashCode(), 9000) + 1000);
    }
}
