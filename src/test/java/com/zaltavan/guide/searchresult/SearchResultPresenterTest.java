package com.zaltavan.guide.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.CategoryEntity;
import com.zaltavan.guide.entity.ProductEntity;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The search result list's rules: the first page replaces the list and sets the counts, a later
 * page appends and ends the list when short; sorting and brand and price filters go with each
 * request; empty parameters are not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultPresenterTest {

    private ShopServer server;
    private final Recorder view = new Recorder();
    private SearchResultPresenter presenter;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        presenter = new SearchResultPresenter(view, false);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void firstPageReplacesTheListAndALaterPageAppendsAndEnds() throws Exception {
        presenter.putParam("keyword", "vitamin");
        presenter.reloadPage(1);
        await(() -> view.page != null);
        assertEquals(names("Vitamin C tablets 100 pcs", "Vitamin B complex 60 pcs"), names(view.page));
        assertEquals(2, view.total);
        assertEquals(1, view.pageCount);

        presenter.reloadPage(2);
        await(() -> view.appended != null);
        assertTrue(view.appended.isEmpty());
        assertTrue(view.ended);
    }

    @Test
    public void sortAndFiltersShapeTheResult() throws Exception {
        presenter.putParam("sort", 5);
        presenter.reloadPage(1);
        await(() -> view.page != null);
        assertEquals("Digital thermometer", names(view.page).get(0));
        assertEquals(20, view.total);

        Attr relief = new Attr("Relief", 502);
        presenter.putAttrList("brands", Collections.singletonList(relief));
        presenter.putParam("pricestart", "10");
        view.page = null;
        presenter.reloadPage(1);
        await(() -> view.page != null);
        assertEquals(names("Ibuprofen 200mg 24 pcs"), names(view.page));
    }

    @Test
    public void emptyValuesAreNotSentAndAnEmptyListRemovesItsKey() {
        int before = presenter.getParamCount();
        presenter.putParam("keyword", "");
        presenter.putParam("categoryid", 0);
        assertEquals(before, presenter.getParamCount());

        Attr a = new Attr("a", 3);
        Attr b = new Attr("b", 7);
        List<Attr> both = new ArrayList<>();
        both.add(a);
        both.add(b);
        presenter.putAttrList("brands", both);
        assertEquals(before + 1, presenter.getParamCount());
        presenter.putAttrList("brands", new ArrayList<>());
        assertEquals(before, presenter.getParamCount());
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, names);
        return list;
    }

    private static List<String> names(List<MultiItemEntity> items) {
        List<String> list = new ArrayList<>();
        for (MultiItemEntity item : items) {
            if (item instanceof ProductEntity.Product) {
                list.add(((ProductEntity.Product) item).name);
            }
        }
        return list;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The list screen as the presenter sees it. */
    private static class Recorder implements SearchView {
        List<MultiItemEntity> page;
        List<MultiItemEntity> appended;
        int total;
        int pageCount;
        boolean ended;

        @Override public void setSortState(int total, int pageCount) { this.total = total; this.pageCount = pageCount; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showEmptyView() { ended = true; }
        @Override public void showProducts(List<MultiItemEntity> products) { appended = products; }
        @Override public void showNewProducts(List<MultiItemEntity> products) { }
        @Override public void showProductsPage(List<MultiItemEntity> products, boolean collapse) { page = products; }
        @Override public void showMoreProducts(List<MultiItemEntity> products) { }
        @Override public void updateItemCount(int itemCount, int newProductCount) { }
        @Override public void showSelectedAttrs(List<Attr> attrs) { }
        @Override public void showAttrFilter(List<Attr> categories) { }
        @Override public void showCategory(CategoryEntity category) { }
        @Override public void showAttributes(List<Attr> attrInfo) { }
        @Override public void onRefreshComplete() { }
        @Override public String getKeyword() { return "vitamin"; }
        @Override public void showMessage(String msg) { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }
}
