/*
 * Defines the status outcomes the program reports, each pairing a numeric code with a message key,
 * read back through the two IStatusCode getters.
 */
package com.drararix.commons.cons;

public enum StatusCode implements IStatusCode{

    SUCCESS(0, "cc_operate_success"),

    /**
     * 系统异常
     */
    ERROR(900, "cc_system_exception"),
    /**
     * 操作失败
     */
    FAILED(901, "cc_operate_failed"),
    /**
     * OKHTTP/FEIGN 请求失败
     */
    FEIGN_CLIENT_FAILED(502, "cc_feign_client_failed"),

    /**
     * Some codes match HTTP statuses (500, 502, 503, 403, 404, 408), while the others use 0, the
     * 1xx series or the 9xx series.
     */
    FEIGN_CLIENT_ABORT(503,"cc_feign_client_abort"),


    RUNTIME_EXCEPTION(500, "cc_runtime_exception"),
    //高级模糊搜索异常
    ADVANCED_SEARCH_EXCEPTION(999, "cc_advanced_search_exception"),
    /**
     * 请先登录
     */
    NEED_LOGIN(101, "cc_need_login"),
    /**
     * 请勿重复提交
     */
    SUBMITED(102, "cc_duplicate_submitted"),
    /**
     * 权限不足
     */
    FORBIDDEN(103, "cc_insufficient_privilege"),
    /**
     * 参数不合法
     */
    PARAM_ILLEGAL(104, "cc_validate_error"),
    /**
     * 数据已经存在
     */
    DATA_EXISTS(105, "cc_data_exist"),

    /**
     * Shares code 105 with DATA_EXISTS, so the number alone does not tell the two apart; only the
     * message key does.
     */
    DATA_EXISTS_PARAM(105,"cc_data_exist_param"),

    /**
     * 数据不存在
     */
    DATA_NO_EXISTS(106, "cc_data_no_exist"),

    /**
     * Shares code 106 with DATA_NO_EXISTS; the two differ only in their message key.
     */
    DATA_NO_EXISTS_PARAM(106,"cc_data_no_exist_param"),

    /**
     * 操作超时(408)
     */
    TIMEOUT(408, "cc_request_timeout"),
    /**
     * 拒绝访问(403 forbidden 有权限限制)
     */
    NO_ACCESS(403, "cc_access_forbidden"),

    /**
     * 找不到服务器地址,接口不存在
     */
    NOT_HANDLER_FOUND(404, "cc_no_handler_found"),
    /**
     * This semicolon ends the constant list so that fields and the constructor can follow; new
     * constants go above it.
     */
    ;

    private int code;
    private String desc;
    private String system;

    /**
     * Each constant passes its number and message key here, and both are stored unchanged.
     */
    StatusCode(int code, String description) {
        this.code = code;
        this.desc = description;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }
}
