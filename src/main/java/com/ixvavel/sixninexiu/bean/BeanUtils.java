/*
 * Copies matching properties by reflection: beanCopy walks the source's public methods and derives
 * a property name from each getter. It then asks findSetter for a target setter whose parameter
 * accepts the getter's type, after wrap boxes any primitives.
 */
package com.ixvavel.sixninexiu.bean;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Copies bean properties between two holders of different classes: every getX()/isX() of the source
 * whose name matches a one-argument setX() of the target with a compatible type.
 */
public class BeanUtils {

    /**
     * Does nothing if either side is null; target properties with no matching setter keep their
     * values.
     */
    public static void beanCopy(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Method getter : source.getClass().getMethods()) {
            String name = getter.getName();
            String prop;
            // getClass is skipped. For getYear_price the property is Year_price, so the setter
            // sought is setYear_price.
            if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                prop = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                prop = name.substring(2);
            } else {
                continue;
            }
            if (getter.getParameterTypes().length != 0 || Modifier.isStatic(getter.getModifiers())) {
                continue;
            }
            // An int getter matches an Integer setter and the reverse, because both types are
            // boxed before isAssignableFrom.
            Method setter = findSetter(target.getClass(), "set" + prop, getter.getReturnType());
            if (setter == null) {
                continue;
            }
            try {
                // A failing get or set is printed and skipped, so the remaining properties are
                // still copied.
                setter.invoke(target, getter.invoke(source));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Method findSetter(Class<?> type, String name, Class<?> valueType) {
        // Returns the first match in getMethods order, which Java leaves unspecified.
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && wrap(m.getParameterTypes()[0]).isAssignableFrom(wrap(valueType))) {
                return m;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }
}
