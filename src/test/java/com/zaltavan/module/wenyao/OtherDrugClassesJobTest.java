package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.other.MedicineOtherActivity;
import com.zaltavan.module.wenyao.other.MedicineOtherSecond;
import com.zaltavan.widget.AutoScrollGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The pharmacy's other drug types: a type lists its classes, a class its sub-classes, and one its drugs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherDrugClassesJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void typeClassesAndTheirDrugs() throws Exception {
        ActivityController<MedicineMainActivity> pharmacyScreen = Robolectric.buildActivity(MedicineMainActivity.class).setup();
        MedicineMainActivity pharmacy = pharmacyScreen.get();
        shadowOf((ListView) pharmacy.findViewById(R.id.medicine_main_lv)).performItemClick(1);
        MedicineOtherActivity type = Robolectric.buildActivity(MedicineOtherActivity.class,
                shadowOf(pharmacy).getNextStartedActivity()).setup().get();
        ListView classes = type.findViewById(R.id.wenyao_medicine_other_lv);
        await(() -> classes.getCount() == 1);
        shadowOf(classes).performItemClick(0);
        MedicineOtherSecond subClasses = Robolectric.buildActivity(MedicineOtherSecond.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        ListView subList = subClasses.findViewById(R.id.wenyao_medicine_other_second_lv);
        await(() -> subList.getCount() == 1);
        shadowOf(subList).performItemClick(0);
        DrugListActivity list = Robolectric.buildActivity(DrugListActivity.class,
                shadowOf(subClasses).getNextStartedActivity()).setup().get();
        ListView drugs = list.findViewById(R.id.druglist_drugList);
        await(() -> drugs.getAdapter().getCount() - drugs.getFooterViewsCount() == 1);
        // the pharmacy's provinces and its guide's pictures have come; closed, it stops its gallery's timer
        AutoScrollGallery guide = pharmacy.findViewById(R.id.medicine_guide_gallery);
        LoopGalleryAdapter pictures = (LoopGalleryAdapter) guide.getAdapter();
        await(() -> pharmacy.allProvinces != null && guide.getCount() == 3
                && pictures.getItems().stream().allMatch(picture -> picture.img != null));
        pharmacyScreen.pause().stop().destroy();
    }
}
