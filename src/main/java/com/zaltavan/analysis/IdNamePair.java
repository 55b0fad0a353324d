/*
 * Serializable holder pairing an integer id with a name.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

public class IdNamePair implements Serializable {
    public int id;
    public String name;
}
