/*
 * Lets a logged-in user pick up to six personal tags from a server list and save them. loadTags
 * requests the list under code 6997, and handleMessageById then builds the grid, preselecting ids
 * saved in preference "select_tag_key". Saving writes the selected ids as a comma list to that
 * preference, sends them under code 6917, and finishes at once. The save reply sets
 * "aready_upload_tags_key", records an analytics event and sends a local "tag_change_action"
 * broadcast. selectedTags is shared by the preselection code, the grid click listener, the adapter
 * and the save handler.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltavan.response.TagListResponse;
import com.zaltavan.response.TagSaveResponse;
import com.zaltavan.adapter.TagAdapter;
import com.zaltavan.bean.TagVO;
import com.zaltavan.bean.ApiResult;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyPersonalTagActivity extends MainActivity {

    private TagAdapter tagAdapter;
    private GridView tagGrid;
    /**
     * Set from the 6997 reply. Grid positions index into this list.
     */
    private ArrayList<TagVO> tags;
    /**
     * Ids of the currently chosen tags, kept in sync with each tile's activated state by the grid
     * click listener.
     */
    private ArrayList<String> selectedTags;
    private Button saveButton;
    /**
     * Created once in initViews and only appended to, once per save click.
     */
    private StringBuilder selectedBuilder;

    /**
     * Returns false, and onCreate performs its own login check instead.
     */
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(R.string.myyiwang_item_personal));
        setTitleRight(-1, -1, 0);
        // A logged-out user gets a toast, a redirect to host_modify_tag and finish. The early
        // return skips view setup and the tag request.
        if(!isLoggedIn()){
            showToast("您还没有登录，请先登录");
            gotoPage(R.string.host_modify_tag, null);
            finish();
            return;
        }
        initViews();
        loadTags();
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_modify_tag;
    }

    private void initViews() {
        saveButton = (Button)findViewById(R.id.btn_save_tag);
        // Uses the activity's own onClick, which handles the save id and passes any other id to
        // super.
        saveButton.setOnClickListener(this);
        tagGrid = (GridView)findViewById(R.id.grid_all_tag);
        selectedBuilder = new StringBuilder();
        selectedTags = new ArrayList<String>();
    }

    /**
     * 加载所有标签列表
     */
    private void loadTags() {
        // The loading indicator is hidden in handleMessageById, both for the 6997 reply and for
        // any unmatched code.
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "qrqm.get.tag");
        // 6997 is the code handleMessageById uses for the tag list reply.
        ApiRequest.requestSafely(params, new TagListResponse(), handler, 6997, "qrqm.get.tag");
    }

    private void setupTagGrid() {
        // The stored value has the form "id1,id2,". String.split drops the trailing empty item, so
        // "3,7," gives ["3","7"].
        if (!TextUtils.isEmpty(PreferenceStore.getPreference(this, "select_tag_key", "").toString())) {
            String[] tagArrays = PreferenceStore.getPreference(this, "select_tag_key", "").toString().split(",");
            int count = tagArrays.length;
            // handleMessageById calls this only with a non-null, non-empty tags list.
            int size = tags.size();
            // Collects the server's ids so that a stored id is preselected only if it still
            // exists. For example, stored "3,9," with server ids 3 and 7 preselects only "3".
            ArrayList<String> lists = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                lists.add(tags.get(i).getTagId());
            }
            for (int i = 0; i < count; i++) {
                if (lists.contains(tagArrays[i])) {
                    selectedTags.add(tagArrays[i]);
                }
            }
        }
        // The adapter receives the same selectedTags list that the click listener below edits.
        tagAdapter = new TagAdapter(this, tags, selectedTags);
        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tile's activated state decides the toggle. Tapping an active tile
                // deactivates it and removes its id, found with equals.
                if (view.findViewById(R.id.item_tag_title).isActivated()) {
                    view.findViewById(R.id.item_tag_title).setActivated(false);
                    ((TextView)view.findViewById(R.id.item_tag_title)).setTextColor(getResources().getColor(R.color.cart_price_text));
                    selectedTags.remove(tags.get(position).getTagId());
                    findViewById(R.id.tv_notice_tag).setVisibility(View.INVISIBLE);
                } else if(selectedTags.size() < 6) {
                    view.findViewById(R.id.item_tag_title).setActivated(true);
                    ((TextView)view.findViewById(R.id.item_tag_title)).setTextColor(getResources().getColor(R.color.white));
                    selectedTags.add(tags.get(position).getTagId());
                    findViewById(R.id.tv_notice_tag).setVisibility(View.INVISIBLE);
                } else{
                    findViewById(R.id.tv_notice_tag).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tv_notice_tag)).setText(getResources().getString(R.string.select_tag_notice));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_tag:
                // An empty selection shows a notice and neither saves nor finishes.
                int size = selectedTags.size();
                if (size <= 0) {
                    findViewById(R.id.tv_notice_tag).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tv_notice_tag)).setText("您还未选择标签哦");
                } else {
                    for (int i = 0; i < size; i++) {
                        // Each id gets a trailing comma, e.g. ["3","7"] gives "3,7,".
                        selectedBuilder.append(selectedTags.get(i) + ",");
                    }
                    // The preference must be written before saveTags, because saveTags reads its
                    // payload back from this preference.
                    PreferenceStore.putPreference(this, "select_tag_key", selectedBuilder.toString());
                    saveTags();
                    finish(); //先返回，后台异步提交成功后回调设置进用户信息文件中
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * 提交标签
     */
    private void saveTags() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "qrqm.save.tag");
        // Sends the stored string as it is, trailing comma included.
        params.addBodyParameter("tagIds", PreferenceStore.getPreference(this, "select_tag_key", "").toString());
        ApiRequest.requestSafely(params, new TagSaveResponse(), handler, 6917, "qrqm.save.tag");
    }

    /**
     * 发送标签改变广播
     */
    private void sendTagChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("tag_change_action");
        // The local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void trackSaveEvent() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("eventid","myPreference_save");
        // Itemid carries the saved comma list of tag ids.
        map.put("Itemid",PreferenceStore.getPreference(this,"select_tag_key","").toString());
        map.put("action", "click");
        map.put("cururl", "https://www.pharmacy.example/qrqm");
        AnalyticsUtil.track(map);
    }

    @Override
    public void handleMessageById(Message msg) {
        // The same text is used for a null reply and for an empty or null tag list.
        String errorMsg = "加载标签列表失败";
        switch (msg.what) {
            case 6997:
                hideLoading();
                if (msg.obj != null) {
                    // Unchecked cast: the reply data must be a list of TagVO for the grid to work.
                    tags = (ArrayList<TagVO>) ((ApiResult) msg.obj).data;
                    if (tags != null && tags.size() > 0) {
                        setupTagGrid();
                    } else {
                        showToast(errorMsg);
                    }
                } else {
                    showToast(errorMsg);
                }
                break;
            case 6917:
                //保存标签成功后的处理结果回调
                if (msg.obj != null) {
                    // Only code 1 marks the upload as done, records the event and broadcasts. Any
                    // other code clears the flag and shows a failure toast.
                    if (((ApiResult)msg.obj).code == 1) {
                        PreferenceStore.putPreference(this, "aready_upload_tags_key", true);
                        //点击保存，添加埋点数据
                        trackSaveEvent();
                        sendTagChangeBroadcast();
                    } else {
                        PreferenceStore.putPreference(this, "aready_upload_tags_key", false);
                        showToast("保存失败，请稍候再操作！");
                    }
                    // Runs for any non-null reply. A null reply to the save is ignored.
                    finish();
                }
                break;
            default:
                // Any message code not matched above only hides the loading indicator.
                hideLoading();
                break;
        }
    }
}
