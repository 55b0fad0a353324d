// Stand-in for LoadSir (not served): the minified name of callback.Callback; b_2 is its
// OnReloadListener.
package e.i.a.b;

import com.kingja.loadsir.callback.Callback;

public abstract class a_2 extends Callback {
    public interface b_2 extends Callback.OnReloadListener {
    }
}
