package com.raltevan.sdk.util;

import com.raltevan.sdk.exception.ServiceCallException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * JSON of the host's request and reply objects (Jackson 1). Null fields are left out, unknown
 * fields of a reply are ignored; a failure is a ServiceCallException.
 */
public class ObjectMapperUtil {

    /**
     * One mapper serves every thread. It is configured once in the static block, before any use.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        // A bean with no properties is written as {} instead of failing.
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    public static byte[] convertObjectToJSONByteArray(Object object) {
        try {
            return mapper.writeValueAsBytes(object);
        } catch (Exception e) {
            throw new ServiceCallException(e.getMessage());
        }
    }

    public static String convertObjectToJSONString(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new ServiceCallException(e.getMessage());
        }
    }

    /**
     * Reads the JSON into an object of the given instance's class and returns the new object.
     */
    public static Object convertJSONToObject(byte[] json, Object type) {
        try {
            // The instance only supplies the class. Its own fields are not filled, and a new
            // object is returned.
            return mapper.readValue(json, 0, json.length, type.getClass());
        } catch (Exception e) {
            throw new ServiceCallException(e.getMessage());
        }
    }

    /**
     * Reads a JSON array into a list of objects of the given class.
     */
    public static <T> java.util.List<T> convertJSONToList(byte[] json, Class<T> type) {
        try {
            // The collection type makes each element an instance of type rather than a map. A JSON
            // value that is not an array fails as ServiceCallException.
            return mapper.readValue(json, 0, json.length,
                    mapper.getTypeFactory().constructCollectionType(java.util.List.class, type));
        } catch (Exception e) {
            // The message is the parser's text, and the handler shows it as is.
            throw new ServiceCallException(e.getMessage());
        }
    }
}
