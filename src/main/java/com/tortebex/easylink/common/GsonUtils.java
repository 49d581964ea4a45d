/*
 * JSON conversion runs through one shared Gson instance, configured at class load to serialize
 * null fields and to route every String through StringAdapter. A null String field is therefore
 * written as JSON null but read back as an empty string, so a round trip turns null into "". Maps
 * with non-primitive keys are written as arrays of key/value pairs.
 */
package com.tortebex.easylink.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson gson;

    static {
        // Strings go through StringAdapter, which reads a JSON null as "".
        gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                .registerTypeAdapterFactory(new StringAdapterFactory<>()).create();
    }

    /**
     * Delegates to the shared instance, so the String rule applies to every String field inside
     * the parsed type.
     */
    public static <T> T fromJson(JsonElement json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // String factory.
            if (type.getRawType() != String.class) {
                // Returning null lets Gson fall back to its other adapters for every non-String
                // type.
                return null;
            }

            return (TypeAdapter<T>) new StringAdapter();
        }
    }

    public static class StringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writeString(writer, value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        public String readString(JsonReader reader) throws IOException {
            // A member with null value is read as "".
            if (reader.peek() != JsonToken.NULL) {
                // A JSON number in a String position is returned as its text by nextString().
                return reader.nextString();
            }

            reader.nextNull();
            return "";
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            // A null String value is written as JSON null.
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.value(value);
        }
    }
}
