/*
 * Shows the logistics tracking of one order package: the header with picture, order number and
 * date, the carrier and tracking number with a copy button, a timeline of tracking events, an
 * optional notice text and an optional doctor card. onCreate finds the doctor views, creates the
 * adapter and reads pageFlag. It then fetches a console config value behind a progress dialog. On
 * success or failure the callback calls loadOrderInfo, which binds the intent's logistics object
 * through bindPackageInfo. Binding starts two more requests, one for the notice layer and one for
 * the doctor card, and their callbacks write back into the views found during binding.
 */
package com.zaltavan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.adapter.PackageListAdapter;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.NewLayerVO;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.SeatDoctorVo;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.network.NewLayerRepository;
import com.zaltavan.network.SeatDoctorRepository;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PackageDetailActivity extends BaseOrderActivity {

    private ImageView iv_order_goods_main_pic;
    private ImageView iv_right_arrow;
    private TextView tv_order_date;
    private TextView tv_order_number;
    private String orderNumber;
    private LinearLayout ll_order_info;

    private ImageView img_person_doc;
    private TextView copy;
    private TextView ordercode;
    private TextView company;
    private TextView wuliuContent;
    private PackageListAdapter adapter;
    private String pageFlag;
    private String doctorJumpUrl;
    private String prescriptionPicShowStatus;

    /**
     * Looks up its own views instead of relying on initView. It expects orderNumber, pageFlag,
     * adapter and doctorLayout to be assigned already, which onCreate and loadOrderInfo do before
     * calling it.
     */
    private void bindPackageInfo(OrderChildLogisticsVO orderChildLogisticsVO) {
        ll_order_info = (LinearLayout) findViewById(R.id.ll_order_info);
        iv_order_goods_main_pic = (ImageView) findViewById(R.id.iv_order_goods_main_pic);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        iv_right_arrow= (ImageView) findViewById(R.id.iv_right_arrow);
        // 处方 显示
        if ("0".equals(orderChildLogisticsVO.isAllContainCfy)) { // 不包含处方,正常显示配置图片
            com.zaltavan.net.image.ImageLoader2.load(this,orderChildLogisticsVO.picUrl, iv_order_goods_main_pic);
        } else { // 包含处方
            if ("1".equals(prescriptionPicShowStatus)) { // 处方图片展示
                com.zaltavan.net.image.ImageLoader2.load(this,orderChildLogisticsVO.picUrl, iv_order_goods_main_pic);
            }else{
                iv_order_goods_main_pic.setBackgroundResource(R.drawable.icon_prescription);
            }
        }
        tv_order_number.setText(orderNumber);
        // Any pageFlag other than "orderDetail", including null when the extra is missing, makes
        // the header row open order detail for orderNumber. Taps are debounced to at most one per
        // 1000 ms.
        if ("orderDetail".equals(pageFlag)) {
            ll_order_info.setOnClickListener(null);
            iv_right_arrow.setVisibility(View.GONE);
        }else{
            iv_right_arrow.setVisibility(View.VISIBLE);
            ClickUtils.applySingleDebouncing(ll_order_info, 1000L, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportClick("I3078");
                    Intent intent = IntentUtils.buildIntent(PackageDetailActivity.this, R.string.host_order_detail);
                    intent.putExtra("order_id", orderNumber);
                    startActivity(intent);
                }
            });
        }

        copy = (TextView) findViewById(R.id.packagedetail_copy_tv);
        copy.setOnClickListener(this);
        ordercode = (TextView) findViewById(R.id.packagedetail_ordercode);
        company = (TextView) findViewById(R.id.orderdetail_company);
        wuliuContent = (TextView) findViewById(R.id.textWuliu);
        ListView listView = (ListView) findViewById(R.id.package_listView_id);
        listView.setAdapter(adapter);
        TextView textStatus = (TextView) findViewById(R.id.packagedetail_orderstatus);
        textStatus.setText(orderChildLogisticsVO.logisticStatus);
        company.setText(orderChildLogisticsVO.expressCompany);
        ordercode.setText(orderChildLogisticsVO.trackingNumber);
        // The copy button shows only for a tracking number that is not blank and is not the
        // literal "暂无".
        if (!StringUtils.isBlank(orderChildLogisticsVO.trackingNumber) && !orderChildLogisticsVO.trackingNumber.equals("暂无")) {
            copy.setVisibility(View.VISIBLE);
        } else {
            copy.setVisibility(View.GONE);
        }
        ArrayList<ShoppingCart.CartItem> datas = null;
        // The header date comes from element 0. The loop then walks from the last index down to 0,
        // so rows appear in reverse order. The last element becomes the first row and is marked
        // checked, and element 0 becomes the final row and is marked invalid. With three entries
        // the rows are [2 checked], [1], [0 invalid]. With one entry both conditions hold, but the
        // else-if means it is only marked checked.
        if (orderChildLogisticsVO.logisticsObjects != null && orderChildLogisticsVO.logisticsObjects.size() > 0) {
            ArrayList<OrderChildLogisticsVO.OrderChildLogisticsDetailVO> objects = orderChildLogisticsVO.logisticsObjects;
            tv_order_date.setText(objects.get(0).logTime);
            datas = new ArrayList<ShoppingCart.CartItem>();
            // One formatter is shared by the loop, and its pattern must match logTime exactly or
            // parsing throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = objects.size() - 1; i >= 0; i--) {
                OrderChildLogisticsVO.OrderChildLogisticsDetailVO orderChildLogisticsDetailVO = objects.get(i);
                ShoppingCart.CartItem item = new ShoppingCart.CartItem();
                item.itemRemark = orderChildLogisticsDetailVO.logDescription;
                if (i == objects.size() - 1) {
                    item.checked = true;
                } else if (i == 0) {
                    item.invalid = true;
                }
                // A parse failure is only logged. The item is still added, with addTime left at
                // its default.
                try {
                    item.addTime = sdf.parse(orderChildLogisticsDetailVO.logTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datas.add(item);
            }
            adapter.addItems(datas);
        }
        // The notice layer loads independently of the timeline. An error is ignored, so the text
        // view keeps its layout visibility.
        NewLayerRepository repository = new NewLayerRepository();
        repository.getLogisticsDetailLayer(new ApiListener<NewLayerVO>() {
            @Override
            public void onSuccess(@NonNull NewLayerVO newLayerVO) {
                bindFloorContent(newLayerVO);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });

        // isContainCfy is an int here, while isAllContainCfy above is compared as a string. Only 1
        // loads the doctor card, and every other value hides it.
        if (orderChildLogisticsVO.isContainCfy == 1) { // 是否是处方单(0-否；1-是)
            loadDoctorInfo();
        } else {
            doctorLayout.setVisibility(View.GONE);
        }
    }


    private RelativeLayout doctorLayout;

    /**
     * The card becomes visible only when the response carries a non-empty imUid. Both an empty
     * imUid and a request error hide it. The stored jumpUrl is what onClick later opens.
     */
    private void loadDoctorInfo() {
        SeatDoctorRepository repository = new SeatDoctorRepository();
        repository.getSeatDoctorInfo(new ApiListener<SeatDoctorVo>() {
            @Override
            public void onSuccess(@NonNull SeatDoctorVo seatDoctorVo) {
                if (!TextUtils.isEmpty(seatDoctorVo.imUid)) {
                    doctorLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.loadWithTransform(seatDoctorVo.seatImg, doctorAvatarImage, true);
                    doctorNameText.setText("HI，我是" + seatDoctorVo.seatName);
                    doctorJumpUrl = seatDoctorVo.jumpUrl;
                    ReportUtils.reportAction("I4114");
                } else {
                    doctorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                doctorLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * orderNumber is read before binding because bindPackageInfo both displays it and uses it in
     * the header click. Without the serialized extra nothing is bound and the layout stays as
     * inflated.
     */
    private void loadOrderInfo() {
        OrderChildLogisticsVO orderChildLogisticsVO = (OrderChildLogisticsVO) getIntent().getSerializableExtra("orderChildLogisticsVO");
        orderNumber = getIntent().getStringExtra("orderNumber");
        if (orderChildLogisticsVO != null) {
            bindPackageInfo(orderChildLogisticsVO);
        }
    }

    /**
     * The title is read from the first floor, its first resource location and that location's
     * first frame. Any null or empty list along that chain throws, which is caught and hides the
     * text. It is shown only when status is 1.
     */
    private void bindFloorContent(NewLayerVO floorInfoVO) {
        try {
            if (floorInfoVO.status == 1) {
                String content = floorInfoVO.floors.get(0).getResourceLocations()
                        .get(0).getFrames().get(0).getContent().getTitle();
                wuliuContent.setVisibility(View.VISIBLE);
                wuliuContent.setText(content);
            } else {
                wuliuContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            wuliuContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDataLoaded() {

    }

    private ImageView doctorAvatarImage;
    private TextView doctorNameText;

    /**
     * Runs in onCreate before any binding so that doctorLayout exists when bindPackageInfo or the
     * doctor callback toggles it. The avatar field and img_person_doc point to the same view id.
     */
    private void initView() {
        doctorLayout = (RelativeLayout) findViewById(R.id.rl_doctot_packagedetail);
        doctorLayout.setOnClickListener(this);
        img_person_doc = (ImageView) findViewById(R.id.img_person_doc_packagedetail);
        doctorNameText = (TextView) findViewById(R.id.tv_doctor_name_packagedetail);
        ImageView button = (ImageView) findViewById(R.id.img_addwx_packagedetail);
        doctorAvatarImage = (ImageView) findViewById(R.id.img_person_doc_packagedetail);
    }

    /**
     * Until loadDoctorInfo stores a jump URL, a tap on the doctor card only sends the click
     * report. The copy branch copies whatever ordercode currently displays, which is the bound
     * tracking number. All other ids go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_doctot_packagedetail:
                ReportUtils.reportClick("I4073");
                if (!TextUtils.isEmpty(doctorJumpUrl)) {
                    Intent startIntent = H5Navigator.createH5Intent(this, doctorJumpUrl);
                    startIntent.putExtra("condition", doctorJumpUrl);
                    startIntent.putExtra("is_duokebao_should_show", false);
                    startIntent.putExtra("has_top_title", false);
                    startActivity(startIntent);
                }
                break;
            case R.id.packagedetail_copy_tv:
                String num = ordercode.getText().toString();
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText(null, num));
                Toast.makeText(PackageDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.packagedetail;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.common_title_white;
    }

    /**
     * The adapter must exist before the config callback triggers bindPackageInfo, which attaches
     * it to the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCommonTitle("物流查询");
        setBackTitle(R.string.back);
        initView();
        adapter = new PackageListAdapter(this);
        pageFlag = getIntent().getStringExtra("pageFlag");
        ConfigApiClient client = new ConfigApiClient();
        showProcessDialog();
        // Both callbacks continue to loadOrderInfo, so the page still renders when the config
        // request fails. In that case only the prescription picture rule changes.
        client.fetchConsoleConfig("hegui_prescription_order_picshow_status", 3, new ApiListener<ConfigVO>() {
            @Override
            public void onSuccess(@NonNull ConfigVO configVO) {
                dismissProcessDialog();
                prescriptionPicShowStatus = configVO.hegui_prescription_order_picshow_status;
                loadOrderInfo();

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissProcessDialog();
                loadOrderInfo();
            }
        });
        findViewById(R.id.title_menu_layout).setVisibility(View.GONE);
    }


}
