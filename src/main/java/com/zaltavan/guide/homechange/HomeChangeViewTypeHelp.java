/*
 * Declares a public class with no fields or methods.
 */
package com.zaltavan.guide.homechange;

public class HomeChangeViewTypeHelp {

}
