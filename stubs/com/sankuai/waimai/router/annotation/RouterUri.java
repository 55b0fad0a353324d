// Stand-in for WMRouter's @RouterUri (com.sankuai.waimai.router, not served by Maven Central).
// Kept at run time: DefaultRootUriHandler finds the annotated activities and handlers on the class path.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterUri {
    String scheme() default "";

    String host() default "";

    String[] path();

    boolean exported() default false;

    Class[] interceptors() default {};
}
