/*
 * Status subtype carrying a single int value, readable only through getValue.
 */
package com.duowan.duanzishou.model2;

public final class CodeStatus extends Status {
    private int value;

    public final int getValue() {
        return value;
    }
}
