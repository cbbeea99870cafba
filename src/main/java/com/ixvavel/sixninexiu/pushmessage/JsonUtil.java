/*
 * Wraps two shared Gson instances, one that writes null fields and one that omits them, behind
 * static helpers for parsing, serializing and building generic Type tokens. All four parse helpers
 * use the null-writing instance and turn any exception into a null result, so callers cannot tell
 * bad input from a JSON null. The Type builders produce the tokens that the Type-taking parse and
 * serialize helpers need for generic targets.
 */
package com.ixvavel.sixninexiu.pushmessage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtil {
    /**
     * Both instances are built once at class load and shared; Gson instances are thread-safe, so
     * concurrent callers can use them.
     */
    private static final Gson gsonWithNulls = createGson(true);

    private static final Gson gson = createGson(false);

    /**
     * Throwing here keeps even reflective calls from creating an instance.
     */
    private JsonUtil() {
        //this class shouldn't be instantiated
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Gson createGson(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        // serializeNulls changes only output, so parsing behaves the same with either instance.
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create();

    }

    /**
     * Any parse or IO exception is swallowed and null is returned; the reader is not closed here.
     */
    public static <T> T fromReader(Reader in, Class<T> classOfT) {
        T result = null;
        try {
            result = gsonWithNulls.fromJson(in, classOfT);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> T fromReaderType(Reader in, Type typeOfT) {
        T result = null;
        try {
            result = gsonWithNulls.fromJson(in, typeOfT);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> T fromString(String json, Class<T> classOfT) {
        T result = null;
        try {
            result = gsonWithNulls.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> T fromStringType(String json, Type typeOfT) {
        T result = null;
        try {
            result = gsonWithNulls.fromJson(json, typeOfT);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * For example arrayTypeOf(String.class) gives the type String[].
     */
    public static Type arrayTypeOf(Type componentType) {
        TypeToken<?> typeToken = TypeToken.getArray(componentType);
        return typeToken.getType();
    }

    public static Gson getDefaultGson() {
        return getGson(true);
    }

    public static Gson getGson(boolean serializeNulls) {
        return serializeNulls ? gsonWithNulls : gson;
    }

    /**
     * For example listTypeOf(String.class) gives List<String>, which fromStringType needs to parse
     * a JSON array into a typed list.
     */
    public static Type listTypeOf(Type elementType) {
        TypeToken<?> typeToken = TypeToken.getParameterized(List.class, elementType);
        return typeToken.getType();
    }

    public static Type mapTypeOf(Type keyType, Type valueType) {
        TypeToken<?> typeToken = TypeToken.getParameterized(Map.class, keyType, valueType);
        return typeToken.getType();
    }

    public static Type setTypeOf(Type elementType) {
        TypeToken<?> typeToken = TypeToken.getParameterized(Set.class, elementType);
        return typeToken.getType();
    }

    /**
     * The argument count must match the raw type's type parameters, else Gson throws;
     * parameterizedTypeOf(Map.class, String.class, Integer.class) equals mapTypeOf(String.class,
     * Integer.class).
     */
    public static Type parameterizedTypeOf(Type rawType, Type... typeArguments) {
        TypeToken<?> typeToken = TypeToken.getParameterized(rawType, typeArguments);
        return typeToken.getType();
    }

    /**
     * Writes null fields, so an object whose name field is null serializes with "name":null.
     */
    public static String toJson4(Object src) {
        return toJsonOptional(src, true);
    }

    public static String toJsonTyped(Object src, Type typeOfSrc) {
        return toJsonTypedOptional(src, typeOfSrc, true);
    }

    /**
     * Passing typeOfSrc keeps generic element types that toJson would otherwise infer only from
     * the runtime class.
     */
    public static String toJsonTypedOptional(Object src, Type typeOfSrc, boolean serializeNulls) {
        Gson gsonToUse = serializeNulls ? gsonWithNulls : gson;
        return gsonToUse.toJson(src, typeOfSrc);
    }

    public static String toJsonOptional(Object src, boolean serializeNulls) {
        Gson gsonToUse = serializeNulls ? gsonWithNulls : gson;
        return gsonToUse.toJson(src);
    }


}
