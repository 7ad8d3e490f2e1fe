package com.duowan.duanzishou.model;

/**
 * A plain holder filled only through setters. categoryId can be set but not read back, and each
 * count defaults to 0.
 */
public final class Stats extends BaseModel {
    private int categoryId;
    private int countA;
    private int countB;
    private int countC;
    private int countD;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCountA() {
        return countA;
    }

    public void setCountA(int acount) {
        this.countA = acount;
    }

    public int getCountB() {
        return countB;
    }

    public void setCountB(int bcount) {
        this.countB = bcount;
    }

    public int getCountC() {
        return countC;
    }

    public void setCountC(int ccount) {
        this.countC = ccount;
    }

    public int getCountD() {
        return countD;
    }

    public void setCountD(int dcount) {
        this.countD = dcount;
    }
}
