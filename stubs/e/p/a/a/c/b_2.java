// WMRouter stand-in (not served): the minified name of common.DefaultUriRequest used by some files,
// with its minified members.
package e.p.a.a.c;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import e.p.a.a.e.d_2;

public class b_2 extends DefaultUriRequest {

    public b_2(Context context, String uri) {
        super(context, uri);
    }

    /** putExtra(name, String) */
    public b_2 A(String name, String value) {
        putExtra(name, value);
        return this;
    }

    /** putExtra(name, int) */
    public b_2 z(String name, int value) {
        putExtra(name, value);
        return this;
    }

    /** putExtra(name, boolean) */
    public b_2 B(String name, boolean value) {
        putExtra(name, value);
        return this;
    }

    /** putExtra(name, String[]) */
    public b_2 C(String name, String[] value) {
        putExtra(name, value);
        return this;
    }

    /** putExtras(bundle) */
    public b_2 D(Bundle extras) {
        putExtras(extras);
        return this;
    }

    /** setIntentFlags(flags) */
    public b_2 F(int flags) {
        setIntentFlags(flags);
        return this;
    }

    /** setLimitPackage(limit) */
    public b_2 G(boolean limit) {
        setLimitPackage(limit);
        return this;
    }

    /** from(source) */
    public b_2 w(int from) {
        from(from);
        return this;
    }

    /** activityRequestCode(requestCode) */
    public b_2 u(int requestCode) {
        activityRequestCode(requestCode);
        return this;
    }

    /** onComplete(listener) */
    public b_2 x(d_2 listener) {
        onComplete(listener);
        return this;
    }
}
