package com.zaltavan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.entity.ProductEntity;
import com.zaltavan.network.PhotoBuyRepository;
import com.zenlavel.android.net.Venus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ShopServer;

/** Photo-buy: a photo finds its products and joins the history, which lists it, hands it back when picked, and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoBuyJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        // a phone's device id, which the page statistics read
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "6d1f0a9e2b7c4835");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void photoFindsProductsAndHistoryListsPicksAndClearsIt() throws Exception {
        ProductBean.DataBean found = new PhotoBuyRepository().uploadImage(photoOf("Vitamin C")).blockingFirst();
        assertTrue(found.getItems().size() > 0);
        for (ProductEntity.Product product : found.getItems()) {
            assertTrue(product.name.contains("Vitamin C"));
        }

        ActivityController<HistoryPhotoBuyActivity> controller = Robolectric.buildActivity(HistoryPhotoBuyActivity.class).setup();
        HistoryPhotoBuyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.history);
        PhotoBuyHistoryAdapter adapter = (PhotoBuyHistoryAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        assertTrue(adapter.getItem(0) instanceof DateHeaderItem);
        PhotoBuyHistory.PhotoBuyList.ImageInfo photo = (PhotoBuyHistory.PhotoBuyList.ImageInfo) adapter.getItem(1);

        adapter.getOnItemClickListener().onItemClick(adapter, list, 1);
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.url, ((PhotoBuyHistory.PhotoBuyList.ImageInfo) picked.getSerializableExtra("data")).url);

        activity.findViewById(R.id.del_btn).performClick();
        waitFor(() -> adapter.getData().isEmpty());
    }

    private static File photoOf(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
