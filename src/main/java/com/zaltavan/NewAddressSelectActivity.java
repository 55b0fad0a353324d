/*
 * Screen for choosing an address and handing it back to the caller. initViews wires the views and
 * reads the current selection from the intent. A logged-in user's address list is then fetched
 * with RxJava and shown with the current address ticked, while a guest goes straight to
 * NewAddressSelectFragment. The list area and the fragment container are swapped by
 * showSelectFragmentContainer and showMainContent, and onBackPressed restores the list before the
 * base back handling. Picking a row returns it in the selected_address extra and finishes with the
 * exit animation.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltavan.adapter.BaseListAdapter2;
import com.zaltavan.adapter.ViewHolder;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.view.NewAddressSelectFragment;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NewAddressSelectActivity extends ActivityWrapper {

    private FrameLayout selectedAddressContainer;
    private ListView addressListView;
    private RelativeLayout headerLayout;
    private View addressTopDivider;
    private LinearLayout freightAddressLayout;
    private TextView selectOtherAddressView;
    private View freightNullView;

    /**
     * Holds the manager and transaction from the latest showAddressSelectFragment call; each call
     * begins a fresh transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    NewAddressSelectFragment addressSelectFragment;

    private AddressVO selectedAddress;
    /**
     * Id of the address passed in, compared with each row's id in AddressAdapter to tick the
     * current choice.
     */
    private int selectedAddressId;
    private ImageView previousCloseButton;
    private ImageView dialogCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        freightNullView = findViewById(R.id.view_fragment_freight_null);
        freightNullView.setOnClickListener(this);
        headerLayout = findViewById(R.id.layout_header);
        addressTopDivider = findViewById(R.id.view_address_top_divider);
        freightAddressLayout = findViewById(R.id.ll_freight_address);
        addressListView = findViewById(R.id.lv_freight_address);
        addressListView.setAdapter(new AddressAdapter(this, new ArrayList<>(), R.layout.item_rv_prodetail_freight_address));
        selectedAddressContainer = findViewById(R.id.fl_new_address_selected);
        TextView titleView = findViewById(R.id.tv_address_title);
        previousCloseButton = findViewById(R.id.iv_colse_to_previous);
        previousCloseButton.setOnClickListener(this);
        dialogCloseButton = findViewById(R.id.iv_dialog_colse);
        dialogCloseButton.setOnClickListener(this);
        selectOtherAddressView = findViewById(R.id.tv_select_other_address);
        selectOtherAddressView.setOnClickListener(this);
        // The selected id is read before the list is requested, so rows bound later have it to
        // compare against.
        initSelectedAddress();
        initAddressList();
    }

    private void initSelectedAddress() {
        selectedAddress = (AddressVO) getIntent().getSerializableExtra("selectedAddress");
        if (selectedAddress == null) {
            // A missing extra is replaced by a blank AddressVO, so selectedAddressId takes
            // whatever id a new AddressVO holds.
            selectedAddress = new AddressVO();
        }
        selectedAddressId = selectedAddress.id;
    }

    private void initAddressList() {
        if (UserUtils.isLoggedIn()) {
            loadAddresses();
        } else {
            // Guests get the fragment with "1", while the select-other-address link passes "0";
            // the string is handed to NewAddressSelectFragment.newInstance as its location
            // argument.
            showAddressSelectFragment("1");
        }
    }

    public void returnSelectedAddress(AddressVO selectedAddress) {
        Intent data = new Intent();
        data.putExtra("selected_address", selectedAddress);
        // Result code 0 is the value of RESULT_CANCELED, so a caller must read the
        // selected_address extra rather than test for RESULT_OK.
        setResult(0, data);
        finish();
    }

    public void showSelectFragmentContainer() {
        // Only the header, divider and list are hidden; showMainContent reverses exactly these
        // four visibilities.
        headerLayout.setVisibility(View.GONE);
        addressTopDivider.setVisibility(View.GONE);
        freightAddressLayout.setVisibility(View.GONE);
        selectedAddressContainer.setVisibility(View.VISIBLE);
    }

    public void showMainContent() {
        headerLayout.setVisibility(View.VISIBLE);
        addressTopDivider.setVisibility(View.VISIBLE);
        freightAddressLayout.setVisibility(View.VISIBLE);
        selectedAddressContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.freight_address_select_new;
    }

    @Override
    protected int getPopupType() {
        return -1;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    private void loadAddresses() {
        showProcessDialog();
        final AddressService addressService = new AddressService();
        // The list is fetched on the io scheduler and observed on the main thread, so onNext and
        // onError can touch views and the dialog directly.
        addressService.getAddressList()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<AddressVO>>() {
            @Override
            public void onSubscribe(@NonNull io.reactivex.rxjava3.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(List<AddressVO> list) {
                dismissProcessDialog();
                // A null list leaves the adapter empty, while an empty list is still passed to
                // showAddresses. The message path below, by contrast, shows only a list with at
                // least one address.
                if (list != null) {
                    showAddresses(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the progress dialog is closed and the list stays empty; nothing is
                // shown to the user.
                dismissProcessDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showAddresses(List<AddressVO> addresses) {
        freightAddressLayout.setVisibility(View.VISIBLE);
        selectedAddressContainer.setVisibility(View.GONE);
        ((AddressAdapter) addressListView.getAdapter()).setData(addresses);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation applies to every close path, including
        // returnSelectedAddress and the close buttons.
        overridePendingTransition(0, R.anim.address_bottom_dialog_exit);
    }

    private void showAddressSelectFragment(String needLocation) {
        showSelectFragmentContainer();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        addressSelectFragment = NewAddressSelectFragment.newInstance(this, null, needLocation);
        fragmentTransaction.replace(R.id.fl_new_address_selected, addressSelectFragment);
        // The fragment is added to the back stack so that a back press can pop it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setPreviousButtonVisible(boolean visible) {
        if (visible) {
            previousCloseButton.setVisibility(View.VISIBLE);
        } else {
            previousCloseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A gone list means the fragment container is showing. In that case the list and header
        // are restored first, and then the base handling runs, for example popping the fragment
        // from the back stack.
        if (freightAddressLayout.getVisibility() == View.GONE) {
            setPreviousButtonVisible(false);
            showMainContent();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_colse_to_previous:
                onBackPressed();
                break;
            case R.id.iv_dialog_colse:
            case R.id.view_fragment_freight_null:
                finish();
                break;
            case R.id.tv_select_other_address:
                showAddressSelectFragment("0");
                break;
        }
    }

    private class AddressAdapter extends BaseListAdapter2<AddressVO> {
        public AddressAdapter(Context context, List<AddressVO> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void bindView(ViewHolder viewHolder, final AddressVO address) {
            viewHolder.setText2(R.id.tv_address_detail, MiscUtils.getFullAddressWithSpaces(address));
            ImageView checkedView = (ImageView) viewHolder.findView(R.id.iv_is_checked);
            // The tick is shown only on the row whose id equals selectedAddressId; row views are
            // reused, so both branches must set the visibility.
            if (selectedAddressId == address.id) {
                checkedView.setVisibility(View.VISIBLE);
            } else {
                checkedView.setVisibility(View.GONE);
            }
            viewHolder.setOnClick(R.id.ll_item_address_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelectedAddress(address);
                }
            });
        }
    }

    /**
     * For message 61764, only a successful result with a non-empty list is shown; any other
     * outcome with this id just closes the progress dialog.
     */
    @Override
    protected void handleMessageById(Message msg) {
        // Result of the user address list request
        if (msg.what == 61764) {
            dismissProcessDialog();
            if (msg.obj != null) {
                ApiResult apiResult = (ApiResult) msg.obj;
                if (apiResult.success) {
                    if (apiResult.data != null) {
                        // The unchecked cast relies on the result data being an ArrayList of
                        // AddressVO.
                        ArrayList<AddressVO> addressList = (ArrayList<AddressVO>) apiResult.data;
                        if (addressList.size() > 0) {
                            showAddresses(addressList);
                        }
                    }
                }
            }
        } else {
            super.handleMessageById(msg);
        }
    }
}
