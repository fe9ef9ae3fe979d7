package com.lannoto.video;

import java.lang.reflect.Field;

/**
 * Reflection helper: sets a field by name on an object, looking through its superclasses, whatever
 * the field's visibility. A field that is not found is left alone.
 */
public class BeanUtils {

    public static void setFieldValue(Object object, String fieldName, Object value) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return;
            }
        }
    }
}
