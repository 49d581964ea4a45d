/*
 * Converts EMV value objects to and from BER-TLV by reflection. tagFields collects each
 * EmvTagDefined field by its tag. pack writes the non-null fields in that order, then the object's
 * externals. unpack walks the TLVs, sets the matching fields and keeps other tags as externals.
 * encode and decode choose the value format from the Java value or field type and the tag.
 * packList and unpackList put a two-byte length before each packed entry, and getSupportTagMapping
 * builds a tag index over the SUPPORTED classes once.
 */
package com.newland.mtypex.module.common.emv;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTagDefined;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BER-TLV packer of the EMV values: each {@link EmvTagDefined} field becomes tag, length, value.
 * Numbers are sent as big-endian bytes (at least one); strings of the text tags (format an/ans:
 * 50, 5F20, 8A, 9F12, 9F16, 9F1C, 9F1E, 9F4E) as GBK text, other strings as BCD digits (amounts
 * 9F02/9F03 as 12 digits, an odd number of digits padded with F); byte arrays as they are. A list (AIDs, CA keys) is its packed entries, each after a two-byte length.
 */
public class EmvPackager {

    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Order matters to getSupportTagMapping: when several classes declare the same tag, the first
     * class listed here owns it.
     */
    private static final Class<?>[] SUPPORTED = {EmvTransInfo.class, EmvCardInfo.class, AIDConfig.class,
            CAPublicKey.class, TerminalConfig.class, SecondIssuanceRequest.class};

    /**
     * Strings of these tags are always sent as GBK, even when they hold only digits.
     */
    private static final Set<Integer> TEXT_TAGS = new HashSet<Integer>(Arrays.asList(
            0x50, 0x5f20, 0x8a, 0x9f12, 0x9f16, 0x9f1c, 0x9f1e, 0x9f4e));

    /**
     * Built lazily under the lock of getSupportTagMapping and unmodifiable afterwards.
     */
    private Map<Integer, EmvTagRef> supportTagMapping;

    public byte[] pack(AbstractEmvPackage value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Field> entry : tagFields(value.getClass()).entrySet()) {
            Object fieldValue;
            try {
                fieldValue = entry.getValue().get(value);
            } catch (IllegalAccessException e) {
                throw new DeviceRTException(-100, "cannot read " + entry.getValue(), e);
            }
            // A null field is left out entirely rather than sent with length zero.
            if (fieldValue != null) {
                writeTlv(out, entry.getKey(), encode(entry.getKey(), fieldValue));
            }
        }
        // Externals (tags that have no field) are written after all field tags.
        for (Map.Entry<Integer, byte[]> external : value.getExternals().entrySet()) {
            writeTlv(out, external.getKey(), external.getValue());
        }
        return out.toByteArray();
    }

    /** Fills {@code into} (a new instance when null) from the TLVs of {@code data}. */
    public <T> T unpack(byte[] data, Class<T> type, T into) {
        T target = into != null ? into : newInstance(type);
        if (data == null) {
            return target;
        }
        Map<Integer, Field> fields = tagFields(type);
        int offset = 0;
        while (offset < data.length) {
            int tagStart = offset;
            int tag = data[offset++] & 0xFF;
            // A first byte whose low five bits are all ones starts a multi-byte tag, which
            // continues while each following byte has its top bit set: 9F 02 gives tag 0x9F02.
            if ((tag & 0x1F) == 0x1F) {
                do {
                    tag = (tag << 8) | (data[offset] & 0xFF);
                } while ((data[offset++] & 0x80) != 0);
            }
            int length = data[offset++] & 0xFF;
            // Above 0x80 the low seven bits count the length bytes that follow: 81 C8 gives 200
            // and 82 01 00 gives 256. Up to 0x80 the byte itself is the length.
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[offset++] & 0xFF);
                }
            }
            // Checked before copying, so a declared length past the end throws DeviceRTException
            // with the whole buffer in hex.
            if (offset + length > data.length) {
                throw new DeviceRTException(-100, "bad TLV at " + tagStart + ": " + ISOUtils.hexString(data));
            }
            byte[] value = new byte[length];
            System.arraycopy(data, offset, value, 0, length);
            offset += length;
            // A tag repeated in the data overwrites the earlier value. Tags without a field become
            // externals when the target is an AbstractEmvPackage and are dropped otherwise.
            Field field = fields.get(tag);
            if (field != null) {
                try {
                    field.set(target, decode(tag, value, field.getType()));
                } catch (IllegalAccessException e) {
                    throw new DeviceRTException(-100, "cannot set " + field, e);
                }
            } else if (target instanceof AbstractEmvPackage) {
                ((AbstractEmvPackage) target).setExternal(tag, value);
            }
        }
        return target;
    }

    /** The entries of a list reply, each after a two-byte length. {@code kind} names the list (1 AIDs, 2 CA keys). */
    public <T> List<T> unpackList(byte[] data, Class<T> type, int kind) {
        List<T> list = new ArrayList<T>();
        int offset = 0;
        // Each entry needs at least its two length bytes, so a single trailing byte is ignored.
        while (data != null && offset + 2 <= data.length) {
            int length = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
            offset += 2;
            byte[] entry = new byte[length];
            System.arraycopy(data, offset, entry, 0, length);
            offset += length;
            // Each entry is unpacked into a new instance of type.
            list.add(unpack(entry, type, null));
        }
        return list;
    }

    /** Packs entries as a list reply carries them (see {@link #unpackList}). */
    public byte[] packList(List<? extends AbstractEmvPackage> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (AbstractEmvPackage entry : entries) {
            byte[] packed = pack(entry);
            // write(int) keeps only the low eight bits, so these two calls give the length
            // big-endian.
            out.write(packed.length >> 8);
            out.write(packed.length);
            out.write(packed, 0, packed.length);
        }
        return out.toByteArray();
    }

    public synchronized Map<Integer, EmvTagRef> getSupportTagMapping() {
        if (supportTagMapping == null) {
            Map<Integer, EmvTagRef> mapping = new LinkedHashMap<Integer, EmvTagRef>();
            for (Class<?> type : SUPPORTED) {
                for (Map.Entry<Integer, Field> entry : tagFields(type).entrySet()) {
                    // Keeps the first mapping for a tag declared by several SUPPORTED classes.
                    if (!mapping.containsKey(entry.getKey())) {
                        mapping.put(entry.getKey(), new EmvTagRef(entry.getKey(), type, entry.getValue()));
                    }
                }
            }
            supportTagMapping = Collections.unmodifiableMap(mapping);
        }
        return supportTagMapping;
    }

    private static Map<Integer, Field> tagFields(Class<?> type) {
        Map<Integer, Field> fields = new LinkedHashMap<Integer, Field>();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        // The chain is built from the topmost superclass down, so a subclass field with the same
        // tag replaces its parent's. LinkedHashMap keeps the order that pack writes in.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                EmvTagDefined defined = field.getAnnotation(EmvTagDefined.class);
                if (defined != null) {
                    // Lets pack and unpack read and set private fields.
                    field.setAccessible(true);
                    fields.put(defined.tag(), field);
                }
            }
        }
        return fields;
    }

    private static byte[] encode(int tag, Object value) {
        if (value instanceof byte[]) {
            // Byte arrays are written as given, without a copy.
            return (byte[]) value;
        }
        if (value instanceof Boolean) {
            return new byte[]{(byte) (((Boolean) value) ? 1 : 0)};
        }
        if (value instanceof Number) {
            long n = ((Number) value).longValue();
            int size = 1;
            // The size grows while higher bytes remain: 0 gives 00, 255 gives FF, 256 gives 01 00.
            // A negative long takes all eight bytes.
            while (size < 8 && (n >>> (size * 8)) != 0) {
                size++;
            }
            byte[] out = new byte[size];
            for (int i = 0; i < size; i++) {
                out[size - 1 - i] = (byte) (n >>> (i * 8));
            }
            return out;
        }
        String text = value.toString();
        // Digit strings of non-text tags become BCD. An empty string fails the pattern and goes
        // out as empty GBK text.
        if (!TEXT_TAGS.contains(tag) && text.matches("[0-9]+")) {
            if (tag == 0x9f02 || tag == 0x9f03) {
                // Amounts are padded to 12 digits: "100" becomes 000000000100, six bytes.
                return ISOUtils.str2bcd(ISOUtils.padleft(text, 12, '0'), true);
            }
            // An odd digit count gets an F nibble: "123" becomes 12 3F.
            return ISOUtils.hex2byte(text.length() % 2 == 0 ? text : text + "F");
        }
        return text.getBytes(GBK);
    }

    private static Object decode(int tag, byte[] value, Class<?> type) {
        if (type == byte[].class) {
            return value;
        }
        if (type == boolean.class || type == Boolean.class) {
            return value.length > 0 && value[0] != 0;
        }
        // Bytes are folded big-endian. A long field keeps all of them, while an int field is cast
        // and loses everything above four bytes.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            long n = 0;
            for (byte b : value) {
                n = (n << 8) | (b & 0xFF);
            }
            return type == long.class || type == Long.class ? (Object) n : (Object) (int) n;
        }
        String hex = ISOUtils.hexString(value);
        // Hex that is all digits with at most one trailing F comes back as that digit string with
        // the F dropped, so 12 3F reads as "123". Leading zeros of an amount stay.
        if (!TEXT_TAGS.contains(tag) && hex.matches("[0-9]*F?")) {
            return hex.endsWith("F") ? hex.substring(0, hex.length() - 1) : hex;
        }
        return new String(value, GBK);
    }

    private static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        // The tag takes as many of one to three bytes as its value needs: 0x9F02 gives 9F 02.
        if (tag > 0xFFFF) {
            out.write(tag >> 16);
        }
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag);
        // Short form below 128, 0x81 plus one byte below 256, otherwise 0x82 plus two bytes: a
        // 200-byte value gives 81 C8.
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length < 0x100) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.write(value, 0, value.length);
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // With setAccessible, a private no-argument constructor works too. A type without one
            // throws DeviceRTException.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-100, "cannot create " + type.getName(), e);
        }
    }
}
