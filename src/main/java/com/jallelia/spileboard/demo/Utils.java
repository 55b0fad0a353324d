/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallelia.spileboard.demo;

public class Utils {
}
