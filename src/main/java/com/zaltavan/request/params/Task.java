/*
 * Empty marker type returned by RequestFactory and implemented by NoOpTask.
 */
package com.zaltavan.request.params;

public interface Task {
}
