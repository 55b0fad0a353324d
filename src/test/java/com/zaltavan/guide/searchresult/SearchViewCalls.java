package com.zaltavan.guide.searchresult;

import com.zaltavan.library.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The result list tests' record of what the list's presenter tells its view. */
public final class SearchViewCalls {

    private SearchViewCalls() {
    }

    /** Names the calls the list's presenter makes on its view from now on (its category answer shows nothing). */
    public static Set<String> of(ProductListActivity list) {
        Set<String> calls = ConcurrentHashMap.newKeySet();
        try {
            Field presenter = BaseActivity.class.getDeclaredField("presenter");
            presenter.setAccessible(true);
            Field view = SearchResultPresenter.class.getDeclaredField("view");
            view.setAccessible(true);
            view.set(presenter.get(list), Proxy.newProxyInstance(SearchView.class.getClassLoader(), new Class<?>[] {SearchView.class},
                    (proxy, method, args) -> {
                        try {
                            return method.invoke(list, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        } finally {
                            calls.add(method.getName());
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return calls;
    }
}
