package com.drarovo.lib.net;

/**
 * A request error with its client code: 1000 request failed, 1001 bad data, 1002 unknown host,
 * 1003 socket failure, 1006 timeout.
 */
public class ResponeThrowable extends Exception {
    public int code;

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
