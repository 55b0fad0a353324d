// WMRouter stand-in (not served): the minified name of com.sankuai.waimai.router.core.UriRequest
// that some files use; every UriRequest is one.
package e.p.a.a.e;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public abstract class i_2 {
    /** getFields() */
    public abstract HashMap<String, Object> e();

    /** getContext() */
    public abstract Context b();

    /** setUri(uri) */
    public abstract i_2 r(Uri uri);

    /** start() */
    public abstract void s();
}
