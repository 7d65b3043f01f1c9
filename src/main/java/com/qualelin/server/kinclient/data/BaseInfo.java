package com.qualelin.server.kinclient.data;

import java.util.List;

/**
 * Generic reply wrapper the Elements parse with Gson: a single object in "data", a page of items
 * in "rows", and the "token" a login hands out next to its data.
 */
public class BaseInfo<T> {
    private T data;
    private List<T> rows;
    private String token;

    public T getData() {
        return data;
    }

    public List<T> getRows() {
        return rows;
    }

    public String getToken() {
        return token;
    }
}
