// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by Maven Central): binds the
// @ViewInject fields and @OnClick methods of an activity or holder to the views of its layout.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface Finder {
        View find(int id, int parentId);
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, (id, parentId) -> {
            View parent = parentId == 0 ? view : view.findViewById(parentId);
            return parent == null ? null : parent.findViewById(id);
        });
    }

    public static void inject(Object handler, Activity activity) {
        injectObject(handler, (id, parentId) -> {
            View parent = parentId == 0 ? null : activity.findViewById(parentId);
            return parentId == 0 ? activity.findViewById(id) : parent == null ? null : parent.findViewById(id);
        });
    }

    private static void injectObject(final Object handler, Finder finder) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value(), inject.parentId());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("can't set " + field, e);
                    }
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                int[] ids = onClick.value();
                int[] parentIds = onClick.parentId();
                for (int i = 0; i < ids.length; i++) {
                    int parentId = i < parentIds.length ? parentIds[i] : 0;
                    View view = finder.find(ids[i], parentId);
                    if (view != null) {
                        view.setOnClickListener(v -> invoke(handler, method, v));
                    }
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, View view) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, view);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
