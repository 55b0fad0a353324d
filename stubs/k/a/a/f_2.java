// Stand-in for Luban's OnCompressListener (top.zibin.luban, not served by Maven Central), under the
// minified name the code uses (a: onStart).
package k.a.a;

import java.io.File;

public interface f_2 {
    void a();

    void onSuccess(File file);

    void onError(Throwable e);
}
