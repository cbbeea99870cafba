/*
 * Gson adapter that controls how String fields are written and read. On write, null and "[]" both
 * become an empty string and any other value is written as is. On read, the string form of the
 * JSON primitive is returned.
 */
package com.ixvavel.sixninexiu.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringGsonAdapter implements JsonSerializer<String>,
        JsonDeserializer<String> {

    @Override
    public JsonElement serialize(String obj, Type type,
                                 JsonSerializationContext context) {
        if (obj == null) {
            return new JsonPrimitive("");
        }
        if (obj.equals("[]")) {
            return new JsonPrimitive("");
        }
        return new JsonPrimitive(obj.toString());
    }

    /**
     * @描述 Api接口返回的obj对应的String标签这里转化解析
     **/
    @Override
    public String deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        // A number or boolean primitive comes back as its text, for example 12 becomes "12". An
        // array or object makes getAsJsonPrimitive throw.
        String str = json.getAsJsonPrimitive().getAsString();
        return str;
    }
}
