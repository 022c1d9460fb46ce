/*
 * Adapts a Jackson-based parser factory for the networking library. JSON-to-object parsing and
 * response-body parsing go straight to the delegate, while object-to-string-map conversion is done
 * here with Gson. Failures are printed and turned into null or an empty map instead of being
 * thrown.
 */
package com.jaltavo.gc.affinity.mgc.android.country;

import com.androidnetworking.interfaces.Parser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jacksonandroidnetworking.JacksonParserFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

import okhttp3.ResponseBody;

public final class JsonConverterFactory extends Parser.Factory {

    private JacksonParserFactory delegate = new JacksonParserFactory();

    @Override
    public Object getObject(String json, Type type) {
        try {
            // Any exception from the delegate is printed and swallowed, so callers get null for
            // JSON that cannot be parsed and must check for it.
            return delegate.getObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HashMap<String, String> getStringMap(Object value) {
        try {
            Gson gson = new Gson();
            // Round-trips the object through Gson to reach its top-level fields; fields that Gson
            // omits, such as nulls by default, never reach the map.
            String json = gson.toJson(value);

            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();

            HashMap<String, String> params = new HashMap<>();

            Set<String> keys = jsonObject.keySet();
            for (String key: keys) {
                JsonElement jsonElement = jsonObject.get(key);

                if (jsonElement.isJsonArray()) {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    for(int i = 0; i < jsonArray.size(); i++) {
                        String jsonArrayItem = jsonArray.get(i).getAsString();
                        // Array fields become indexed keys: {"ids":[3,5],"name":"x"} yields
                        // ids[0]=3, ids[1]=5 and name=x.
                        params.put(key + "[" + i + "]", jsonArrayItem);
                    }
                } else {
                    // getAsString throws on nested objects and JSON nulls, which sends the whole
                    // call to the catch and returns an empty map.
                    String jsonValue = jsonElement.getAsString();
                    params.put(key, jsonValue);
                }
            }

            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HashMap<>();
    }

    @Override
    public Parser<ResponseBody, ?> responseBodyParser(Type type) {
        return delegate.responseBodyParser(type);
    }
}
