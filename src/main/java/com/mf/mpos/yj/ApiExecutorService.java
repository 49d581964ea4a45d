/*
 * Runs API calls one at a time on a background thread using reflection, and hands each result to a
 * callback on the Android main thread. run() wraps its arguments in a LongTask and queues it on a
 * single-thread executor. The LongTask takes the target method name from its caller's stack frame
 * and sets aside any argument with a one-parameter OnReturn method as the callback. When it runs,
 * it looks up that method on the wrapped object by the runtime types of the remaining arguments
 * and invokes it. If there is a callback, the worker posts it to the main looper and polls the
 * shared returnValue until the posted code sets it, so the next queued task waits for the callback
 * to finish.
 */
package com.mf.mpos.yj;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//background task executor, it is used to run api longtime task.
public class ApiExecutorService {
    private ExecutorService service;
    private Context appcxt;
    private String longTaskReturnFuncName;
    private Object longTaskObj;

    /**
     * Volatile so that a value written on the main thread is seen by the worker polling in
     * WaitRet; null means nothing has returned yet.
     */
    public volatile Object returnValue;
    public Handler handler;

    public ApiExecutorService(Object obj, Context context) {
        // A single worker thread means tasks run one at a time in submission order, and a task
        // blocked in WaitRet holds back all later ones.
        service = Executors.newSingleThreadExecutor();
        longTaskReturnFuncName = "OnReturn";
        longTaskObj = null;
        returnValue = null;
        handler = null;

        // Only the application context is kept; it supplies the main looper when the handler is
        // first made.
        appcxt = context.getApplicationContext();
        longTaskObj = obj;

    }

    //async callback function name
    public static String getLongTaskReturnFuncName(ApiExecutorService ths) {
        return ths.longTaskReturnFuncName;
    }

    //object whose method runs as the async task
    public static Object getLongTaskObj(ApiExecutorService ths) {
        return ths.longTaskObj;
    }

    //callback function set return value
    public void SetRet(Object val) {
        // Sets the shared value that WaitRet polls; any non-null value releases the waiting
        // worker.
        returnValue = val;
    }

    //worker thread waits until the posted runnable sets the return value
    public Object WaitRet(Runnable widthread) {
        // Cleared before posting so that a value left by an earlier call cannot end this wait
        // early.
        returnValue = null;
        mainLooperPost(widthread);

        // Polls every 100 ms with no timeout, and an interrupt is only printed before the loop
        // goes on. Called on the main thread, this would never return, because the posted runnable
        // could not run while that thread sleeps.
        while (true) {
            Object ret = returnValue;
            if (ret != null) {
                return ret;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //schedule task in main thread
    public void mainLooperPost(Runnable widthread) {
        // The handler is made on the first post and then reused; it is tied to the main looper, so
        // posted runnables run on the UI thread.
        if (handler == null) {
            handler = new Handler(appcxt.getMainLooper());
        }
        handler.post(widthread);
    }

    //submit long time task
    public Future<Object> run(Object... param) {
        // The LongTask must be built directly inside run(). Its constructor's stack trace has
        // itself at frame 0 and run() at frame 1, so frame 2 names the API method that called
        // run(), and that name must match a public method of the wrapped object.
        LongTask long_task = new LongTask(param);
        return service.submit(long_task);
    }

    // long time task container,it will run as serialized.
    public class LongTask implements Callable<Object> {

        public Object[] args;      // user task arguments
        public Method callbackMethod;
        public int argCount;      // user parameter count
        public Object result;     // task return object
        public Object callbackObj;
        public String methodName;        // task method


        public LongTask(Object[] param) {
            super();
            argCount = 0;
            result = null;
            callbackObj = null;
            // name of the API method that called run()
            methodName = new Exception().getStackTrace()[2].getMethodName();
            // The array is sized for every parameter, but only the first argCount slots are filled
            // because callbacks are left out.
            args = new Object[param.length];

            // Example: run(cb, 5, "x"), where cb has OnReturn(Object), gives callbackObj = cb,
            // args = {5, "x", null} and argCount = 2. If several arguments qualify, the last one
            // becomes the callback.
            int j = 0;
            for (Object arg : param) {
                Method m = findCallbackMethod(arg);//a parameter with a one-argument 'OnReturn' method is the callback
                if (m != null) {
                    callbackMethod = m;
                    callbackObj = arg;
                } else {
                    args[j] = arg;
                    j++;
                    argCount++;
                }
            }
        }

        public Method findCallbackMethod(Object obj) {
            // A null argument is not treated as a callback, so it is stored as a task argument.
            if (obj == null)
                return null;

            // getMethods lists public methods, inherited ones included, and the first OnReturn
            // taking one parameter is returned.
            Method[] methods = obj.getClass().getMethods();
            for (Method m : methods) {
                if (m.getName().equals(getLongTaskReturnFuncName(ApiExecutorService.this))
                        && m.getParameterTypes().length == 1) {
                    // Callbacks are anonymous classes, which are not public, so the method must be
                    // made accessible before it is invoked from this package.
                    m.setAccessible(true);
                    return m;
                }
            }
            return null;
        }

        public Class<?>[] getArgTypes() {
            // Boxed wrappers are mapped to primitives so that getMethod matches methods declared
            // with primitive parameters; for example, arguments (5L, "abc") give {long.class,
            // String.class}. A method declared with an Integer or Long parameter is therefore not
            // found, and every other type must equal the declared class exactly.
            Class<?>[] argTypes = new Class<?>[argCount];
            for (int i = 0; i < argCount; i++) {
                // A null argument throws here; call() catches the exception and the task ends with
                // a null result.
                argTypes[i] = args[i].getClass();
                if (argTypes[i].getName().equals("java.lang.Long"))
                    argTypes[i] = long.class;
                else if (argTypes[i].getName().equals("java.lang.Integer"))
                    argTypes[i] = int.class;
                else if (argTypes[i].getName().equals("java.lang.Boolean"))
                    argTypes[i] = boolean.class;
                else if (argTypes[i].getName().equals("java.lang.Float"))
                    argTypes[i] = float.class;
                else if (argTypes[i].getName().equals("java.lang.Byte"))
                    argTypes[i] = byte.class;
                else if (argTypes[i].getName().equals("java.lang.Short"))
                    argTypes[i] = short.class;
                else if (argTypes[i].getName().equals("java.lang.Character"))
                    argTypes[i] = char.class;
                else if (argTypes[i].getName().equals("java.lang.Double"))
                    argTypes[i] = double.class;

            }

            return argTypes;
        }

        @Override
        public Object call() {
            Log.w("LongTask", methodName + " start");

            try {
                // Only public methods, declared or inherited, are found. A failed lookup or
                // invocation is caught below and leaves result null, and that null is still passed
                // to the callback.
                Method method = getLongTaskObj(ApiExecutorService.this).getClass().getMethod(methodName, getArgTypes());

                // With more than 12 arguments the default branch is taken, so the method is not
                // invoked and result stays null.
                switch (argCount) {
                    case 0:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this));
                        break;
                    case 1:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0]);
                        break;
                    case 2:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1]);
                        break;
                    case 3:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2]);
                        break;
                    case 4:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3]);
                        break;
                    case 5:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4]);
                        break;
                    case 6:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5]);
                        break;
                    case 7:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
                        break;
                    case 8:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
                        break;
                    case 9:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8]);
                        break;
                    case 10:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]);
                        break;
                    case 11:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10]);
                        break;
                    case 12:
                        result = method.invoke(getLongTaskObj(ApiExecutorService.this), args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10], args[11]);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callbackObj != null) {
                // Blocks this worker until the main thread has run the callback; setting
                // returnValue to the non-null methodName is what ends WaitRet's polling.
                WaitRet(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callbackMethod.invoke(callbackObj, result);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        returnValue = methodName;
                    }
                });
            }

            Log.w("LongTask", methodName + " exit");
            // The Future from run() always yields null; the caller gets the result only through
            // the callback.
            return null;
        }

    }

}
