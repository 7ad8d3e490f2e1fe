package com.duowan.duanzishou.model2;

public final class CountStatus extends Status{
    private int value;

    public CountStatus(int value) {
        this.value = value;
    }

    /**
     * 数量
     * @return value
     */
    public final int getValue() {
        return value;
    }
}
