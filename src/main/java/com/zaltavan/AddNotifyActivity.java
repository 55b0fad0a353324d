package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.DbUtils;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.NotifyEditVO;
import com.zaltavan.module.notify.NotifyApi;
import com.zaltavan.module.notify.NotifyItem;
import com.zaltavan.module.notify.NotifyRemover;
import com.zaltavan.module.notify.NotifyScheduler;
import com.zaltavan.module.notify.NotifySignature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a medication reminder, or edits the reminders that the reminder list hands over in
 * "notify_data" (one: drug, time and cycle; several: their time and cycle). Saved reminders go to
 * the server, the device's store and the alarms; the list gets them back with the result's "type"
 * (add, edit_single, edit_multiple) and "data".
 */
public class AddNotifyActivity extends MainActivity {

    private EditText nameEdit;
    private EditText timeEdit;
    private EditText cycleEdit;

    private ArrayList<NotifyItem> editItems;
    private List<String> editOldTimes;
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DbUtils.create(getApplicationContext());
        nameEdit = (EditText) findViewById(R.id.add_notify_name);
        timeEdit = (EditText) findViewById(R.id.add_notify_time);
        cycleEdit = (EditText) findViewById(R.id.add_notify_cycle);
        findViewById(R.id.add_notify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        editItems = (ArrayList<NotifyItem>) getIntent().getSerializableExtra("notify_data");
        if (editItems == null || editItems.isEmpty()) {
            editItems = null;
            setTitleText("添加提醒");
            return;
        }
        setTitleText("修改提醒");
        NotifyItem first = editItems.get(0);
        timeEdit.setText(first.getTime());
        cycleEdit.setText(String.valueOf(first.getCycle()));
        if (editItems.size() == 1) {
            nameEdit.setText(first.getDrugName());
        } else {
            nameEdit.setVisibility(View.GONE);
        }
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        final String time = timeEdit.getText().toString().trim();
        if (!time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
            showToast("请输入正确的提醒时间");
            return;
        }
        int cycle = 1;
        try {
            cycle = Math.max(1, Integer.parseInt(cycleEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            // an empty cycle rings every day
        }
        if (editItems == null) {
            if (name.length() == 0) {
                showToast("请输入药品名称");
                return;
            }
            NotifyItem item = new NotifyItem();
            item.setDrugName(name);
            item.setTime(time);
            item.setCycle(cycle);
            item.setRead(true);
            List<NotifyItem> items = new ArrayList<NotifyItem>();
            items.add(item);
            send(items, 0, null, "add");
            return;
        }
        if (editOldTimes == null) {
            editOldTimes = new ArrayList<String>();
            for (NotifyItem item : editItems) {
                editOldTimes.add(item.getTime());
            }
        }
        List<String> oldTimes = editOldTimes;
        for (NotifyItem item : editItems) {
            if (editItems.size() == 1) {
                item.setDrugName(name);
            }
            item.setTime(time);
            item.setCycle(cycle);
        }
        send(editItems, 0, oldTimes, editItems.size() == 1 ? "edit_single" : "edit_multiple");
    }

    /** Sends the reminders one after the other; after the last one the screen hands them back. */
    private void send(final List<NotifyItem> items, final int index, final List<String> oldTimes, final String type) {
        if (index == items.size()) {
            finishWith(items, oldTimes, type);
            return;
        }
        showLoading();
        final NotifyItem item = items.get(index);
        ApiListener listener = new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object result) {
                hideLoading();
                NotifyEditVO vo = (NotifyEditVO) result;
                if (vo.status != 1) {
                    showToast(vo.msg == null ? "保存失败" : vo.msg);
                    return;
                }
                if ("add".equals(type)) {
                    item.setRemindId(Long.parseLong(vo.msg));
                }
                send(items, index + 1, oldTimes, type);
            }

            @Override
            public void onError(String errorCode, String message, @NonNull Throwable tr) {
                hideLoading();
                showToast("连接失败");
            }
        };
        if ("add".equals(type)) {
            NotifyApi.getInstance().addRemind(NotifySignature.currentTime(), item.convertModel(), listener);
        } else {
            NotifyApi.getInstance().updateRemind(NotifySignature.currentTime(), item.convertModel(), listener);
        }
    }

    private void finishWith(List<NotifyItem> items, List<String> oldTimes, String type) {
        try {
            db.saveOrUpdateAll(items);
            if (oldTimes != null) {
                for (int i = 0; i < items.size(); i++) {
                    NotifyItem old = new NotifyItem();
                    old.setTime(oldTimes.get(i));
                    NotifyRemover.remove(this, db, old);
                }
            }
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        new NotifyScheduler(this).schedule(items);

        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("data", "edit_multiple".equals(type) ? (Serializable) items : items.get(0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_add_notify;
    }
}
