/*
 * Serializable holder for three related strings, with no behavior of its own.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

public class StringTriple implements Serializable {
    public String first;
    public String second;
    public String third;
}
