package com.jaltavo.jap.core;

/**
 * Unchecked base exception that carries a numeric error code beside the usual message and
 * cause. The code is 0 when none was given.
 */
public class JapException extends RuntimeException {

    /**
     * 0 means no code was given; the constructors without a code pass 0.
     */
    private final int code;

    public JapException() {
        this(0);
    }

    public JapException(String message) {
        this(0, message);
    }

    public JapException(String message, Throwable cause) {
        this(0, message, cause);
    }

    public JapException(Throwable cause) {
        this(0, cause);
    }

    public JapException(int code) {
        // Every constructor ends in one of the four that set code, so code is always assigned.
        super();
        this.code = code;
    }

    public JapException(int code, String message) {
        super(message);
        this.code = code;
    }

    public JapException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public JapException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
