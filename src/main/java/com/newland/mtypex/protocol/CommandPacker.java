/*
 * Reflection turns commands and replies into bytes and back: commandCode and responseClass search
 * a command class and then its superclasses for the first annotation element, under any of several
 * element names, that holds a non-empty code or a non-Void class. pack and unpack both go through
 * fields(), which collects the annotated instance fields that name an index and a codec, sorts
 * them by index and caches the list per class. Codec instances are cached per codec class in a
 * second concurrent map, so only the first call for a class pays for the reflection.
 */
package com.newland.mtypex.protocol;

import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.Serializer;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns a command into its code and body and a reply body back into its reply class, from the
 * annotations of every dialect (CommandEntity, CommandAttr, Command, InstructionSpec and both
 * CommandDefinitions; CommandField, ProtocolField, SDI, InstructionField and both
 * FieldDefinitions).
 * <p>
 * Body: the fields in index order. A fixed-length field (fixedLength/fixLength, or equal minimum
 * and maximum) takes exactly that many bytes: numbers keep their low bytes, other values are
 * padded with zeros or cut. Any other field is a two-byte big-endian length and then its bytes.
 * A reply that ends early leaves the remaining fields unset.
 */
public final class CommandPacker {

    /**
     * Names are tried in this order and the first usable value wins, so an annotation with both
     * code and commandCode uses code unless it is empty.
     */
    private static final String[] CODE_ELEMENTS = {"code", "commandCode", "cmd", "type"};
    private static final String[] RESPONSE_ELEMENTS = {"responseClass", "respClass", "response", "rspClass", "responseType"};
    private static final String[] CODEC_ELEMENTS = {"codec", "serializer", "encoder", "clazz"};
    /**
     * Each pair is a minimum and a maximum element name; a field counts as fixed only when both
     * names of one pair exist on its annotation and hold the same positive value.
     */
    private static final String[][] LENGTH_PAIRS = {{"minLen", "maxLen"}, {"minlen", "maxlen"}, {"minLength", "maxLength"}};

    /**
     * Holds the sorted specs of each class; later calls get the same list object back.
     */
    private static final Map<Class<?>, List<FieldSpec>> FIELDS = new ConcurrentHashMap<Class<?>, List<FieldSpec>>();
    /**
     * One codec instance per codec class serves every field that names that class.
     */
    private static final Map<Class<?>, Serializer> CODECS = new ConcurrentHashMap<Class<?>, Serializer>();

    private CommandPacker() {
    }

    /** The two-byte command code of a command class. */
    public static byte[] commandCode(Class<?> commandClass) {
        // The class's own annotations are checked before those of its superclasses, so a subclass
        // can declare its own code and otherwise inherits one.
        for (Class<?> c = commandClass; c != null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                byte[] code = (byte[]) firstElement(a, CODE_ELEMENTS, byte[].class);
                if (code != null && code.length > 0) {
                    return code;
                }
            }
        }
        throw new DeviceRTException(-100, "no command code on " + commandClass.getName());
    }

    /** The reply class a command class names. */
    public static Class<?> responseClass(Class<?> commandClass) {
        for (Class<?> c = commandClass; c != null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                Class<?> response = (Class<?>) firstElement(a, RESPONSE_ELEMENTS, Class.class);
                if (response != null && response != Void.class) {
                    return response;
                }
            }
        }
        throw new DeviceRTException(-100, "no reply class on " + commandClass.getName());
    }

    /** The body of a command: its annotated fields in index order. */
    public static byte[] pack(Object command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FieldSpec spec : fields(command.getClass())) {
            Object value;
            try {
                value = spec.field.get(command);
            } catch (IllegalAccessException e) {
                throw new DeviceRTException(-100, "cannot read " + spec.field, e);
            }
            // A null field becomes an empty value, except that a NumberFieldCodec is handed the
            // null to serialize itself.
            byte[] bytes = value == null && !(spec.codec instanceof NumberFieldCodec) ? new byte[0] : spec.codec.serialize(value);
            if (bytes == null) {
                bytes = new byte[0];
            }
            // A fixed field writes exactly fixedLength bytes and no prefix: number bytes 00 00 01
            // 2C fixed at 2 give 01 2C, and text bytes 41 42 fixed at 4 give 41 42 00 00.
            if (spec.fixedLength > 0) {
                out.write(fit(bytes, spec.fixedLength, spec.codec instanceof NumberFieldCodec), 0, spec.fixedLength);
            } else {
                // High byte first, so a 300-byte value is preceded by 0x01 0x2C.
                out.write((bytes.length >> 8) & 0xFF);
                out.write(bytes.length & 0xFF);
                out.write(bytes, 0, bytes.length);
            }
        }
        return out.toByteArray();
    }

    /** Builds a reply of the given class from its body. */
    public static <T> T unpack(Class<T> responseClass, byte[] body) {
        // Fields that the body does not reach keep the values the no-argument constructor gave
        // them.
        T response = newInstance(responseClass);
        int offset = 0;
        // A null body is read as empty, so no field is set.
        int end = body == null ? 0 : body.length;
        for (FieldSpec spec : fields(responseClass)) {
            int length;
            if (spec.fixedLength > 0) {
                length = spec.fixedLength;
            } else {
                // When not even the two-byte prefix fits, this field and every later one, fixed or
                // not, are left unset.
                if (offset + 2 > end) {
                    break;
                }
                // Prefix bytes 0x00 0x05 give a length of 5.
                length = ((body[offset] & 0xFF) << 8) | (body[offset + 1] & 0xFF);
                offset += 2;
            }
            // A field whose bytes run past the end is dropped together with all fields after it.
            if (offset + length > end) {
                break;
            }
            byte[] slice = new byte[length];
            System.arraycopy(body, offset, slice, 0, length);
            offset += length;
            try {
                // The codec gets its own copy of the field's bytes, starting at 0.
                Object value = coerce(spec.codec.deserialize(slice, 0, length), spec.field.getType());
                // A null result is stored only into object fields, since Field.set rejects null
                // for a primitive field with IllegalArgumentException.
                if (value != null || !spec.field.getType().isPrimitive()) {
                    spec.field.set(response, value);
                }
            } catch (IllegalAccessException e) {
                throw new DeviceRTException(-100, "cannot set " + spec.field, e);
            }
        }
        return response;
    }

    /**
     * Needs a no-argument constructor, which may be private; a missing constructor, an abstract
     * class or a throwing constructor all end as DeviceRTException -100.
     */
    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-100, "cannot create " + type.getName(), e);
        }
    }

    /**
     * Copies min(length, bytes.length) bytes into a zeroed array: right-aligned keeps the last
     * bytes at the end (the low bytes of a big-endian number), otherwise the first bytes at the
     * start.
     */
    private static byte[] fit(byte[] bytes, int length, boolean rightAligned) {
        byte[] out = new byte[length];
        int n = Math.min(length, bytes.length);
        if (rightAligned) {
            System.arraycopy(bytes, bytes.length - n, out, length - n, n);
        } else {
            System.arraycopy(bytes, 0, out, 0, n);
        }
        return out;
    }

    /**
     * Matches the codec's result to the field type: numbers narrow by Java's usual conversions
     * (300 into a byte field gives 44), non-zero numbers become true, a Boolean becomes 1 or 0 for
     * int fields and bytes become a GBK String; anything else is returned as is for Field.set to
     * accept or reject.
     */
    private static Object coerce(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == boolean.class || type == Boolean.class) return n.intValue() != 0;
            // A number meant for a byte[] field becomes one byte, its low byte.
            if (type == byte[].class) return new byte[]{n.byteValue()};
        }
        if (value instanceof Boolean && (type == int.class || type == Integer.class)) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof byte[] && type == String.class) {
            return new String((byte[]) value, java.nio.charset.Charset.forName("GBK"));
        }
        return value;
    }

    /**
     * Two threads may both build the list for a new class; the later put replaces the earlier one,
     * and both lists are built the same way.
     */
    private static List<FieldSpec> fields(Class<?> type) {
        List<FieldSpec> specs = FIELDS.get(type);
        if (specs != null) {
            return specs;
        }
        specs = new ArrayList<FieldSpec>();
        // Fields of superclasses up to, but not including, Object are included; Collections.sort
        // is stable, so fields with equal indexes keep this scan order, subclass fields first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Every annotation of a field is examined, and one that lacks an index element or
                // names no codec (or Void) is ignored, so unrelated annotations do no harm.
                for (Annotation a : field.getDeclaredAnnotations()) {
                    Integer index = (Integer) element(a, "index");
                    Class<?> codec = (Class<?>) firstElement(a, CODEC_ELEMENTS, Class.class);
                    if (index == null || codec == null || codec == Void.class) {
                        continue;
                    }
                    // Lets pack read and unpack write private fields.
                    field.setAccessible(true);
                    specs.add(new FieldSpec(index, field, codec(codec), fixedLength(a)));
                }
            }
        }
        Collections.sort(specs);
        FIELDS.put(type, specs);
        return specs;
    }

    /**
     * fixedLength or fixLength above 0 wins; otherwise equal positive limits count, so SDI minlen
     * 8 and maxlen 8 give 8, while minlen 0 and maxlen 16 give 0, which means length-prefixed.
     */
    private static int fixedLength(Annotation a) {
        for (String name : new String[]{"fixedLength", "fixLength"}) {
            Integer fixed = (Integer) element(a, name);
            if (fixed != null && fixed > 0) {
                return fixed;
            }
        }
        for (String[] pair : LENGTH_PAIRS) {
            Integer min = (Integer) element(a, pair[0]);
            Integer max = (Integer) element(a, pair[1]);
            if (min != null && max != null && min > 0 && min.equals(max)) {
                return max;
            }
        }
        return 0;
    }

    /**
     * The codec class needs a no-argument constructor, and the cast throws ClassCastException if
     * it is not a Serializer.
     */
    private static Serializer codec(Class<?> type) {
        Serializer codec = CODECS.get(type);
        if (codec == null) {
            codec = (Serializer) newInstance(type);
            CODECS.put(type, codec);
        }
        return codec;
    }

    /**
     * Skips elements that are missing, of another type, Void.class or an empty byte array, so
     * CommandEntity's defaults fall through to the next name.
     */
    private static Object firstElement(Annotation a, String[] names, Class<?> type) {
        for (String name : names) {
            Object value = element(a, name);
            if (value != null && type.isInstance(value)) {
                if (value == Void.class || value instanceof byte[] && ((byte[]) value).length == 0) {
                    continue;
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Returns null when the annotation has no element of that name; any other reflection failure
     * becomes DeviceRTException -100.
     */
    private static Object element(Annotation a, String name) {
        try {
            Method m = a.annotationType().getMethod(name);
            return m.invoke(a);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            throw new DeviceRTException(-100, "cannot read " + a, e);
        }
    }

    /**
     * One annotated field, resolved once: its wire index, the field, its shared codec and its
     * fixed length, where 0 means length-prefixed.
     */
    private static final class FieldSpec implements Comparable<FieldSpec> {
        final int index;
        final Field field;
        final Serializer codec;
        final int fixedLength;

        FieldSpec(int index, Field field, Serializer codec, int fixedLength) {
            this.index = index;
            this.field = field;
            this.codec = codec;
            this.fixedLength = fixedLength;
        }

        @Override
        public int compareTo(FieldSpec o) {
            return Integer.compare(index, o.index);
        }
    }
}
