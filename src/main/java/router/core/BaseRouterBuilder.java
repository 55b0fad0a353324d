package router.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.io.Serializable;

/**
 * One navigation request: the page URI ("yyw:///product"), the extras handed to the page and the
 * intent flags. Starting it hands it to the app's router, which finds the page registered for the
 * URI. The RouterBuilder classes of the app's modules are all this request under their own names.
 */
public abstract class BaseRouterBuilder<T extends BaseRouterBuilder<T>> {

    private final Context context;
    private final String uri;
    private final Bundle extras = new Bundle();
    private int flags;
    private int enterAnim = -1;
    private int exitAnim = -1;

    protected BaseRouterBuilder(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Puts a value of any supported type under the key; other objects go as their text. */
    public T putExtra(String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof String[]) {
            extras.putStringArray(key, (String[]) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return self();
    }

    public T putString(String key, String value) {
        return putExtra(key, value);
    }

    public T putInt(String key, int value) {
        return putExtra(key, value);
    }

    public T putBoolean(String key, boolean value) {
        return putExtra(key, value);
    }

    public T putParam(String key, Object value) {
        return putExtra(key, value);
    }

    public T withString(String key, String value) {
        return putExtra(key, value);
    }

    public T withInt(String key, int value) {
        return putExtra(key, value);
    }

    public T withBoolean(String key, boolean value) {
        return putExtra(key, value);
    }

    public T withStringArray(String key, String[] value) {
        return putExtra(key, value);
    }

    public T withParam(String key, Object value) {
        return putExtra(key, value);
    }

    public T withValue(String key, Object value) {
        return putExtra(key, value);
    }

    public T addParam(String key, Object value) {
        return putExtra(key, value);
    }

    public T addParamArray(String key, String[] value) {
        return putExtra(key, value);
    }

    public T addFlags(int flags) {
        this.flags |= flags;
        return self();
    }

    public T overridePendingTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return self();
    }

    /** Hands the request to the router, which opens the page registered for the URI. */
    public void navigate() {
        DefaultUriRequest request = new DefaultUriRequest(context, uri);
        request.putExtras(extras);
        if (flags != 0) {
            request.setIntentFlags(flags);
        }
        if (enterAnim != -1 || exitAnim != -1) {
            request.overridePendingTransition(enterAnim, exitAnim);
        }
        request.start();
    }

    public void start() {
        navigate();
    }

    public void open() {
        navigate();
    }
}
