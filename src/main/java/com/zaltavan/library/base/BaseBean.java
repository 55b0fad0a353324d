package com.zaltavan.library.base;

import java.io.Serializable;

/**
 * Base of the beans that a page's requests answer with.
 */
public class BaseBean implements Serializable {
}
