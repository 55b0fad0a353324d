/*
 * Lazily created singleton whose construction registers the LoadSir state layouts once. It also
 * holds a static Context for the rest of the library. The context is static and separate from the
 * instance. setContext must run before any getContext call, or getContext throws
 * NullPointerException.
 */
package com.zaltavan.library.base;

import android.content.Context;

import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.zaltavan.library.widget.AltWidget;
import com.zaltavan.library.widget.DefaultWidget;
import com.zaltavan.library.widget.DismissBlockedWidget;

import java.util.Objects;

public class LibraryInitializer {
    private static LibraryInitializer instance;
    private static Context context;

    private LibraryInitializer() {
        init();
    }

    public static Context getContext() {
        // Fails fast with a message if setContext has not yet stored a context.
        Objects.requireNonNull(context, "Context为空，请先注册Context");
        return context;
    }

    /**
     * The first call builds the instance and therefore runs init. Later calls return the same
     * object.
     */
    public static LibraryInitializer getInstance() {
        if (instance == null) {
            synchronized (LibraryInitializer.class) {
                if (instance == null) {
                    instance = new LibraryInitializer();
                }
            }
        }
        return instance;
    }


    private void init() {
        LoadSir.Builder builder = LoadSir.beginBuilder();
        builder.addCallback(new AltWidget());
        builder.addCallback(new DefaultWidget());
        builder.addCallback(new DismissBlockedWidget());
        // Pages registered with LoadSir start in the success state, showing their real content.
        builder.setDefaultCallback(SuccessCallback.class);
        builder.commit();
    }

    public void setContext(Context context) {
        LibraryInitializer.context = context;
    }
}
