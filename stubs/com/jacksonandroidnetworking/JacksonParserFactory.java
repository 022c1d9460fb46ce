/*
 * Stand-in for the Jackson parser factory of Fast Android Networking
 * (com.jacksonandroidnetworking), which is not served by Maven Central. Only the members the app
 * calls; parsing is done by jackson-databind.
 */
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.Parser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Parses JSON answers with a Jackson ObjectMapper (default settings: the classes' Jackson
 * annotations decide names and unknown keys).
 */
public class JacksonParserFactory extends Parser.Factory {

    private final ObjectMapper mapper;

    public JacksonParserFactory() {
        this(new ObjectMapper());
    }

    public JacksonParserFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Parser<ResponseBody, ?> responseBodyParser(Type type) {
        final JavaType javaType = mapper.getTypeFactory().constructType(type);
        return new Parser<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                return mapper.readValue(value.charStream(), javaType);
            }
        };
    }

    @Override
    public Object getObject(String string, Type type) {
        try {
            return mapper.readValue(string, mapper.getTypeFactory().constructType(type));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public HashMap<String, String> getStringMap(Object object) {
        Map<String, Object> map = mapper.convertValue(object, new TypeReference<Map<String, Object>>() {
        });
        HashMap<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return result;
    }
}
