/*
 * A package-private Runnable whose run method is empty.
 */
package com.zaltavan.util;

class WidgetTask implements Runnable {

    @Override
    public void run() {
    }
}
