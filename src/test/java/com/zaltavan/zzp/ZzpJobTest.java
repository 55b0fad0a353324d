package com.zaltavan.zzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.ZhiNengZhaoYaoResActivity;
import com.zaltavan.ZiNengZhaoYaoActivity;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.SearchViewCalls;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * Finding medicine by symptom: the symptom page (yyw:///zzp) lists the server's symptom groups; a
 * symptom opens the product list of its products, one the server's diseases know opens the symptom
 * screen, whose ticked symptoms go on to the results.
 */
@RunWith(RobolectricTestRunner.class)
public class ZzpJobTest {

    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void theSymptomPageListsItsGroupsAndASymptomLeadsToItsProducts() throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a2c4e6f8b1d3059");
        ZzpActivity page = Robolectric.buildActivity(ZzpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///zzp"))).setup().get();
        ViewGroup groups = page.findViewById(R.id.category_left);
        ViewGroup symptoms = page.findViewById(R.id.category_right);
        await(() -> texts(symptoms).contains("Pain"));
        assertEquals(List.of("全部", "Cold and cough", "Aches and pains", "Women's health"), texts(groups));
        assertTrue(texts(symptoms).containsAll(List.of("Cold and cough", "Cough", "Fever", "Aches and pains", "Back pain")));

        find(symptoms, "Pain").performClick();
        Intent products = shadowOf(app).getNextStartedActivity();
        assertEquals("yyw:///productlist", products.getDataString());
        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, products).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> texts(rows).contains("¥8.80"));
        assertTrue(texts(rows).contains("¥12.50"));
        // and its filter drawer gets the found products' filters
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> filters.getAdapter() != null);
        // and its answers on the found products' categories and filters are in
        await(() -> shown.contains("showCategory") && shown.contains("showSelectedAttrs"));

        // a disease the server knows opens the symptom screen on it
        find(symptoms, "Cough").performClick();
        Intent symptom = shadowOf(app).getNextStartedActivity();
        assertEquals(ZiNengZhaoYaoActivity.class.getName(), symptom.getComponent().getClassName());
        assertEquals("Cough", symptom.getStringExtra("extra_word"));
    }

    @Test
    public void theSymptomScreensTickedSymptomsGoToTheResults() throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a2c4e6f8b1d3059");
        // as the symptom page opens it
        Intent intent = new Intent(app, ZiNengZhaoYaoActivity.class).putExtra("extra_word", "Cough");
        ZiNengZhaoYaoActivity screen = Robolectric.buildActivity(ZiNengZhaoYaoActivity.class, intent).setup().get();
        ViewGroup signs = screen.findViewById(R.id.layoutZhenzhuang);
        await(() -> signs.getChildCount() > 0);
        assertEquals(List.of("Dry cough", "Phlegm", "Sore throat", "Cold"), texts(signs));
        TextView next = screen.findViewById(R.id.textNextBtn);
        assertEquals("我没有这些症状，下一步", next.getText().toString());

        ((CheckBox) find(signs, "Cold")).performClick();
        assertEquals("下一步", next.getText().toString());
        screen.findViewById(R.id.layoutNextBtn).performClick();
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhiNengZhaoYaoResActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(List.of("Cold"), results.getStringArrayListExtra("selSymptoms"));
        assertEquals("Cough", results.getStringExtra("extra_word"));
    }

    /** The shown view whose text (or whose own text view's) is the text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view instanceof CheckBox ? view : (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 30000);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theGroupsThatArriveWhileThePageIsStoppedShowOnReturn() throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7a2c4e6f8b1d3059");
        ActivityController<ZzpActivity> opening = Robolectric.buildActivity(ZzpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///zzp"))).create().start().postCreate(null).resume();
        ZzpActivity page = opening.get();
        // the user switches apps before the groups arrive
        opening.pause().stop().saveInstanceState(new Bundle());
        await(() -> page.categories.size() > 1);
        shadowOf(Looper.getMainLooper()).idle();

        opening.restart().resume();
        assertEquals(List.of("全部", "Cold and cough", "Aches and pains", "Women's health"),
                texts(page.findViewById(R.id.category_left)));
    }
}
