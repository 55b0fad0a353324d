/*
 * A Task whose deliver step does nothing with the request it is given.
 */
package com.zaltavan.request.params;

final class NoOpTask implements Task {
    protected void deliver(StringRequest request) {
    }
}
