/*
 * Checks through the IStatusCode interface that DATA_EXISTS and DATA_EXISTS_PARAM share one
 * numeric code, and that the param variant's desc key is cc_data_exist_param.
 */
package com.drararix.commons.cons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StatusCodeTest {

    @Test
    void codesAndDescKeysThroughTheInterface() {
        IStatusCode exists = StatusCode.DATA_EXISTS;
        IStatusCode existsParam = StatusCode.DATA_EXISTS_PARAM;
        assertEquals(exists.getCode(), existsParam.getCode());
        assertEquals("cc_data_exist_param", existsParam.getDesc());
    }
}
