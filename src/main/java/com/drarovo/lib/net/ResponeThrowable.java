package com.drarovo.lib.net;

/**
 * A request error. HttpClient passes a client code, which nothing reads: 1000 request failed,
 * 1001 bad data, 1002 unknown host, 1003 socket failure, 1006 timeout.
 */
public class ResponeThrowable extends Exception {

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
    }
}
