package com.duowan.duanzishou.model2;

public final class RangeStatus extends Status {
    private int first;
    private int second;

    public RangeStatus(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }
}
