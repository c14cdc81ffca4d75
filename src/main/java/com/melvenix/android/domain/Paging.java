package com.melvenix.android.domain;

/** A page of a list: page number (from 1) and page size. */
public class Paging {

    private int page = 1;
    private int count = 20;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
