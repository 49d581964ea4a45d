/*
 * Converts commands into payload bytes and reply bytes into response objects, using the
 * InstructionField annotations. pack writes the spec's command code and then each annotated field
 * through its codec: fixed fields at their exact size, all others behind a 2-byte BCD length.
 * unpack walks the same ordered field list over the reply. Field lists and codec instances are
 * cached per class in concurrent maps, so one codec instance serves all callers.
 */
package com.newland.mpos.payswiff.mtypex.protocol;

import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns a command into the bytes its annotations describe (the 2-byte command code, then the indexed fields
 * through their codecs) and reads reply fields back into a response class.
 */
public final class InstructionPacker {

	private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();
	private static final Map<Class<?>, FieldCodec> CODECS = new ConcurrentHashMap<Class<?>, FieldCodec>();

	private InstructionPacker() {
	}

	public static byte[] pack(AbstractRequest request) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] code = request.getSpec().code();
		out.write(code, 0, code.length);
		for (Field f : fieldsOf(request.getClass())) {
			InstructionField def = f.getAnnotation(InstructionField.class);
			Object value;
			try {
				value = f.get(request);
			} catch (IllegalAccessException e) {
				throw new DeviceInvokeException("cannot read field " + f.getName());
			}
			FieldCodec codec = codecOf(def.codec());
			if (isFixed(def)) {
				// A null fixed field is sent as maxLength zero bytes. An encoded value of any
				// other size throws before any byte is written.
				byte[] b = value == null ? new byte[def.maxLength()] : codec.encode(value, def.maxLength());
				if (b.length != def.maxLength()) {
					throw new DeviceInvokeException(def.name() + "(" + f.getName() + ") should be " + def.maxLength()
							+ " bytes but is " + b.length);
				}
				out.write(b, 0, b.length);
			} else {
				// A null variable field becomes an empty value with length 00 00, which throws
				// when minLength is above 0.
				byte[] b = value == null ? new byte[0] : codec.encode(value, -1);
				if (b.length > def.maxLength() || b.length < def.minLength()) {
					throw new DeviceInvokeException(def.name() + "(" + f.getName() + ") length " + b.length
							+ " out of " + def.minLength() + ".." + def.maxLength());
				}
				// The length is 4 BCD digits in 2 bytes: a 12-byte value gets 00 12.
				byte[] len = ISOUtils.intToBCD(b.length, 4, true);
				out.write(len, 0, len.length);
				out.write(b, 0, b.length);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Reads the fields of cls from data[offset..end). Fields past the end of the data are left unset.
	 */
	public static <T> T unpack(byte[] data, int offset, int end, Class<T> cls) {
		T target = newInstance(cls);
		int pos = offset;
		for (Field f : fieldsOf(cls)) {
			// Once the data runs out, the remaining fields keep their defaults, so a shorter reply
			// is accepted. A field that is cut off partway through throws instead.
			if (pos >= end) {
				break;
			}
			InstructionField def = f.getAnnotation(InstructionField.class);
			int len;
			if (isFixed(def)) {
				len = def.maxLength();
			} else {
				if (pos + 2 > end) {
					throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "reply ends inside the length of " + f.getName());
				}
				// A variable field is read the same way pack wrote it: first the 2-byte BCD
				// length, then that many bytes.
				len = ISOUtils.bcdToInt(data, pos, 2);
				pos += 2;
			}
			if (pos + len > end) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "reply ends inside " + f.getName());
			}
			try {
				f.set(target, codecOf(def.codec()).decode(data, pos, len));
			} catch (IllegalAccessException e) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "cannot set field " + f.getName(), e);
			}
			pos += len;
		}
		return target;
	}

	private static boolean isFixed(InstructionField def) {
		// minLength must be above 0, so a field with both lengths 0 counts as variable and is sent
		// as 00 00.
		return def.minLength() > 0 && def.minLength() == def.maxLength();
	}

	private static <T> T newInstance(Class<T> cls) {
		try {
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "cannot create " + cls.getName(), e);
		}
	}

	private static FieldCodec codecOf(Class<? extends FieldCodec> cls) {
		FieldCodec codec = CODECS.get(cls);
		if (codec == null) {
			// Each codec class is created once and then shared, so a codec must keep no per-call
			// state.
			codec = newInstance(cls);
			CODECS.put(cls, codec);
		}
		return codec;
	}

	private static List<Field> fieldsOf(Class<?> cls) {
		List<Field> fields = FIELDS.get(cls);
		if (fields == null) {
			fields = new ArrayList<Field>();
			// Superclass fields are collected too. The sort is stable, so fields with equal index
			// keep the order they were found in, subclass first.
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.isAnnotationPresent(InstructionField.class)) {
						f.setAccessible(true);
						fields.add(f);
					}
				}
			}
			fields.sort(Comparator.comparingInt(f -> f.getAnnotation(InstructionField.class).index()));
			FIELDS.put(cls, fields);
		}
		return fields;
	}
}
