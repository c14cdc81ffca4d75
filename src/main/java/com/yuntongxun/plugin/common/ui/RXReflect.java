/*
 * Finds a named field by walking from the target's class up through its superclasses, then reads
 * the field's value with access checks turned off.
 */
package com.yuntongxun.plugin.common.ui;

import java.lang.reflect.Field;

/**
 * Reads a (possibly private) field of an object, searching its class and superclasses.
 */
public class RXReflect<T> {

    private final Object mTarget;
    private final Field mField;

    /**
     * fieldType, when given, must match the field's type.
     */
    public RXReflect(Object target, String fieldName, Class<?> fieldType) {
        mTarget = target;
        Field found = null;
        // getDeclaredField sees only one class's own fields, which is why the loop walks upward. A
        // field with the same name but the wrong type is passed over and the search continues. A
        // null target finds nothing, so get then throws NoSuchFieldException.
        for (Class<?> c = target != null ? target.getClass() : null; c != null && found == null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                if (fieldType == null || fieldType.isAssignableFrom(f.getType())) {
                    found = f;
                }
            } catch (NoSuchFieldException ignored) {
            }
        }
        mField = found;
    }

    public boolean hasField() {
        return mField != null;
    }

    @SuppressWarnings("unchecked")
    public T get() throws IllegalAccessException, NoSuchFieldException {
        if (mField == null) {
            throw new NoSuchFieldException();
        }
        mField.setAccessible(true);
        return (T) mField.get(mTarget);
    }
}
