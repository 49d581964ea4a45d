package com.newland.mtype.module.common.emv;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the EMV values: their {@link EmvTagDefined} fields are packed as BER-TLV by
 * EmvPackager; tags a reply carries that the class has no field for are kept as externals.
 */
public abstract class AbstractEmvPackage {

    /**
     * Insertion-ordered; a later setExternal with the same tag replaces the earlier value.
     */
    private final Map<Integer, byte[]> externals = new LinkedHashMap<Integer, byte[]>();

    /** The tags a class's fields are packed under. */
    public static Set<Integer> getRelativeTags(Class<?> type) {
        Set<Integer> tags = new LinkedHashSet<Integer>();
        // Walks up to, but not including, Object, so tagged fields of superclasses count too.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                EmvTagDefined defined = field.getAnnotation(EmvTagDefined.class);
                if (defined != null) {
                    // A set, so a tag declared on two fields appears once.
                    tags.add(defined.tag());
                }
            }
        }
        return tags;
    }

    public Set<Integer> getRelativeTags() {
        return getRelativeTags(getClass());
    }

    /** The value of a tag this class has no field for, as the device sent it. */
    public byte[] getExternal(int tag) {
        return externals.get(tag);
    }

    public void setExternal(int tag, byte[] value) {
        externals.put(tag, value);
    }

    public Map<Integer, byte[]> getExternals() {
        // The live map, not a copy: changes made through it change this object.
        return externals;
    }
}
