/*
 * Shows the user's reminder list: it is fetched from the server through NotifyApi, cached in a
 * local DbUtils table of NotifyItem rows, and displayed in a SwipeListView through NotifyAdapter.
 * onCreate injects the views and binds their listeners. init then starts the remote fetch, which
 * falls back to the local table on a null result or an error, hands any items from the launching
 * intent to NotifyScheduler, and checks the push preference. Add, single edit and multiple edit
 * all open AddNotifyActivity with request code 1314, and onActivityResult merges what comes back.
 * The non-empty ApiListener callbacks post their work through handler, and successful fetches or
 * swipe updates store a signed signature under notify_sign_key.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.zenlavel.android.net.ApiListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.adapter.NotifyAdapter;
import com.zaltavan.api.vo.NotifyEditVO;
import com.zaltavan.api.vo.NotifyRequestVO;
import com.zaltavan.api.vo.NotifySettingVO;
import com.zaltavan.api.vo.RemindSetting;
import com.zaltavan.module.notify.NotifyItem;
import com.zaltavan.module.notify.NotifyScheduler;
import com.zaltavan.module.notify.NotifyCallback;
import com.zaltavan.module.notify.NotifyRemover;
import com.zaltavan.module.notify.NotifyApi;
import com.zaltavan.module.notify.NotifySignature;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AnalyticsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Registered as the adapter's NotifyCallback in refreshList, so deleteItem, hideWarning and
 * openItem are the entry points the adapter can call back into.
 */
public class NotifyActivity extends MainActivity implements NotifyCallback
{
    /**
     * Shown instead of contentView whenever items is null or empty.
     */
    @ViewInject(R.id.empty)
    private View emptyView;
    @ViewInject(R.id.content)
    private View contentView;
    @ViewInject(R.id.back_btn)
    private View backButton;
    @ViewInject(R.id.add_btn)
    private View addButton;

    @ViewInject(R.id.checkbox_container)
    private View checkboxContainer;
    @ViewInject(R.id.checkbox)
    private CheckBox selectAllCheckBox;
    /**
     * Kept enabled only while selectedItems holds at least one item.
     */
    @ViewInject(R.id.next_btn)
    private Button nextButton;

    /**
     * Shared by the push-disabled warning, the new-reminder notice and the push-enabled reset, so
     * whichever code runs last decides its text.
     */
    @ViewInject(R.id.warn_text_view)
    private TextView warnTextView;

    @ViewInject(R.id.swipe_list_view)
    private SwipeListView swipeListView;

    @ViewInject(R.id.introduce_container)
    private View introduceContainer;
    @ViewInject(R.id.introduce_dim)
    private View introduceDim;
    @ViewInject(R.id.title_dim)
    private View titleDim;

    /**
     * Hidden when the adapter has exactly one row; the introduction overlay can only appear while
     * it is visible.
     */
    @ViewInject(R.id.bottom_bar)
    private View bottomBar;

    /**
     * Null until the first refreshList call that finds a non-empty items list; the swipe list is
     * configured only at that moment.
     */
    private NotifyAdapter adapter;
    /**
     * Created lazily by the adapter's selection listener and set back to null by the select-all
     * checkbox, so code reading it must allow for null.
     */
    private List<NotifyItem> selectedItems;
    /**
     * Replaced wholesale by a remote fetch or a local load, and changed in place by add and delete
     * results.
     */
    List<NotifyItem> items;

    /**
     * Created on first use in syncNotifyItems and reused by the later sync callback.
     */
    private NotifyScheduler scheduler;

    /**
     * Set at the end of init so that onResume does not run the fetch a second time.
     */
    private boolean initialized;

    /**
     * Local cache of NotifyItem rows; fetchNotifyList rewrites it and deleteItem and swipe updates
     * change single rows.
     */
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before anything else so that any later callback can use it.
        db = DbUtils.create(getApplicationContext());

        // Must run before bindClickListeners, because the annotated view fields are null until
        // injection fills them.
        com.lidroid.xutils.ViewUtils.inject(this);


        bindClickListeners();

        // Without a login the activity routes to the host_notify page and closes, so init and its
        // network calls never run.
        if (!isLogin()) {
            showToast("您还没有登录，请先登录");
            gotoPage(R.string.host_notify, null);
            finish();
            return;
        }

        init();
    }

    private void init()
    {
        // The fetch is asynchronous, so items is still unset when the next steps run.
        fetchNotifyList();

        // Intent items go to the scheduler without waiting for the list fetch to finish.
        loadIntentData();


        checkPushEnabled();

        // Set even though the fetch is still in flight; onResume only checks that init has
        // started.
        initialized = true;
    }

    private void checkPushEnabled()
    {
        // The default is true, so the dialog appears only after false has been stored explicitly.
        Boolean isEnable = (Boolean) PreferenceStore.getPreference(this, "notify_push_flag", true);
        if (!isEnable) {
            // Cancel closes the whole activity. Confirm asks the server to enable push and changes
            // nothing locally until the server replies.
            showDialogInternal(false, getString(R.string.dialog_def_title), getString(R.string.notify_notice_pushable_text), new String[]{"取消", "确认"}, -1, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NotifyActivity.this.dismissDialog();

                    finish();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NotifyActivity.this.dismissDialog();

                    NotifyApi.getInstance().setPushEnabled(true, new ApiListener()
                    {
                        @Override
                        public void onSuccess(@NonNull final Object result)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // A null reply and a reply whose result is not 1 both stop
                                    // here, leaving the stored flag false so the dialog comes back
                                    // next time.
                                    NotifySettingVO vo = (NotifySettingVO) result;
                                    if (vo == null) {
                                        showToast("设置失败");
                                        return;
                                    } else if (vo.result != 1) {
                                        showToast(vo.msg);

                                        return;
                                    }

                                    // Storing true makes later visits skip the dialog.
                                    PreferenceStore.putPreference(NotifyActivity.this, "notify_push_flag", true);
                                    showToast("推送已打开");

                                    // Also clears any new-reminder notice that happened to be
                                    // showing, because both share this view.
                                    warnTextView.setText("");
                                    warnTextView.setVisibility(View.GONE);
                                }
                            });
                        }

                        @Override
                        public void onError(String status, String message, @NonNull Throwable tr)
                        {

                        }
                    });
                }
            });
        }
    }

    private void showIntroduce()
    {
        // A one-time overlay; the flag defaults to true, so it shows on the first qualifying
        // refresh.
        Boolean isShow = (Boolean) PreferenceStore.getPreference(this, "notify_introduce", true);
        if (!isShow) {
            return;
        }

        // The flag is cleared before the overlay is shown, so it appears at most once even if
        // refreshList runs again right away.
        PreferenceStore.putPreference(this, "notify_introduce", false);
        // Drawable alpha runs from 0 to 255, so 125 gives roughly half opacity to both dim layers.
        titleDim.getBackground().setAlpha(125);
        titleDim.setVisibility(View.VISIBLE);
        introduceDim.getBackground().setAlpha(125);
        introduceContainer.setVisibility(View.VISIBLE);

        // A tap hides the container and the title dim; introduceDim is not hidden separately.
        introduceContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                introduceContainer.setVisibility(View.GONE);
                titleDim.setVisibility(View.GONE);
            }
        });
    }

    private void loadIntentData()
    {
        Intent intent = getIntent();

        //来自通知服务开启，需要同步通知
        Serializable data = intent.getSerializableExtra("notify_service_data");
        if (null == data) {
            return;
        }

        // The extra must be an ArrayList of NotifyItem, because the cast is unchecked.
        ArrayList<NotifyItem> notifyItems = (ArrayList<NotifyItem>) data;

        syncNotifyItems(notifyItems);
    }

    private void syncNotifyItems(final List<NotifyItem> data)
    {
        // Reused across calls so that the later sync reaches the same scheduler that scheduled the
        // items.
        if (scheduler == null) {
            scheduler = new NotifyScheduler(this);
        }

        // Local scheduling happens at once; the server's sync message only refines it afterwards.
        scheduler.schedule(data);

        NotifyApi.getInstance().fetchSyncMessage(new ApiListener()
        {
            @Override
            public void onSuccess(@NonNull final Object result)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The sync runs only for a non-null reply with status 1, and it is fed the
                        // reply's msg field.
                        NotifyEditVO vo = (NotifyEditVO) result;
                        if (null == vo ||
                            vo.status != 1) {
                            return;
                        }

                        scheduler.sync(vo.msg);
                    }
                });
            }

            @Override
            public void onError(String status, String message, @NonNull Throwable tr)
            {

            }
        });
    }

    private void refreshList()
    {
        // An empty list only swaps visibility; an adapter that already exists is left alone and is
        // not told about the change.
        if (items == null ||
            items.size() == 0) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // The adapter, its listeners and the swipe settings are built once; later calls only
        // notify the existing adapter.
        if (adapter == null) {
            adapter = new NotifyAdapter(this, items);
            adapter.setSelectionListener(new NotifyAdapter.SelectionListener()
            {
                @Override
                public void onItemChecked(NotifyItem item, boolean checked)
                {
                    // The list is built from check events one by one, so it mirrors whatever the
                    // adapter reports, in click order.
                    if (selectedItems == null) {
                        selectedItems = new ArrayList<NotifyItem>();
                    }

                    if (checked) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }

                    // Whether the next button is enabled depends only on the size of the list
                    // after this change.
                    if (selectedItems.size() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }

                @Override
                public void onItemSwiped(final NotifyItem item, final boolean enable)
                {
                    // Switching on a reminder that is still unread also opens it for editing,
                    // which marks it read.
                    if (!item.isRead() && enable) {
                        openItem(item);
                    }

                    //向后台同步开关状态
                    final String signature = NotifySignature.currentTime();
                    // The signature sent with the update is the one signed and stored on success,
                    // so both refer to the same request time.
                    NotifyApi.getInstance().updateRemind(signature, item.convertModel(), new ApiListener()
                    {
                        @Override
                        public void onSuccess(@NonNull final Object result)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    NotifyEditVO vo = (NotifyEditVO) result;
                                    // Only status 1 persists anything; any other status leaves the
                                    // local row and the stored key as they were.
                                    if (vo.status == 1) {
                                        try {
                                            item.setSelected(false);
                                            // The update time is a fresh reading and can differ
                                            // slightly from the signature sent to the server.
                                            item.setUpdateTime(NotifySignature.currentTime());
                                            // saveOrUpdate writes the row in place, so the local
                                            // cache follows the server after the toggle.
                                            db.saveOrUpdate(item);

                                            String key = signature;
                                            key = NotifySignature.sign(key);
                                            PreferenceStore.putPreference(NotifyActivity.this, "notify_sign_key", key);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        // A failed sync only shows a toast; the item's in-memory switch state is
                        // not rolled back.
                        @Override
                        public void onError(String errorCode, String message, @NonNull Throwable tr)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showToast("连接失败");
                                    hideLoading();
                                }
                            });
                        }
                    });

                }
            });

            // Lets the adapter route delete, open and warning events back into this activity.
            adapter.setNotifyCallback(this);

            swipeListView.setAdapter(adapter);

            // The screen width in pixels is needed because setOffsetLeft takes pixels. If dp2px
            // returns 210 for 70 on a 1080-pixel-wide screen, the offset is 870.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int screenWidth = metric.widthPixels;
            swipeListView.setOffsetLeft(screenWidth - DensityUtil.dp2px(this, 70));
            swipeListView.setSwipeMode(3);
            swipeListView.setSwipeActionLeft(0);
            // A zero animation time makes swipes open and close with no animation.
            swipeListView.setAnimationTime(0);
            swipeListView.setSwipeOpenOnLongPress(false);
            // The trigger width goes through the same dp-to-pixel conversion as the offset, so it
            // scales with the screen density.
            swipeListView.setTriggerWidth(DensityUtil.dp2px(this, 60));
        } else {
            adapter.notifyDataSetChanged();
        }

        // With a single row there is nothing to select in bulk, so the bottom bar and the
        // introduction are skipped.
        if (adapter != null && adapter.getCount() == 1) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            showIntroduce();
        }

        // Reached only with a non-empty list, so the content view replaces the empty view.
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void bindClickListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening without a notify_data extra marks this as an add; the result comes back
                // with type "add".
                Intent intent = new Intent(NotifyActivity.this, AddNotifyActivity.class);
                startActivityForResult(intent, 1314);
            }
        });

        // Toggling the checkbox here fires its change listener, so the whole container acts as the
        // checkbox.
        checkboxContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectAllCheckBox.toggle();
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The adapter updates every row's selection; the activity's own list is reset
                // below.
                if (isChecked) {
                    if (adapter != null) {
                        adapter.setSelectAll(true);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setSelectAll(false);
                    }
                }

                // Earlier picks are unflagged one by one and the list is dropped, so the next
                // check event starts a fresh list.
                if (selectedItems != null) {
                    for (Iterator<NotifyItem> iterator = selectedItems.iterator(); iterator.hasNext();) {
                        NotifyItem item = iterator.next();
                        item.setSelected(false);
                    }

                    nextButton.setEnabled(false);

                    selectedItems = null;
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(NotifyActivity.this, AddNotifyActivity.class);
                // The selected items travel as one serializable list under the same key that
                // openItem uses for a single item.
                intent.putExtra("notify_data", (ArrayList) selectedItems);
                startActivityForResult(intent, 1314);
            }
        });
    }

    private void fetchNotifyList()
    {
        // Every branch of both callbacks below ends in hideLoading, which balances this call.
        showLoading();

        // Captured once, so the value signed on success is the same one sent with the request.
        final String signature = NotifySignature.currentTime();
        NotifyApi.getInstance().fetchReminds(this, signature, false, new ApiListener()
        {
            @Override
            public void onSuccess(@NonNull final Object result)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null reply is treated like a connection failure and the cached rows
                        // are shown.
                        NotifyRequestVO vo = (NotifyRequestVO) result;
                        if (vo == null) {
                            loadLocalItems();

                            hideLoading();
                            return;
                        }

                        // The server's isEnabled string decides the push warning before the status
                        // is checked.
                        if (!StringUtils.toBoolean(vo.isEnabled)) {
                            warnTextView.setText(getResources().getString(R.string.notify_push_disable_warn));
                            warnTextView.setVisibility(View.VISIBLE);
                        } else {
                            warnTextView.setText("");
                            warnTextView.setVisibility(View.GONE);
                        }

                        // Status 1 means the server has newer data, and the whole local table is
                        // replaced with it.
                        if (vo.status == 1) {
                            LogUtils.d("需要更新");
                            try {
                                String key = signature;
                                key = NotifySignature.sign(key);
                                PreferenceStore.putPreference(NotifyActivity.this, "notify_sign_key", key);

                                // The old rows are deleted first, so a reminder the server no
                                // longer returns also disappears from the cache.
                                db.deleteAll(NotifyItem.class);

                                if (vo.settings != null) {
                                    List<NotifyItem> settings = new ArrayList<NotifyItem>();
                                    for (RemindSetting setting : vo.settings) {
                                        NotifyItem item = new NotifyItem(setting);
                                        settings.add(item);
                                    }

                                    db.saveAll((List<?>) settings);

                                    // Reading the rows back after saveAll makes items hold the
                                    // stored rows rather than the freshly built objects.
                                    items = db.findAll(NotifyItem.class);

                                    // Any single unread item is enough. This notice is set after
                                    // the push warning, so it replaces that text when both apply.
                                    boolean hasNew = false;
                                    for (NotifyItem item : items) {
                                        if (!item.isRead()) {
                                            hasNew = true;
                                            break;
                                        }
                                    }

                                    if (hasNew) {
                                        warnTextView.setText(getResources().getString(R.string.notify_new_notify_text));
                                        warnTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();

                                try {
                                    items = db.findAll(NotifyItem.class);
                                } catch (Exception e) {
                                    e1.printStackTrace();
                                }
                            }

                            // Both the success and the failure path sort and redraw.
                            sortItems();
                            refreshList();
                        } else {
                            LogUtils.d("不需要更新");
                            // Any status other than 1 shows the cached rows without touching the
                            // table.
                            loadLocalItems();
                        }

                        hideLoading();
                    }
                });
            }

            @Override
            public void onError(final String status, String message, @NonNull Throwable tr)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Network errors fall back to the cache, so the list still shows offline.
                        showToast("连接失败");

                        loadLocalItems();

                        hideLoading();
                    }
                });

            }
        });
    }

    private void loadLocalItems()
    {
        try {
            List<NotifyItem> localItems = db.findAll(NotifyItem.class);

            // Reassigned only after a successful read; on a DbException items keeps its earlier
            // value, and refreshList still runs.
            items = localItems;

            sortItems();
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }

        refreshList();
    }

    private void sortItems()
    {
        // Called before items is ever assigned, it does nothing.
        if (items == null) {
            return;
        }

        // activated items first, then unread before read
        Collections.sort(items, new Comparator()
        {
            @Override
            public int compare(Object lhs, Object rhs)
            {
                // Example: for read-activated, unread-inactive and unread-activated items, the
                // order becomes unread-activated, read-activated, unread-inactive.
                // Collections.sort is stable, so ties keep their earlier order.
                return compareNotifyItems((NotifyItem) lhs, (NotifyItem) rhs);
            }

            public int compareNotifyItems(NotifyItem lhs, NotifyItem rhs)
            {
                if (lhs.isActivated() && !rhs.isActivated()) {
                    return -1;
                } else if (!lhs.isActivated() && rhs.isActivated()) {
                    return 1;
                }

                if (lhs.isRead() && !rhs.isRead()) {
                    return 1;
                } else if (!lhs.isRead() && rhs.isRead()) {
                    return -1;
                }


                return 0;
            }
        });
    }

    @Override
    public void finish()
    {
        super.finish();

        // When the adapter reports edits, the stored signed key is blanked, so it no longer
        // matches any signature saved by an earlier request.
        if (adapter != null &&
            adapter.isModified()) {
            PreferenceStore.putPreference(this, "notify_sign_key", "");
        }
    }

    @Override
    public void deleteItem(final NotifyItem item)
    {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        showDialogInternal(false, getString(R.string.dialog_def_title), getString(R.string.notify_delete_dialog_text), new String[]{"取消", "确认"}, -1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NotifyActivity.this.dismissDialog();
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NotifyActivity.this.dismissDialog();

                showLoading();
                final String signature = NotifySignature.currentTime();
                // The remind id is sent as a decimal string built by concatenation, together with
                // a fresh signature.
                NotifyApi.getInstance().deleteRemind(signature, item.getRemindId() + "", new ApiListener()
                {
                    @Override
                    public void onSuccess(@NonNull final Object result)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                NotifyEditVO vo = (NotifyEditVO) result;
                                // A non-null reply with a status other than 1 shows no message and
                                // only ends the loading state.
                                if (vo != null) {
                                    if (vo.status == 1) {
                                        try {
                                            // The database row is removed first; if that throws,
                                            // the row stays in the list and a failure toast is
                                            // shown.
                                            db.delete(item);

                                            NotifyRemover.remove(NotifyActivity.this, db, item);

                                            swipeListView.g();

                                            // Removed from the same list instance that the adapter
                                            // was built with, so refreshList only needs to redraw.
                                            items.remove(item);

                                            // Only selected items are looked up, so the next
                                            // button's source list does not keep a deleted item.
                                            if (selectedItems != null &&
                                                item.isSelected()) {
                                                selectedItems.remove(item);
                                            }

                                            refreshList();
                                        } catch (com.lidroid.xutils.exception.DbException e) {
                                            e.printStackTrace();
                                            showToast("删除失败");
                                        }
                                    }
                                } else {
                                    showToast("删除失败");
                                }

                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String message, @NonNull Throwable tr)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showToast("删除失败");

                                hideLoading();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void hideWarning(boolean hasNew)
    {
        // Hides the shared warning only when told there is nothing new; true leaves the current
        // text unchanged.
        if (!hasNew) {
            warnTextView.setText("");
            warnTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openItem(NotifyItem item)
    {
        // The analytics event is recorded for every open, including opens triggered by a swipe.
        AnalyticsUtil.onEvent(new String[]{"medicationReminder_add"});



        // Marks the item read only in memory and redraws; this method does not write the flag to
        // the database.
        if (!item.isRead()) {
            item.setRead(true);
            adapter.notifyDataSetChanged();
        }

        // A single-item list is sent under the same key as a multiple edit, and the result tells
        // the two cases apart through its type.
        List<NotifyItem> notifyItems = new ArrayList<NotifyItem>();
        notifyItems.add(item);
        Intent intent = new Intent(NotifyActivity.this, AddNotifyActivity.class);
        intent.putExtra("notify_data", (ArrayList) notifyItems);
        startActivityForResult(intent, 1314);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for the shared request code 1314 are handled; cancelled screens leave
        // everything unchanged.
        if (requestCode != 1314 ||
            resultCode != RESULT_OK) {
            return;
        }

        String type = data.getStringExtra("type");

        if ("add".equals(type)) {
            NotifyItem item = (NotifyItem) data.getSerializableExtra("data");
            if (items == null) {
                items = new ArrayList<NotifyItem>();
            }
            // New items go to the head of the list without re-sorting, so they show first until
            // the next fetch.
            items.add(0, item);

            refreshList();
        }

        if ("edit_single".equals(type)) {
            NotifyItem item = (NotifyItem) data.getSerializableExtra("data");
            // A single edit ends any multiple selection in progress.
            if (selectedItems != null &&
                selectedItems.size() != 0) {
                selectedItems.clear();
                nextButton.setEnabled(false);
            }

            // The adapter applies the edited item to its own rows before the redraw.
            adapter.updateItem(item);

            refreshList();
        }

        if ("edit_multiple".equals(type)) {
            List<NotifyItem> items = (ArrayList<NotifyItem>) data.getSerializableExtra("data");
            // Selection is fully reset after a batch edit: the list, the next button, the checkbox
            // and every row's flag.
            selectedItems.clear();
            nextButton.setEnabled(false);
            selectAllCheckBox.setChecked(false);

            adapter.updateItems(items);
            adapter.setSelectAll(false);

            refreshList();
        }

        // Shown for every OK result with this request code, even when the type matches none of the
        // branches above.
        Toast.makeText(this, getResources().getString(R.string.notify_save_ok_text), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs init only if it has not run yet and a login now exists; because init sets the flag,
        // this path runs it at most once.
        if (!initialized &&
            isLogin()) {
            init();
        }
    }

    @Override
    protected int getTitleLayoutId()
    {
        // Supplies the title bar layout that MainActivity inflates for this screen.
        return R.layout.activity_notify_title;
    }

    @Override
    protected int getBodyLayoutId()
    {
        // Supplies the body layout that holds the list, the empty view and the bottom bar that the
        // annotated fields point at.
        return R.layout.activity_notify;
    }
}
