/*
 * Builds a brace-nested selection string from the declared field names of classes, found by
 * reflection, skipping serialVersionUID, and logs the result. One method handles a single class;
 * the other joins several classes into one outer block.
 */
package com.welvevio.utils;

import com.welvevio.libs.utils.LogUtils;

import java.lang.reflect.Field;

public final class GraphQLUtils {

    public static String getClassAttributeName(final Class<?> objectClass, String params) {
        Field[]  fields        = objectClass.getDeclaredFields();
        StringBuffer message   = new StringBuffer();

        message.append("{");
        message.append(objectClass.getSimpleName());
        message.append(params);
        message.append("{");

        // Field order follows getDeclaredFields, which the JVM does not guarantee, so the output
        // order may differ from source order.
        for (Field field : fields) {
            if (!field.getName().equalsIgnoreCase("serialVersionUID")) {
                message.append(field.getName());
                message.append(",");
            }
        }
        // Drops the trailing comma left by the loop. For example, class User with params "(id:1)"
        // and fields id and name gives "{User(id:1){id,name}}".
        message     = message.delete(message.toString().length() - 1, message.toString().length());
        message.append("}}");

        LogUtils.d("--->>> "+message);

        return message.toString();
    }

    public static String getClassAttributeNames(final Class<?>[] objectClazzs,String params) {
        StringBuffer message       = new StringBuffer();
        message.append("{");
        for (Class<?> object : objectClazzs) {
            Field[] fields = object.getDeclaredFields();
            message.append(object.getSimpleName());
            message.append(params);
            message.append("{");
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].getName().equalsIgnoreCase("serialVersionUID")) {
                    message.append(fields[i].getName());
                    message.append(",");
                }

                if (i == (fields.length - 1)) {
                    message     = message.delete(message.toString().length() - 1, message.toString().length());
                    message.append("},");
                }
            }
        }
        message     = message.delete(message.toString().length() - 1, message.toString().length());
        message.append("}");

        LogUtils.e("message====== "+message);

        return message.toString();
    }

}
