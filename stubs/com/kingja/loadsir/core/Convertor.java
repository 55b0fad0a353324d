// Stand-in for LoadSir (com.kingja.loadsir, not served by Maven Central): maps a value to the state
// LoadService.showWithConvertor shows.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
