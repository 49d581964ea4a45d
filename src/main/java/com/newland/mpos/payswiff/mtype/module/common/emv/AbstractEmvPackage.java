package com.newland.mpos.payswiff.mtype.module.common.emv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the EMV value objects: their {@link EmvTagDefined} fields are packed to and read from TLV by the EMV
 * packager. Tags the device sends that no field names are kept as externals.
 */
public abstract class AbstractEmvPackage {

	/**
	 * Keyed by tag. Setting a tag again replaces its value.
	 */
	private final Map<Integer, byte[]> externals = new HashMap<Integer, byte[]>();

	/** The tags of cls's tagged fields, in declaration order (superclass fields first). */
	public static Set<Integer> getRelativeTags(Class<?> cls) {
		// A LinkedHashSet keeps field order and keeps a tag that two fields share only once.
		Set<Integer> tags = new LinkedHashSet<Integer>();
		for (Field f : getTaggedFields(cls)) {
			tags.add(f.getAnnotation(EmvTagDefined.class).tag());
		}
		return tags;
	}

	/** The tagged fields of cls, superclass fields first. */
	public static List<Field> getTaggedFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Superclass first, so inherited tags come before the subclass's own.
		if (cls.getSuperclass() != null) {
			fields.addAll(getTaggedFields(cls.getSuperclass()));
		}
		for (Field f : cls.getDeclaredFields()) {
			if (f.isAnnotationPresent(EmvTagDefined.class)) {
				fields.add(f);
			}
		}
		return fields;
	}

	public Set<Integer> getRelativeTags() {
		return getRelativeTags(getClass());
	}

	/** The value of a tag the device returned that has no field here, or null. */
	public byte[] getExternal(int tag) {
		// Null both for an absent tag and for one stored with a null value.
		return externals.get(tag);
	}

	public void setExternal(int tag, byte[] value) {
		externals.put(tag, value);
	}
}
