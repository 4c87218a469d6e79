package encrypt.cons;

/**
 * 加密类型. The declaration order is each type's slot in the key array of the key server.
 */
public enum EncryptTypeEnum {

    AES("aes"),

    AES256("aes256"),

    SM4("sm4"),

    RSA2048("rsa2048"),

    CONFUSE("confuse");

    private final String value;

    EncryptTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getOrder() {
        return ordinal();
    }

    /**
     * @param value 加密类型, matched ignoring case
     * @return the slot of that type in the key array, or -1 when no type has that value
     */
    public static int getOrder(String value) {
        for (EncryptTypeEnum type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type.getOrder();
            }
        }
        return -1;
    }
}
