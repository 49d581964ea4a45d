/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through
 * reflection and invoking its get, getBoolean, getInt, getLong or set. Each method builds matching
 * parameter-type and argument arrays, looks the method up and invokes it statically. Any failure
 * other than IllegalArgumentException is swallowed, so a reader returns its default and set does
 * nothing visible.
 */
package com.mf.mpos.pub;

import android.content.Context;

import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class SystemPropertiesProxy {

	// 获取属性类

	public static String get(Context context, String strkey) {
		// Starts as the empty string, which is what comes back when the lookup or the call fails.
		String value = "";
		try {
			ClassLoader cl = context.getClassLoader();
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			// 参数
			Object[] valueArgs = new Object[1];
			valueArgs[0] = new String(strkey);
			Method get = SystemProperties.getMethod("get", typeArgs);
			// Passing the Class object as the receiver works because invoke ignores the receiver
			// for a static method.
			value = (String)get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * defValue is overwritten only when the call succeeds, so any swallowed failure, including a
	 * null key or default that makes new String throw, returns the caller's default.
	 */
	public static String get(Context context, String strkey, String defValue) {
		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("unchecked")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(strkey);
			valueArgs[1] = new String(defValue);
			Method get = SystemProperties.getMethod("get", typeArgs);
			defValue = (String)get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
		return defValue;
	}

	/**
	 * The boolean default is boxed for invoke, which unboxes it to match the primitive parameter
	 * type; the result is cast back to Boolean.
	 */
	public static Boolean getBoolean(Context context, String strkey,boolean defValue) {

		try {
			ClassLoader cl = context.getClassLoader();

			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = boolean.class;

			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(strkey);
			valueArgs[1] = new Boolean(defValue);
			Method get = SystemProperties.getMethod("getBoolean", typeArgs);
			defValue = (Boolean)get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
		return defValue;
	}

	public static Integer getInt(Context context, String strkey, int defValue) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = int.class;

			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(strkey);
			valueArgs[1] = new Integer(defValue);
			Method get = SystemProperties.getMethod("getInt", typeArgs);
			// The Integer result is unboxed into defValue and boxed again on return; getLong does
			// the same with Long.
			defValue = (Integer)get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
		return defValue;
	}

	public static Long getLong(Context context, String strkey, long defValue) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");

			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = long.class;
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(strkey);
			valueArgs[1] = new Long(defValue);
			Method get = SystemProperties.getMethod("getLong", typeArgs);
			defValue = (Long)get.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
		return defValue;
	}

	// 写属性方法
	public static void set(Context context, String strKey, String strValue) {
		// Nothing is returned, so a swallowed failure is invisible to the caller.
		try {
			ClassLoader cl = context.getClassLoader();
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			// 参数类型
			Class[] typeArgs = new Class[2];
			typeArgs[0] = String.class;
			typeArgs[1] = String.class;
			// 参数
			Object[] valueArgs = new Object[2];
			valueArgs[0] = new String(strKey);
			valueArgs[1] = new String(strValue);
			Method set = SystemProperties.getMethod("set", typeArgs);
			set.invoke(SystemProperties, valueArgs);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {

		}
	}
}
