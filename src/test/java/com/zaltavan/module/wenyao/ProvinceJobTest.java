package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.util.SharedPre;
import com.zaltavan.widget.AutoScrollGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pharmacy's province: a signed-in user picks another one, which the server's session takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvinceJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void signedInUserChangesProvince() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);

        ActivityController<MedicineMainActivity> pharmacyScreen = Robolectric.buildActivity(MedicineMainActivity.class).setup();
        MedicineMainActivity pharmacy = pharmacyScreen.get();
        await(() -> pharmacy.allProvinces != null);
        Button location = pharmacy.findViewById(R.id.wenyao_medicine_title_location);
        location.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "Beijing".equals(location.getText().toString()));
        assertEquals("2", SharedPre.getProvinceID(pharmacy));
        // the guide's pictures have come too; closed, the pharmacy stops its gallery's timer
        AutoScrollGallery guide = pharmacy.findViewById(R.id.medicine_guide_gallery);
        LoopGalleryAdapter pictures = (LoopGalleryAdapter) guide.getAdapter();
        await(() -> guide.getCount() == 3 && pictures.getItems().stream().allMatch(picture -> picture.img != null));
        pharmacyScreen.pause().stop().destroy();
    }
}
