/*
 * Empty interface that declares no methods, so an implementer has nothing to provide.
 */
package com.zaltavan.h1.cache;

public interface CacheListener {
}
