/*
 * Lets the user pick a delivery address. For a logged-in user it first asks the address service
 * for saved addresses and lists them. Otherwise, or when that call fails or yields null, it falls
 * back to a province, city and county picker fed from the local address database. currentLevel
 * records which step the shared city list is showing, so selectRegion knows which field of
 * selectedAddress a tapped row fills and which level to load next. Picking a saved address, or
 * finishing at county level, puts the AddressVO in the result Intent under "selected_address" and
 * closes the screen, while the tab bar lets the user jump back to an earlier level.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.view.FreightAddressTabBar;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FreightAdressSelectActivity
        extends MainActivity
        implements FreightAddressTabBar.OnTabChangedListener {
    /**
     * Tapping this view or freightCloseView finishes the activity without setting a result; see
     * onClick.
     */
    @ViewInject(R.id.fragment_view_freight_null)
    private View freightNullView;
    @ViewInject(R.id.fragment_view_freight_close)
    private View freightCloseView;
    /**
     * addressContainer and cityContainer are shown one at a time: showAddressList makes this one
     * visible and hides cityContainer, and showCityPicker does the reverse.
     */
    @ViewInject(R.id.fragment_view_freight_address)
    private ViewGroup addressContainer;
    @ViewInject(R.id.fragment_view_freight_address_list)
    private RecyclerView addressList;
    @ViewInject(R.id.fragment_view_freight_address_button)
    private Button addressButton;
    @ViewInject(R.id.fragment_view_freight_city)
    private ViewGroup cityContainer;
    @ViewInject(R.id.fragment_view_freight_city_list)
    private RecyclerView cityList;
    @ViewInject(R.id.fragment_view_freight_tabbar)
    private FreightAddressTabBar tabBar;
    /**
     * Address being built; readIntentAddress fills it from the "address" extra or with a new
     * AddressVO, so it is non-null after onCreate and selectRegion can write into it.
     */
    private AddressVO selectedAddress;
    /**
     * Assigned in onCreate after initView, so the region loaders must not run before that point.
     */
    private AddressDbHelper addressDb;
    /**
     * Tells selectRegion how to read the next tapped region row; each loader sets it before
     * filling cityList. It stays ADDRESS while the saved-address list is shown.
     */
    private FreightAdressSelectActivity.AddressLevel currentLevel = AddressLevel.ADDRESS;

    /**
     * Fills cityList with level-3 entries whose parent is cityCode; called after a city is picked
     * or when the third tab is chosen.
     */
    private void loadCounties(String cityCode) {
        currentLevel = FreightAdressSelectActivity.AddressLevel.COUNTY;
        ((AddressListAdapter) cityList.getAdapter()).setData(addressDb.queryLevel3ByParent(cityCode));
    }

    /**
     * The root entries of the region table form the first picker step.
     */
    private void loadProvinces() {
        currentLevel = FreightAdressSelectActivity.AddressLevel.PROVINCE;
        ((AddressListAdapter) cityList.getAdapter()).setData(addressDb.queryRootCities());
    }

    /**
     * Runs the request on the io scheduler and handles the reply on the main thread, where views
     * may be touched. The progress dialog stays up until onNext or onError dismisses it.
     */
    private void fetchAddresses() {
        showProcessDialog();
        new AddressService().getAddressList().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<AddressVO>>() {
            @Override
            public void onNext(List<AddressVO> addresses) {
                FreightAdressSelectActivity.this.dismissProcessDialog();
                // A non-null list, including an empty one, goes to the saved-address list; only
                // null sends the user to the city picker.
                int shown = 0;
                if (addresses != null) {
                    shown = 1;
                    FreightAdressSelectActivity.this.showAddressList(addresses);
                }

                if (shown == 0) {
                    FreightAdressSelectActivity.this.showCityPicker();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows no message; the user lands on the region picker instead.
                FreightAdressSelectActivity.this.dismissProcessDialog();
                FreightAdressSelectActivity.this.showCityPicker();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Guests have no saved addresses to fetch, so they go straight to the region picker.
     */
    private void loadAddresses() {
        if (UserUtils.isLoggedIn()) {
            fetchAddresses();
        } else {
            showCityPicker();
        }
    }

    /**
     * Sends the chosen saved address back under "selected_address" with result code 0 and closes
     * the screen.
     */
    private void returnAddress(AddressVO address) {
        Intent intent = new Intent();
        intent.putExtra("selected_address", address);
        this.setResult(0, intent);
        this.finish();
    }

    /**
     * Each branch stores the row's name as the code field and its value as the display name,
     * titles that level's tab, and moves on. For example, a province row with name P and value V
     * sets province=P and provinceName=V, titles tab 0 with V, and loads the cities whose parent
     * is P.
     */
    private void selectRegion(SpecInfo region) {
        String regionName;
        if(this.currentLevel == AddressLevel.PROVINCE) {
            this.selectedAddress.province = region.name;
            AddressVO address = this.selectedAddress;
            regionName = region.value;
            address.provinceName = regionName;
            this.tabBar.setTabTitle(0, regionName);
            // Picking a province clears the city and county picked earlier, so those fields never
            // hold values from a different province.
            address.city = "";
            address.cityName = null;
            address.county = "";
            address.countyName = null;
            this.loadCities(this.selectedAddress.province);
        }
        else if(this.currentLevel == AddressLevel.CITY) {
            this.selectedAddress.city = region.name;
            AddressVO address = this.selectedAddress;
            regionName = region.value;
            address.cityName = regionName;
            this.tabBar.setTabTitle(1, regionName);
            // The county list is keyed by the city code stored just above.
            this.loadCounties(this.selectedAddress.city);
        }
        else if(this.currentLevel == AddressLevel.COUNTY) {
            this.selectedAddress.county = region.name;
            AddressVO address = this.selectedAddress;
            regionName = region.value;
            address.countyName = regionName;
            this.tabBar.setTabTitle(2, regionName);
            Intent intent = new Intent();
            intent.putExtra("selected_address", this.selectedAddress);
            this.setResult(0, intent);
            this.finish();
        }
    }

    private void readIntentAddress() {
        Intent intent = this.getIntent();
        this.selectedAddress = (AddressVO) intent.getSerializableExtra("address");
        // getSerializableExtra yields null when the caller sent no "address" extra, and the fresh
        // AddressVO keeps selectedAddress non-null.
        if(this.selectedAddress == null) {
            this.selectedAddress = new AddressVO();
        }
    }

    /**
     * Rows here are AddressVO, which the adapter routes to returnAddress rather than selectRegion.
     */
    private void showAddressList(List<AddressVO> addresses) {
        this.currentLevel = FreightAdressSelectActivity.AddressLevel.ADDRESS;
        this.addressContainer.setVisibility(View.VISIBLE);
        this.cityContainer.setVisibility(View.GONE);
        ((AddressListAdapter) this.addressList.getAdapter()).setData(addresses);
    }

    /**
     * Always restarts at the province level, whether reached from the add button, a failed fetch
     * or a guest start.
     */
    private void showCityPicker() {
        this.addressContainer.setVisibility(View.GONE);
        this.cityContainer.setVisibility(View.VISIBLE);
        this.loadProvinces();
    }

    /**
     * Both lists use the same adapter class with different row layouts. The adapter chooses
     * behaviour by item type, so addressList holds AddressVO rows and cityList holds SpecInfo
     * rows. Orientation 1 is vertical.
     */
    private void initView() {
        this.freightNullView.setOnClickListener(this);
        this.freightCloseView.setOnClickListener(this);
        this.addressList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.addressList.addItemDecoration(new FreightAdressSelectActivity.DividerDecoration());
        this.addressList.setAdapter(new AddressListAdapter(this, R.layout.freight_address_list_item));
        this.addressButton.setOnClickListener(this);
        this.cityList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.cityList.setAdapter(new AddressListAdapter(this, R.layout.freight_city_list_item));
        this.tabBar.setOnTabChangedListener(this);
    }

    /**
     * Fills cityList with level-2 entries under provinceCode; selectRegion and tab 1 both call it.
     */
    private void loadCities(String provinceCode) {
        this.currentLevel = FreightAdressSelectActivity.AddressLevel.CITY;
        ((AddressListAdapter) this.cityList.getAdapter()).setData(this.addressDb.queryLevel2ByParent(provinceCode));
    }

    /**
     * Uses codes already stored in selectedAddress, so tabs 1 and 2 list the children of the
     * current province and city. Other indexes do nothing.
     */
    @Override
    public void onTabSelected(int tabIndex) {
        switch(tabIndex) {
            case 0: {
                this.loadProvinces();
                break;
            }
            case 1: {
                this.loadCities(this.selectedAddress.province);
                break;
            }
            case 2: {
                this.loadCounties(this.selectedAddress.city);
                break;
            }
        }
    }

    /**
     * The null-area and close views dismiss the screen, the add button switches to the region
     * picker, and any other click goes to MainActivity's handler.
     */
    @Override
    public void onClick(View view) {
        if(view != this.freightNullView && view != this.freightCloseView) {
            if(view == this.addressButton) {
                this.showCityPicker();
            }
            else {
                super.onClick(view);
            }
        }
        else {
            this.finish();
        }
    }

    /**
     * Order matters: views must be injected before initView uses them, the intent address must be
     * read before any pick writes to it, and addressDb must be set before loadAddresses can reach
     * the region loaders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lidroid.xutils.ViewUtils.inject(this);
        this.readIntentAddress();
        this.initView();
        this.addressDb = AddressDbHelper.getInstance(this);
        this.loadAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Message 241 carries an ApiResult whose data, on success, is the address list. A missing
        // result, a failure or an empty list all fall back to the region picker. Other messages go
        // to the parent.
        if(msg.what == 241) {
            this.dismissProcessDialog();
            boolean shown = false;
            if(msg.obj != null) {
                ApiResult result = (ApiResult) msg.obj;
                if(result.success && result.data != null) {
                    ArrayList addresses = (ArrayList) result.data;
                    if(addresses.size() > 0) {
                        shown = true;
                        this.showAddressList(addresses);
                    }
                }
            }

            if(!shown) {
                this.showCityPicker();
            }

            return;
        }

        super.handleMessageById(msg);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.freight_address_select;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    /**
     * ADDRESS is the saved-address list; PROVINCE, CITY and COUNTY are the picker steps in order.
     */
    public enum AddressLevel {
        ADDRESS,
        PROVINCE,
        CITY,
        COUNTY
    }

    private class AddressItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;

        public AddressItemHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Keeps its own copy of the rows, so later changes to the caller's list do not affect what is
     * shown; setData replaces the whole copy and redraws.
     */
    private class AddressListAdapter extends RecyclerView.Adapter<AddressItemHolder> {
        private Context context;
        private int layoutRes;
        private List items;

        public AddressListAdapter(Context context, int layoutRes) {
            this(context, null, layoutRes);
        }

        public AddressListAdapter(Context context, List data, int layoutRes) {
            super();
            this.items = new ArrayList();
            this.context = context;
            this.layoutRes = layoutRes;
            this.items.clear();
            if(data != null) {
                this.items.addAll(data);
            }
        }

        @Override
        public void onBindViewHolder(FreightAdressSelectActivity.AddressItemHolder viewHolder, int position) {
            // Colour and marker are reset first because a recycled holder may still show the
            // highlight from an earlier tap. Rows of other types only get their toString text and
            // no click action.
            viewHolder.titleView.setTextColor(Color.parseColor("#020202"));
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            Object item = this.items.get(position);
            if((item instanceof AddressVO)) {
                final AddressVO address = (AddressVO)item;
                viewHolder.titleView.setText(MiscUtils.getFullAddressWithSpaces(address));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.titleView.setTextColor(Color.parseColor("#F14D54"));
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        FreightAdressSelectActivity.this.returnAddress(address);
                    }
                });
            }
            else if((item instanceof SpecInfo)) {
                final SpecInfo spec = (SpecInfo)item;
                viewHolder.titleView.setText(spec.value);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The highlight lasts until selectRegion reloads the list, which rebinds
                        // rows and resets the colour; at county level the screen closes instead.
                        viewHolder.titleView.setTextColor(Color.parseColor("#F14D54"));
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        FreightAdressSelectActivity.this.selectRegion(spec);
                    }
                });
            }
            else { viewHolder.titleView.setText(item.toString()); }
        }

        @Override
        public AddressItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            return new AddressItemHolder(inflater.inflate(this.layoutRes, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * A null list is treated as empty.
         */
        public void setData(List data) {
            this.items.clear();
            if(data != null) {
                this.items.addAll(data);
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Draws thin lines in the list's divider colour between rows of addressList.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint;

        public DividerDecoration() {
            super();
            this.dividerPaint = new Paint();
            // Flag 1 turns on anti-aliasing.
            this.dividerPaint = new Paint(1);
            this.dividerPaint.setColor(FreightAdressSelectActivity.this.getResources().getColor(R.color.freight_address_list_divider));
            this.dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int childCount = parent.getChildCount();
            int i = 0;
            // draws a 1px line below every child except the last one
            while(i < childCount) {
                int next = i + 1;
                if(next < childCount) {
                    // The line sits just below the row's bottom margin. For example, a row ending
                    // at y=120 with a margin of 4 gets a line from y=124 to y=125 across the full
                    // width.
                    int bottom = parent.getChildAt(i).getBottom() + ((RecyclerView.LayoutParams) parent.getChildAt(i).getLayoutParams()).bottomMargin;
                    canvas.drawRect(0f, ((float)bottom), parent.getMeasuredWidth(), bottom + 1, this.dividerPaint);
                }

                i = next;
            }
        }
    }

}
