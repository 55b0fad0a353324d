// Stand-in for a minified outside library (not identifiable from its use): the home screen calls
// it once at start with itself and a value the library derives from it. It does nothing here.
package e.t.a;

import android.content.Context;

public class a_2 {

    public static Object b(Context context) {
        return context.getPackageName();
    }

    public static void a(Context context, Object value) {
    }
}
