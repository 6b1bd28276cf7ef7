/*
 * Wraps Java reflection so that lookups log their failures and return null instead of throwing.
 * getMethod, getClass and getField each resolve one member or class by name. dump walks an
 * object's class hierarchy and prints each non-static, non-transient, non-synthetic field name and
 * value to a PrintWriter in a single line.
 */
package com.huawei.aod.testutils;

import com.huawei.aod.utils.HwLog;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflect utils.
 */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    /**
     * Get method.
     *
     * @param clazz class.
     * @param funcName function name.
     * @param parameterTypes parameter type.
     * @return method.
     */
    public static Method getMethod(Class<?> clazz, String funcName, Class<?>... parameterTypes) {
        if (clazz == null || funcName == null) {
            return null;
        }
        try {
            // Class.getMethod finds public methods only, including inherited ones.
            return clazz.getMethod(funcName, parameterTypes);
        } catch (SecurityException | NoSuchMethodException ignored) {
            HwLog.error(TAG, funcName + ", not such method.");
        }
        return null;
    }

    /**
     * Get class.
     *
     * @param className class name.
     * @return class.
     */
    public static Class<?> getClass(String className) {
        try {
            // Class.forName also initializes the class the first time it is loaded.
            return Class.forName(className);
        } catch (ClassNotFoundException ignored) {
            HwLog.error(TAG, "className not found:" + className);
        }
        return null;
    }

    /**
     * Get field.
     *
     * @param cls class.
     * @param fieldName field name.
     * @return field.
     */
    public static Field getField(Class<?> cls, String fieldName) {
        if (cls == null || fieldName == null) {
            return null;
        }

        try {
            // Class.getField sees public fields only, including inherited ones.
            return cls.getField(fieldName);
        } catch (SecurityException e) {
            HwLog.error(TAG, "SecurityException:" + e.getClass());
        } catch (NoSuchFieldException ignored) {
            HwLog.error(TAG, ", no such field.");
        }
        return null;
    }

    private static boolean skipField(int modifiers) {
        // Static and transient fields are left out of dump output.
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers);
    }

    /**
     * Dump data.
     *
     * @param dumpObj dump object.
     * @param pw printer.
     */
    public static void dump(Object dumpObj, PrintWriter pw) {
        if (dumpObj == null || pw == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("dump { ");
        Class<?> cls = dumpObj.getClass();
        boolean isFirst = true;
        // The loop climbs the superclasses up to Object, appending each class name before that
        // class's own declared fields.
        while (cls != null) {
            builder.append(" ").append(cls.getName());
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                int fieldModifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped.
                if (!skipField(fieldModifiers) && !field.isSynthetic()) {
                    if (!isFirst) {
                        builder.append(", ");
                    }
                    try {
                        // setAccessible lets private fields be read. If reading still fails, only
                        // the name stays out and a warning is logged.
                        field.setAccessible(true);
                        builder.append(field.getName())
                                .append(": ")
                                .append(field.get(dumpObj));
                    } catch (IllegalAccessException e) {
                        HwLog.warn(TAG, " dump error");
                    }
                    // isFirst is cleared even when a read failed, so later fields still get a
                    // leading separator.
                    isFirst = false;
                }
            }
            cls = cls.getSuperclass();
        }
        pw.print(builder.append(" }"));
    }
}
