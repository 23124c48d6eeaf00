/*
 * Gson fills success from the reply and leaves it false when the key is absent.
 */
package com.minofen.statisticslib.model;

/**
 * The statistics server's JSON reply, e.g. {"success":true}; a reply without success counts as a
 * failure.
 */
public class HttpResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
