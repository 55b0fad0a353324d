/*
 * An empty class with no fields or methods.
 */
package com.zaltavan.ui.viewmodel;

public class UiPlaceholder {
}
