/*
 * Runs Controler methods by name on a background thread. Run wraps a name and its arguments in a
 * LongTask and submits it; call finds the method by reflection from the arguments' runtime classes
 * and invokes it. The result, or the exception that stopped the call, goes to the one listener set
 * with SetReturnListener. Because the pool has a single thread, tasks run one at a time in the
 * order they were submitted.
 */
package com.mf.mpos.pub;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControlerAsync {
	/**
	 * Gets the name given to Run and the call's result: null for a void method or for more than
	 * twelve arguments, or the exception that was thrown.
	 */
	public interface IReturnListener {
		void OnReturn(String FunName, Object obj);
	}

	private ExecutorService service;
	/**
	 * Read only when a task finishes, so a later SetReturnListener also takes over tasks that are
	 * already queued.
	 */
	private IReturnListener slistener = null;
	private static ControlerAsync _ControlerAsync = null;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards; the
	 * public constructor still allows separate objects, each with its own thread.
	 */
	public static ControlerAsync Instance() {
		if (_ControlerAsync == null)
			_ControlerAsync = new ControlerAsync();
		return _ControlerAsync;
	}

	/**
	 * One worker thread runs the queued tasks strictly one after another, so a slow Controler call
	 * delays every later one.
	 */
	public ControlerAsync() {
		service = Executors.newFixedThreadPool(1);
	}

	public void SetReturnListener(IReturnListener l) {
		slistener = l;
	}

	/**
	 * One queued call; the number of arguments picks the case in call.
	 */
	public class LongTask implements Callable<Object> {
		public String methodname;
		public Object[] parameters;

		public LongTask(String methodname, Object[] parameters) {
			this.methodname = methodname;
			this.parameters = parameters;
		}

		/**
		 * getMethod matches on each argument's runtime class, so the method must be public and
		 * take exactly those types. An int parameter does not match an Integer argument, and a
		 * supertype parameter does not match a subclass argument; both give NoSuchMethodException.
		 * The LongTask itself is passed as the receiver, which invoke ignores only for static
		 * methods.
		 */
		@Override
		public Object call() throws IllegalAccessException,
				NoSuchMethodException, InvocationTargetException {
			Object obj = null;
			try {
			// Each case handles one arity from zero to twelve; a null argument throws
			// NullPointerException at getClass, and the catch below delivers it as the result.
			switch (parameters.length) {
			case 0:
				obj = Controler.class.getMethod(methodname).invoke(this);
				break;
			case 1:
				java.lang.reflect.Method amethod = Controler.class
						.getMethod(methodname, parameters[0].getClass());
				obj = amethod.invoke(this, parameters[0]);
				break;
			case 2:
				java.lang.reflect.Method bmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass());
				obj = bmethod.invoke(this, parameters[0], parameters[1]);
				break;
			case 3:
				java.lang.reflect.Method cmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass());
				obj = cmethod.invoke(this, parameters[0], parameters[1],
						parameters[2]);
				break;
			case 4:
				java.lang.reflect.Method dmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass());
				obj = dmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3]);
				break;
			case 5:
				java.lang.reflect.Method emethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass());
				obj = emethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4]);
				break;
			case 6:
				java.lang.reflect.Method fmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass());
				obj = fmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5]);
				break;
			case 7:
				java.lang.reflect.Method gmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass());
				obj = gmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6]);
				break;
			case 8:
				java.lang.reflect.Method hmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass(),
								parameters[7].getClass());
				obj = hmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6], parameters[7]);
				break;
			case 9:
				java.lang.reflect.Method imethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass(),
								parameters[7].getClass(),
								parameters[8].getClass());
				obj = imethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6], parameters[7],
						parameters[8]);
				break;
			case 10:
				java.lang.reflect.Method jmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass(),
								parameters[7].getClass(),
								parameters[8].getClass(),
								parameters[9].getClass());
				obj = jmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6], parameters[7],
						parameters[8], parameters[9]);
				break;
			case 11:
				java.lang.reflect.Method kmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass(),
								parameters[7].getClass(),
								parameters[8].getClass(),
								parameters[9].getClass(),
								parameters[10].getClass());
				obj = kmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6], parameters[7],
						parameters[8], parameters[9], parameters[10]);
				break;
			case 12:
				java.lang.reflect.Method lmethod = Controler.class
						.getMethod(methodname, parameters[0].getClass(),
								parameters[1].getClass(),
								parameters[2].getClass(),
								parameters[3].getClass(),
								parameters[4].getClass(),
								parameters[5].getClass(),
								parameters[6].getClass(),
								parameters[7].getClass(),
								parameters[8].getClass(),
								parameters[9].getClass(),
								parameters[10].getClass(),
								parameters[11].getClass());
				obj = lmethod.invoke(this, parameters[0], parameters[1],
						parameters[2], parameters[3], parameters[4],
						parameters[5], parameters[6], parameters[7],
						parameters[8], parameters[9], parameters[10],
						parameters[11]);
				break;
			// More than twelve arguments are not invoked at all, and the listener receives null,
			// the same as for a void method.
			default:
				obj = null;
			}
			} catch (Exception e) {
				obj = e;
			}
			// Needs SetReturnListener to have been called first. An exception from the call is
			// handed to the listener as the result object.
			slistener.OnReturn(methodname, obj);
			return null;
		}
	}

	/**
	 * Returns at once; calling with no arguments gives an empty array, which selects case 0.
	 */
	public void Run(String methodname, Object... parameters) {
		LongTask task = new LongTask(methodname, parameters);
		// The Future is dropped, so callers learn the result, or the exception that stopped the
		// call, only through the listener.
		service.submit(task);
	}

}
