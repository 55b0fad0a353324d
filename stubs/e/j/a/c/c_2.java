// Stand-in for LoadSir (not served): the minified name of core.LoadService (c: showSuccess,
// b: showCallback); every LoadService is one.
package e.j.a.c;

import com.kingja.loadsir.callback.Callback;

public abstract class c_2 extends e.i.a.c.c_2 {
    /** showSuccess() */
    public void c() {
        showSuccess();
    }

    /** showCallback(callback) */
    public void b(Class<? extends Callback> callback) {
        showCallback(callback);
    }
}
