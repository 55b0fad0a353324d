// Stand-in for LoadSir (not served): the minified name of core.LoadSir (c: getDefault,
// b: beginBuilder, e: register); a_2 is its Builder (a: addCallback, e: setDefaultCallback, b: commit).
package e.j.a.c;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public class d_2 {

    private final LoadSir loadSir;

    private d_2(LoadSir loadSir) {
        this.loadSir = loadSir;
    }

    public static d_2 c() {
        return new d_2(LoadSir.getDefault());
    }

    public static a_2 b() {
        return new a_2(LoadSir.beginBuilder());
    }

    public LoadService e(Object target, Callback.OnReloadListener onReloadListener) {
        return loadSir.register(target, onReloadListener);
    }

    public static class a_2 {
        private final LoadSir.Builder builder;

        a_2(LoadSir.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(Callback callback) {
            builder.addCallback(callback);
            return this;
        }

        public a_2 e(Class<? extends Callback> defaultCallback) {
            builder.setDefaultCallback(defaultCallback);
            return this;
        }

        public void b() {
            builder.commit();
        }
    }
}
