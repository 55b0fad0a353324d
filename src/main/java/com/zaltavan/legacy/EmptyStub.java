/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltavan.legacy;

public class EmptyStub {}
