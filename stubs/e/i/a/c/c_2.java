// Stand-in for LoadSir (not served): the minified name of core.LoadService in HomeActivity
// (a: showSuccess); every LoadService is one.
package e.i.a.c;

import com.kingja.loadsir.callback.Callback;

public abstract class c_2 {
    public abstract void showSuccess();

    public abstract void showCallback(Class<? extends Callback> callback);

    /** showSuccess() */
    public void a() {
        showSuccess();
    }
}
