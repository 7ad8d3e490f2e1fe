package com.duowan.duanzishou.model2;

public final class ProgressStatus extends Status {
    private int value;

    public ProgressStatus(int percent) {
        value = percent;
    }

    public final int getValue() {
        return value;
    }
}
