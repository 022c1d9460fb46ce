/*
 * Stand-in for Fast Android Networking's ParseUtil (com.androidnetworking.utils), which is not
 * served by Maven Central. Only the members the app calls.
 */
package com.androidnetworking.utils;

import com.androidnetworking.interfaces.Parser;
import com.jacksonandroidnetworking.JacksonParserFactory;

/**
 * Holds the parser factory every request uses. Until one is set, a JSON (Jackson) factory is used.
 */
public final class ParseUtil {

    private static volatile Parser.Factory parserFactory;

    private ParseUtil() {
    }

    public static void setParserFactory(Parser.Factory factory) {
        parserFactory = factory;
    }

    public static Parser.Factory getParserFactory() {
        Parser.Factory factory = parserFactory;
        if (factory == null) {
            synchronized (ParseUtil.class) {
                if (parserFactory == null) {
                    parserFactory = new JacksonParserFactory();
                }
                factory = parserFactory;
            }
        }
        return factory;
    }
}
