package com.ralsatec.cloudgame.bean;

/**
 * The status of a result sent to the remote side: 100 success, 101 failure, 102 cancel, or a code
 * of the backend.
 */
public class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
