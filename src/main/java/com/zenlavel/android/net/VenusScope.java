/*
 * Package-private Dagger scope annotation, kept at runtime.
 */
package com.zenlavel.android.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@interface VenusScope {
}
