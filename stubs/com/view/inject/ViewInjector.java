/*
 * Stand-in for the outside view-injection library: sets each @BindView field of a target to the
 * view of that id under a root view.
 */
package com.view.inject;

import android.view.View;

import com.view.inject.view.annotation.BindView;

import java.lang.reflect.Field;

public class ViewInjector {

    public static void inject(Object target, View root) {
        for (Field field : target.getClass().getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(target, root.findViewById(bindView.id()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
