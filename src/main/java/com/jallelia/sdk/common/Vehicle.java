/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallelia.sdk.common;

public class Vehicle {

}
