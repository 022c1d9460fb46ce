/*
 * Stand-in for Fast Android Networking's ANError (com.androidnetworking.error), which is not
 * served by Maven Central. Only the members the app calls.
 */
package com.androidnetworking.error;

/**
 * The failure of a request. ANRequest reports a failed request as an ANError whose cause is the
 * ANError of the stage that failed (connection, answer status or parsing), whose cause in turn is
 * the exception raised there.
 */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
