// Stand-in for LoadSir (not served): the minified name of core.LoadSir in HomeActivity
// (b: getDefault, a: register).
package e.i.a.c;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public class d_2 {

    private final LoadSir loadSir;

    private d_2(LoadSir loadSir) {
        this.loadSir = loadSir;
    }

    public static d_2 b() {
        return new d_2(LoadSir.getDefault());
    }

    public LoadService a(Object target, Callback.OnReloadListener onReloadListener) {
        return loadSir.register(target, onReloadListener);
    }
}
