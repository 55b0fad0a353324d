/*
 * Edits or creates a consignee address: onCreate reads the request type, jump type and any address
 * passed in, then fills the form from that address. Choosing an area in the picker dialog, or
 * getting a result back from request 204, stores the chosen province, city, county and town and
 * copies them into pendingAddress through syncAddressFromArea. Saving validates the fields, builds
 * editedAddress and the request body, and sends either an update or an add request whose reply
 * comes back through handleMessageById. handleResult then returns the address to the caller, or
 * shows dialog 936 when the saved province differs from the configured one.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.library.log.Logger;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.analysis.AddressParser;
import com.zaltavan.util.IdCardUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.widget.address.AreaDatabaseBuilder;
import com.zaltavan.widget.address.AreaPickerDialog;
import com.zaltavan.widget.address.OnAreaSelectedListener;

import java.text.ParseException;

/**
 * 新建地址
 * <p>
 * Intent 传递参数<br/>
 * result_data:传递所要修改的地址<br/>
 * request_type:请求类型<br/>
 * goto_type:跳转类型<br/>
 */
public class AddressOperationActivity extends MainActivity implements AreaDatabaseBuilder.OnAreaPickListener, OnAreaSelectedListener {

    /*
     * get from {@link Intent}
     */
    private int gotoType;

    /*
     * get from {@link Intent}
     */
    private AddressVO pendingAddress = null;

    /**
     * Caps the detail address at a weighted length of 50 and cuts off the characters past the
     * limit; the deletion fires this watcher again, and that second pass finds the text within 50
     * and changes nothing.
     */
    private TextWatcher lengthWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            long[] result = countWeightedLength(s.toString());
            long len = result[0];
            int length = (int) result[1];
            // The total is rounded first, so a weighted length of 50.5 becomes 51 and the text is
            // cut.
            if (len > 50) {
                // result[1] is how many leading characters fit within 50, so everything from that
                // index to the end is removed.
                s.delete(length, s.length());
                // clean up excess characters
                showToast("超出最大长度50个字符");
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    private EditText realNameEdit;
    private Button realNameClearButton;
    private EditText detailAddressEdit;
    private Button detailClearButton;

    private EditText phoneEdit;
    private Button phoneClearButton;

    private TextView areaText;
    private EditText idCardEdit;
    private Button idCardClearButton;
    private LinearLayout selectAreaLayout;
    /**
     * Set once the user picks an area; saveAddress then takes the area from the picked objects
     * rather than from pendingAddress.
     */
    private boolean areaChanged = false;
    private AreaPickerDialog areaPicker;
    private View defaultLayout;
    private CheckBox defaultCheckBox;
    /**
     * Mirrors the default checkbox; it is sent only when the address passed in is not already the
     * default.
     */
    private boolean setAsDefault;

    private TextView noticeText;
    private AddressVO editedAddress;
    /**
     * Stays -1 when the intent has no request_type; the value 1 enables returning a new address's
     * id and the province-change dialog in handleResult.
     */
    private int requestType = -1;

    /**
     * Built in initAreaDatabase and used only to look up picker indexes for the codes of the
     * address passed in.
     */
    private AddressDbHelper areaDao;
    /**
     * Written by onAreaSelected or onActivityResult and read by syncAddressFromArea and
     * saveAddress; any of these may be null until the user picks an area.
     */
    private AddressCityVO provinceArea;
    private AddressCityVO cityArea;
    private AddressCityVO countyArea;
    /**
     * Left null when the picker returns no town or a town whose code is empty.
     */
    private AddressCityVO townArea;

    private int pendingIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackTitle(R.string.back);
        Intent intent = getIntent();
        requestType = intent.getIntExtra("request_type", -1);
        gotoType = intent.getIntExtra("goto_type", 0);
        // initViews must run before fillForm, because initViews is where pendingAddress is read
        // from the intent and fillForm depends on it.
        initViews();
        fillForm();

        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(AddressOperationActivity.this, "addressmanager");
    }

    @Override
    public void secondTopRightClick(View view) {
        saveAddress();
    }


    // 半角字符按0.5计，其他按1计；返回[总长度, 不超过50时可保留的字符数]
    private long[] countWeightedLength(CharSequence temp) {
        // Characters from 0x01 to 0x7E count 0.5 and all others count 1. For 49 wide characters
        // followed by 3 ASCII characters the running length goes 49, 49.5, 50, 50.5, so result[1]
        // is 51 and result[0] is Math.round(50.5) = 51.
        long[] result = new long[2];
        double length = 0;
        for (int i = 0; i < temp.length(); i++) {
            char ch = temp.charAt(i);
            if (ch > 0x0 && ch < 0x7F) {
                length += 0.5;
            } else {
                length = length + 1;
            }
            // The running length never goes down, so once it passes 50 no later character is
            // counted in result[1].
            if (length <= 50) {
                result[1] = result[1] + 1;
            }
        }
        result[0] = Math.round(length);
        return result;

    }

    private void initViews() {

        realNameEdit = (EditText) findViewById(R.id.add_address_real_name_et_id);
        realNameClearButton = (Button) findViewById(R.id.add_address_real_name_clear_btn_id);
        bindClearButton(realNameEdit, realNameClearButton);

        detailAddressEdit = (EditText) findViewById(R.id.add_detail_address_et_id);
        detailAddressEdit.addTextChangedListener(lengthWatcher);
        detailClearButton = (Button) findViewById(R.id.add_detail_address_clear_btn_id);
        bindClearButton(detailAddressEdit, detailClearButton);

        phoneEdit = (EditText) findViewById(R.id.add_address_real_phone_et_id);
        phoneClearButton = (Button) findViewById(R.id.add_address_real_phone_clear_btn_id);
        bindClearButton(phoneEdit, phoneClearButton);

        areaText = (TextView) findViewById(R.id.add_area_operation_tv_id);
        selectAreaLayout = (LinearLayout) findViewById(R.id.add_address_select_area_id);
        selectAreaLayout.setOnClickListener(this);

        idCardEdit = (EditText) findViewById(R.id.editIdCard);
        idCardClearButton = (Button) findViewById(R.id.btnClearIdCard);
        bindClearButton(idCardEdit, idCardClearButton);

        // The address to edit, if any, as a serialized extra; it stays null for a new address
        // until an area is picked.
        pendingAddress = (AddressVO) getIntent().getSerializableExtra("result_data");

        defaultLayout = findViewById(R.id.set_address_default_layout);
        defaultCheckBox = (CheckBox) findViewById(R.id.set_address_default);
        defaultCheckBox.setOnClickListener(this);

        noticeText = (TextView) findViewById(R.id.tv_address_notice);

        // The area database has to exist before showAreaPicker calls findIndex on it.
        initAreaDatabase();

    }

    private void initAreaDatabase() {
        AreaDatabaseBuilder areaDatabaseBuilder = new AreaDatabaseBuilder(this);
        areaDatabaseBuilder.setTextSize(14.0F);
        areaDao = areaDatabaseBuilder.build();
    }

    private void showAreaPicker() {
        // Created on the first tap and kept, so later taps in onClick reopen the same dialog with
        // its selection intact.
        areaPicker = new AreaPickerDialog(this);
        areaPicker.setOnAreaSelectedListener(this);
        areaPicker.setOnAreaPickListener(this);

        areaPicker.setTextSize(14.0F);
        areaPicker.setConfirmColor(R.color.secondcategory_choosed);
        areaPicker.setTitleColor(R.color.series_choose_property);
        areaPicker.setItemColor(R.color.secondcategory_choosed);

        if (pendingAddress != null) {
            // Preselects each level by looking up its code under the parent code: the province
            // under "0" at level 1, then the city, county and town at levels 2 to 4. An empty code
            // passes -1 for that level.
            areaPicker.setInitialSelection(
                    pendingAddress.province,
                    StringUtils.isEmpty(pendingAddress.province) ? -1 : areaDao
                            .findIndex(pendingAddress.province, "0", 1),
                    pendingAddress.city,
                    StringUtils.isEmpty(pendingAddress.city) ? -1 : areaDao
                            .findIndex(pendingAddress.city, pendingAddress.province, 2),
                    pendingAddress.county,
                    StringUtils.isEmpty(pendingAddress.county) ? -1 : areaDao
                            .findIndex(pendingAddress.county, pendingAddress.city, 3),
                    pendingAddress.town,
                    StringUtils.isEmpty(pendingAddress.town) ? -1 : areaDao
                            .findIndex(pendingAddress.town, pendingAddress.county, 4));
        }
        areaPicker.show();
    }

    private void fillForm() {
        setTitleRight(-1, R.string.myyiwang_save_addrese, 0);
        setTitleText(pendingAddress == null ? "" : "");
        if (pendingAddress != null) {
            // An address that is already the default hides the set-as-default row, since
            // saveAddress then keeps its default flag as it is.
            defaultLayout.setVisibility(pendingAddress.isDefault == 1 ? View.GONE : View.VISIBLE);
            realNameEdit.setText(pendingAddress.realName);
            detailAddressEdit.setText(pendingAddress.address);
            String areaName = buildAddressLine();
            if (areaName != null) {
                areaText.setText(areaName);
            }
            phoneEdit.setText(pendingAddress.mobile);
            idCardEdit.setText(pendingAddress.idCard);
        } else {
            // The notice is shown only when an existing address is being edited.
            noticeText.setVisibility(View.GONE);
        }
    }

    private String buildAddressLine() {
        if (pendingAddress == null) {
            return null;
        }

        // Returns null when the province, city or county name is empty, so fillForm then leaves
        // the area label unchanged.
        String[] areas = {pendingAddress.provinceName, pendingAddress.cityName, pendingAddress.countyName};
        for (String area : areas) {
            if (isBlank(area)) {
                return null;
            }
        }

        StringBuilder area = new StringBuilder(pendingAddress.provinceName.trim());
        area.append(" ").append(pendingAddress.cityName.trim());
        area.append(" ").append(pendingAddress.countyName.trim());
        String townName = pendingAddress.townName;
        if (!StringUtils.isEmpty(townName)) {
            // The town is optional; it is appended only when present, after
            // StringUtils.formatExtra is applied to it.
            townName = StringUtils.formatExtra(townName);
            area.append(" ").append(townName);
        }
        return area.toString();
    }

    private boolean isBlank(String str) {
        return TextUtils.isEmpty(str);
    }

    private void saveAddress() {
        // Each check shows a message and returns at the first failure, so no request is sent until
        // every check passes.
        if (MiscUtils.isTextViewEmpty(realNameEdit)) {
            showToast("请输入收货人姓名!");
            return;
        }
        if (TextUtils.isEmpty(realNameEdit.getText())) {
            showToast("请输入收货人姓名!");
            return;
        }

        if (MiscUtils.isTextViewEmpty(detailAddressEdit)) {
            showToast("请输入详细地址!");
            return;
        }
        if (MiscUtils.isTextViewEmpty(phoneEdit)) {
            showToast("");
            return;
        }
        String phone = phoneEdit.getText().toString();
        // A phone number containing "****" skips the mobile-format check, so a masked number
        // loaded from the saved address can be saved unchanged.
        if (!phone.contains("****") && !MiscUtils.isChinaMobile(phone)) {
            showToast("");
            return;
        }
        if (pendingAddress == null) {
            showToast("");
            return;
        }
        // Counts plain characters, unlike the weighted count that limits the detail address.
        if (realNameEdit.getText().length() > 20) {
            showToast("收货人姓名最多支持20个字");
            return;
        }
        String[] arr;
        try {
            if (!MiscUtils.isTextViewEmpty(idCardEdit)) {
                // The validator returns a message and a boolean joined by "_"; the boolean part in
                // arr[1] decides whether the ID card passes, and arr[0] is shown when it does not.
                arr = IdCardUtils.validateIdCard(idCardEdit.getText().toString()).split("_");
                if (!Boolean.valueOf(arr[1])) {
                    showToast(arr[0]);
                    return;
                }
            }
        } catch (ParseException e) {
            // A parse failure aborts the save without showing any message.
            e.printStackTrace();
            return;
        }
        String et1 = MiscUtils.getTextViewString(realNameEdit);
        String et2 = MiscUtils.getTextViewString(detailAddressEdit);
        RequestParams params = new RequestParams();
        editedAddress = new AddressVO();
        editedAddress.address = et2;
        editedAddress.realName = et1;
        editedAddress.mobile = phone;
        try {

            // Takes the area from the picker's objects after a change and otherwise from
            // pendingAddress; a null area level throws, and the catch below reports the error and
            // aborts the save.
            if (areaChanged) {
                editedAddress.province = provinceArea.code;
                editedAddress.provinceName = provinceArea.name.trim();
                editedAddress.city = cityArea.code;
                editedAddress.cityName = cityArea.name.trim();
                editedAddress.county = countyArea.code;
                editedAddress.countyName = countyArea.name.trim();
                //判断乡镇
                if (townArea != null) {
                    editedAddress.town = townArea.code;
                    editedAddress.townName = townArea.name.trim();
                } else {
                    editedAddress.town = "";
                    editedAddress.townName = "";
                }
                // Only this branch sets editedAddress.isDefault; the request's isdefault value is
                // chosen separately further down.
                editedAddress.isDefault = setAsDefault ? 1 : 0;
            } else {
                editedAddress.province = this.pendingAddress.province;
                editedAddress.provinceName = this.pendingAddress.provinceName.trim();
                editedAddress.city = this.pendingAddress.city;
                editedAddress.cityName = this.pendingAddress.cityName.trim();
                editedAddress.county = this.pendingAddress.county;
                editedAddress.countyName = this.pendingAddress.countyName.trim();
                //判断是否有乡镇
                if (!StringUtils.isEmpty(this.pendingAddress.town)) {
                    editedAddress.town = this.pendingAddress.town;
                    editedAddress.townName = this.pendingAddress.townName.trim();
                } else {
                    editedAddress.town = "";
                    editedAddress.townName = "";
                }
            }
        } catch (Exception e) {
            // Reports the exception message, serialized with Gson, to analytics and stops without
            // sending a request.
            e.printStackTrace();
            AnalyticsUtil.reportError("", "error", getClass().getName(), "地址信息异常有误", new Gson().toJson(e.getMessage()));
            return;
        }

        // The idCard field is sent only when the ID card box is filled in.
        if (!MiscUtils.isTextViewEmpty(idCardEdit)) {
            editedAddress.idCard = MiscUtils.getTextViewString(idCardEdit);
            params.addBodyParameter("idCard", editedAddress.idCard);
        }
        params.addBodyParameter("realname", et1);
        params.addBodyParameter("postcode", "");
        params.addBodyParameter("address", et2);
        params.addBodyParameter("", "");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("province1", editedAddress.province);
        params.addBodyParameter("city1", editedAddress.city);
        params.addBodyParameter("county1", editedAddress.county);
        params.addBodyParameter("town", editedAddress.town);
        params.addBodyParameter("email", "");
        // An address that is already the default keeps its flag; otherwise the checkbox state is
        // sent as "1" or "0".
        if (pendingAddress.isDefault == 1) {
            params.addBodyParameter("isdefault", pendingAddress.isDefault + "");
        } else {
            params.addBodyParameter("isdefault", setAsDefault ? "1" : "0");
        }
        params.addBodyParameter("addresstype", "0");
        params.addBodyParameter("provincename1", editedAddress.provinceName);
        params.addBodyParameter("cityname1", editedAddress.cityName);
        params.addBodyParameter("countyname1", editedAddress.countyName);
        params.addBodyParameter("townName", editedAddress.townName);
        showLoading();
        // For an update, the new text fields are copied back into pendingAddress so handleResult
        // can return it; its area fields were already synced when the area was picked.
        if (pendingAddress != null && pendingAddress.isEdit) {
            pendingAddress.address = editedAddress.address;
            pendingAddress.realName = editedAddress.realName;
            pendingAddress.mobile = editedAddress.mobile;
            params.addBodyParameter("addressid", "" + pendingAddress.id);
            params.addBodyParameter("method", "update.address");
            // The reply arrives as message 23231, which handleMessageById routes to handleResult
            // with code 2.
            ApiRequest.requestSafely(params, new AddressParser(2), handler, 23231, "update.address");
        } else {
            params.addBodyParameter("method", "add.address");
            // The reply arrives as message 423123, which handleMessageById routes to handleResult
            // with code 1.
            ApiRequest.requestSafely(params, new AddressParser(1), handler, 423123, "add.address");
        }
    }


    @Override
    public void handleMessageById(Message msg) {
        // Maps reply message ids to result kinds: 423123 to add (1), 23231 to update (2) and
        // 123322 to delete (3); other ids are ignored.
        int code = msg.what;
        switch (code) {
            case 23231:
                handleResult(2, msg);
                break;
            case 123322:
                handleResult(3, msg);
                break;
            case 423123:
                handleResult(1, msg);
                break;
        }
    }

    private void handleResult(int code, Message msg) {

        // The loading indicator is hidden before the reply is checked, so it is cleared on failure
        // as well.
        hideLoading();
        if (msg.obj != null) {
            ApiResult response = (ApiResult) msg.obj;
            if (response.success) {
                AddressVO result = null;
                Intent data;
                switch (code) {
                    // For an add, the caller gets the new address only when requestType is 1 and
                    // the reply carries an address id; in every other case data is null.
                    case 1:
                        showToast("");
                        if (requestType == 1) {
                            AddressParser.NoAddressResult saveResult = (AddressParser.NoAddressResult) response.data;
                            if (saveResult != null) {
                                editedAddress.id = saveResult.addressId;
                                result = editedAddress;
                                data = getIntent();
                                data.putExtra("result_data", editedAddress);
                                // This break leaves the switch with data already set, skipping the
                                // null assignment below.
                                break;
                            }
                        }
                        data = null;
                        break;
                    case 2:
                        showToast("");
                        // The update returns pendingAddress through the same intent that started
                        // this screen.
                        data = getIntent();
                        data.putExtra("result_data", pendingAddress);
                        result = pendingAddress;
                        break;
                    case 3:
                        showToast("");
                        // Tells local listeners which address id was deleted.
                        Intent intent = new Intent();
                        intent.setAction("check_delete_action");
                        intent.putExtra("delete_address_id", pendingAddress.id);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        data = null;
                        break;
                    default:
                        data = null;
                        break;
                }

                // When requestType is 1 and the saved province differs from the configured one,
                // dialog 936 opens with the province, jump type and address id, and the screen
                // stays open instead of finishing.
                if (requestType == 1 && result != null && !AppConfig.getProvinceId().equals(result.province)) {
                    Bundle args = new Bundle();
                    args.putString("", result.province);
                    args.putString("cp_name", result.provinceName);
                    args.putInt("type", gotoType);
                    args.putLong("addressId", result.id);
                    showDialog(936, args);
                    dismissLoading();
                    return;
                }

                // A null data still returns RESULT_OK, so the caller learns the save succeeded
                // even without an address.
                setResult(RESULT_OK, data);
                finish();
            } else {
                showToast(response.getMessage());
            }
        } else {
            showToast("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The first tap builds the picker and later taps reopen the one already built.
            case R.id.add_address_select_area_id:
                // 省份地区
                if (areaPicker != null) {
                    areaPicker.show();
                } else {
                    showAreaPicker();
                }
                break;
            case R.id.set_address_default:
                // 当设为默认选项改变时，记录勾选状态，保存时发送到服务端
                setAsDefault = defaultCheckBox.isChecked();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 204 returns only province, city and county; townArea keeps any earlier pick, so
        // syncAddressFromArea may still copy an earlier town.
        if (requestCode == 204 && resultCode == RESULT_OK) {
            areaChanged = true;
            provinceArea = (AddressCityVO) data.getSerializableExtra("province_flag");
            cityArea = (AddressCityVO) data.getSerializableExtra("city_flag");
            countyArea = (AddressCityVO) data.getSerializableExtra("country_flag");

            syncAddressFromArea();

            // Here the three names are joined with no separator, unlike the space-separated label
            // built in onAreaSelected.
            String areaName = provinceArea.name.trim() + cityArea.name.trim() + countyArea.name.trim();
            areaText.setText(areaName);
        }
    }

    private void syncAddressFromArea() {
        try {

            // A new address starts out as a fresh AddressVO marked not-edit, so saveAddress sends
            // an add request for it.
            if (pendingAddress == null) {
                pendingAddress = new AddressVO();
                pendingAddress.isEdit = false;
            }

            pendingAddress.provinceName = provinceArea.name.trim();
            pendingAddress.province = provinceArea.code;

            pendingAddress.cityName = cityArea.name.trim();
            pendingAddress.city = cityArea.code;

            pendingAddress.countyName = countyArea.name.trim();
            pendingAddress.county = countyArea.code;

            // With no town, the code and name are set to empty strings rather than kept from
            // before.
            if (townArea != null) {
                pendingAddress.townName = townArea.name.trim();
                pendingAddress.town = townArea.code;
            } else {
                pendingAddress.townName = "";
                pendingAddress.town = "";
            }
        } catch (Exception e) {
            // A failure here, such as a null area level, is only reported, so the fields copied
            // before it stay updated.
            e.printStackTrace();
            AnalyticsUtil.reportError("", "error", getClass().getName(), "地址信息异常有误", new Gson().toJson(e.getMessage()));
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter in the detail address field hides the soft keyboard; the event is still passed on
        // in both branches.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && inputMethodManager.isActive() && detailAddressEdit.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.user_edit_receiver;
    }

    @Override
    public void onAreaSelected(boolean canceled, AddressCityVO provinceArea, AddressCityVO cityArea, AddressCityVO countyArea,
                               AddressCityVO townArea) {
        // A canceled pick changes nothing.
        if (canceled) return;
        Logger.debug("" + new Gson().toJson(provinceArea));
        Logger.debug("" + new Gson().toJson(cityArea));
        Logger.debug("" + new Gson().toJson(countyArea));
        Logger.debug("" + new Gson().toJson(townArea));
        String areaName = "";
        this.provinceArea = provinceArea;
        this.cityArea = cityArea;
        this.countyArea = countyArea;
        this.townArea = townArea;
        // A town with an empty code counts as no town, so it is neither shown in the label nor
        // saved.
        if(this.townArea!=null && "".equals(this.townArea.code)){
            this.townArea =null;
        }

        // Each non-null level is followed by a space, so without a town the label ends in a
        // trailing space, for example "P C D ".
        StringBuilder area = new StringBuilder(areaName);
        if (this.provinceArea != null) {
            area.append(this.provinceArea.name.trim()).append(" ");
        }
        if (this.cityArea != null) {
            area.append(this.cityArea.name.trim()).append(" ");
        }
        if (this.countyArea != null) {
            area.append(this.countyArea.name.trim()).append(" ");
        }
        if (this.townArea != null && !"".equals(this.townArea.code)) {
            area.append(this.townArea.name.trim());
        }

        // The flag is set before the sync, so the next save takes its area from these picked
        // objects.
        areaChanged = true;
        areaName = area.toString();
        syncAddressFromArea();

        areaText.setText(areaName);
    }

    @Override
    public void dismissAreaPicker() {
        // Called through the area pick listener; does nothing if the picker was never built.
        if (areaPicker != null) {
            areaPicker.dismiss();
        }
    }

}
