/*
 * Generic single-method conversion that takes a T value and returns an R result.
 */
package com.zenlavel.android.net;

interface Encrypt<R, T> {
    R encrypt(T value);
}
