/*
 * Stand-in for Fast Android Networking's Parser (com.androidnetworking.interfaces), which is not
 * served by Maven Central. Only the members the app calls.
 */
package com.androidnetworking.interfaces;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * Converts a value of type F into a value of type T.
 */
public interface Parser<F, T> {

    T convert(F value) throws IOException;

    /**
     * Makes the parsers a request uses: the answer body to an object, JSON text to an object, and an
     * object to the flat string map sent as query or form parameters.
     */
    abstract class Factory {

        public abstract Parser<ResponseBody, ?> responseBodyParser(Type type);

        public abstract Object getObject(String string, Type type);

        public abstract HashMap<String, String> getStringMap(Object object);
    }
}
