// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): marks a field that
// ViewUtils.inject sets to the view with this id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();

    /** The id of the view to look in, 0 for the whole layout. */
    int parentId() default 0;
}
