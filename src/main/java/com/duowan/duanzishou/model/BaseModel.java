/*
 * Base for the parsed models: it stores the ErrorResponse that each parse method attaches when the
 * reply contains one, and it is Serializable.
 */
package com.duowan.duanzishou.model;

import java.io.Serializable;

/**
 * 所有model的基类
 */
public abstract class BaseModel implements Serializable {
    private ErrorResponse response;

    public final ErrorResponse getResponse() {
        return response;
    }

    public final void setResponse(ErrorResponse response) {
        this.response = response;
    }
}
