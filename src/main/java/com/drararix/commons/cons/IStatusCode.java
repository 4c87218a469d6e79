package com.drararix.commons.cons;

/**
 * 状态码: a numeric code with its desc key.
 */
public interface IStatusCode {

    int getCode();

    String getDesc();
}
