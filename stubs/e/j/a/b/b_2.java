// Stand-in for LoadSir (not served): the minified name of callback.SuccessCallback (the content
// state).
package e.j.a.b;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.SuccessCallback;

public class b_2 extends SuccessCallback {
    public b_2(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }
}
