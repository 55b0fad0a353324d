// Stand-in for the China Merchants Bank pay keyboard (cmb.pb), which can't be had here: it takes no URL, so the
// page goes on loading it as a plain link and nothing is paid.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
