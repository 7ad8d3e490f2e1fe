package com.duowan.duanzishou.model2;

public final class ErrorStatus extends Status {
    private int errorCode;

    public ErrorStatus(int errorCode) {
        this.errorCode = errorCode;
    }
}
