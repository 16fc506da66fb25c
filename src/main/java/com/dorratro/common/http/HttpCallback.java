/*
 * MainHttpUtil.post() delivers every answer here on the main thread; onError does nothing unless a
 * subclass overrides it.
 */
package com.dorratro.common.http;

/**
 * Answers of the API server, on the main thread: code 0 is success, info holds each entry as a
 * JSON object's text.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * The server could not be reached or its answer could not be read.
     */
    public void onError() {
    }
}
