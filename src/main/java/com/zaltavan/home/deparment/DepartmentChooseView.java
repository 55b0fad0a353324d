/*
 * Overlay for picking a department, inflated into the hosting FrameActivity's mask ViewStub and
 * shared through one instance per context. setShown(true) reveals the dimmed backdrop and the
 * animated body, then fetches departments through ShopApiClient if none are held; the success
 * callback builds a DepartmentAdapter and attaches it to the grid. Tapping the cancel icon, the
 * backdrop or any grid item hides the overlay again. The visible flag is the state shared between
 * setShown and the static back handler, which closes the overlay on a Back press while it is
 * showing.
 */
package com.zaltavan.home.deparment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.FrameActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.DepartmentChooseVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.home.deparment.adapter.DepartmentAdapter;
import com.zaltavan.listeners.Checkable;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.request.ApiParams;
import com.zaltavan.util.ChatOpener;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentChooseView {

    private View rootView;
    private View backView;
    private View bodyContainer;
    private GridView gridView;
    private boolean visible = false;
    private List<DepartmentBean> departments;
    private Context context;
    private DepartmentAdapter adapter;
    /**
     * The context must be a FrameActivity, since initViews casts it and inflates into that
     * activity's stub. It is stored before initViews runs because initViews reads it.
     */
    private DepartmentChooseView(Context context){
        // The handler is created but never kept
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Expects msg.obj to be an ApiResult whose data is a list of DepartmentBean; a
                // null obj leaves the grid as it was.
                final ApiResult apiResult = (ApiResult) msg.obj;
                if(apiResult!=null){
                    departments = (List<DepartmentBean>) apiResult.data;
                    adapter = new DepartmentAdapter(DepartmentChooseView.this.context, departments, R.layout.department_choose_view_item);
                    gridView.setAdapter(adapter);
                }
            }
        };
        this.context = context;
        initViews();

    }

    private static DepartmentChooseView instance;
    /**
     * Double-checked lazy creation; the instance is created again when a different context is
     * passed.
     */
    public static DepartmentChooseView getInstance(Context context){
        // Contexts are compared by identity, so a new activity gets a new view inflated into its
        // own stub.
        if(instance==null || instance.context!=context){
            synchronized (DepartmentChooseView.class){
                if(instance==null || instance.context!=context){
                    instance = new DepartmentChooseView(context);
                }
            }
        }
        return instance;
    }

    private Animation showAnimation,hideAnimation;

    private void initViews(){
        // Inflation happens once per instance, because a ViewStub is replaced by its layout when
        // it is inflated.
        if(gridView==null){
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
            FrameActivity frameActivity = (FrameActivity) context;
            ViewStub stub = (ViewStub) frameActivity.findViewById(R.id.maskViewStub);
            stub.setLayoutResource(R.layout.home_department_choose);
            rootView = stub.inflate();

            final FrameActivity activity = (FrameActivity) context;
            rootView.findViewById(R.id.home_department_cancel_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShown(false);
                }
            });
            backView = rootView.findViewById(R.id.back_view);
            bodyContainer = rootView.findViewById(R.id.body_container);
            // Passing null still makes the title clickable, so taps on the title are consumed
            // there.
            rootView.findViewById(R.id.department_title).setOnClickListener(null);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShown(false);
                }
            });

            gridView = (GridView) rootView.findViewById(R.id.home_department_choose_gv);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DepartmentBean item = departments.get(position);
                    ChatOpener.openServiceCenter(activity, "100009", null,null);

                    setShown(false);
                }
            });
            Drawable back = backView.getBackground();
            // An alpha of 125 out of 255 dims the backdrop's drawable to roughly half opacity.
            back.setAlpha(125);

        }
    }

    /**
     * Created once and reused. Because it reads the static instance at call time, it acts on
     * whichever view is current.
     */
    private static Checkable backHandler = null;
    public static Checkable getBackHandler(){
        if(null == backHandler){
            backHandler = new Checkable() {
                @Override
                public boolean isChecked() {
                    // Returns true only when it has just closed a visible overlay, and false
                    // otherwise, including before any view exists.
                    if(instance==null){
                        return false;
                    }
                    if(instance.visible){
                        instance.setShown(false);
                        return true;
                    }

                    return false;
                }
            };
        }
        return backHandler;
    }

    private void loadDepartments() {

        // Fetches only when the list is null or empty, so a loaded list is reused on later
        // showings. Since onError does nothing, a failed fetch leaves the list unset and the next
        // showing tries again.
        if(departments==null
                || (departments!=null && departments.size()==0)){
            RequestParams params = new ApiParams();
            params.addBodyParameter("os","android");
            params.addBodyParameter("method","get.pharmacist.answer");
            ShopApiClient apiClient = new ShopApiClient();
            Map<String,Object> params2 = new HashMap<>();
            params2.put("os","android");
            apiClient.fetchDepartmentChoose(params2, new ApiListener<DepartmentChooseVo>() {
                @Override
                public void onSuccess(@NonNull DepartmentChooseVo data) {
                    // Replaces both the list and the adapter; the grid's click listener indexes
                    // this same list by position.
                    departments = data.pharmacistAnswers;
                    adapter = new DepartmentAdapter(DepartmentChooseView.this.context, departments, R.layout.department_choose_view_item);
                    gridView.setAdapter(adapter);
                }

                @Override
                public void onError(String category, String errorText, @NonNull Throwable error) {

                }
            });
        }
    }

    public void setShown(boolean show){
        if(show){
            // The views are made visible before the animation starts, and visible is set before
            // loading, so the back handler treats the overlay as open while the fetch is still
            // pending.
            backView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            bodyContainer.startAnimation(this.showAnimation);
            visible = true;
            loadDepartments();
        }else{
            bodyContainer.startAnimation(this.hideAnimation);
            rootView.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            visible = false;
        }
    }

}
