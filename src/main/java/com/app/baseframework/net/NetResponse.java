package com.app.baseframework.net;

/**
 * The parsed answer: the raw text when the request had no class, else an instance of it (a List
 * for a JSON array).
 */
public class NetResponse<T> {

    private T result;

    public NetResponse(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
