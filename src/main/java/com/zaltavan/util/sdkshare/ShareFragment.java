/*
 * Shows a bottom share panel over the host activity and starts a share for the channel the user
 * taps. A factory method packs the content into arguments, onCreate reads them back, and
 * onCreateView picks a layout and wires either six fixed buttons or one button per requested
 * channel key to clickListener. show() both opens and closes the panel: with no fragment under its
 * tag it adds this one to android.R.id.content, otherwise it removes this one. Each tap builds the
 * matching share task and reports requestCode and the channel key to the host, which must
 * implement OnFragmentInteractionListener.
 */
package com.zaltavan.util.sdkshare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaltavan.R;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link ShareFragment#newInstanceWithType} or
 * {@link ShareFragment#newInstanceWithItems} factory methods to create an
 * instance of this fragment.
 *
 */
public class ShareFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; while it is null, taps still start
     * shares but report nothing.
     */
    private OnFragmentInteractionListener callback;

    private String text;
    private String summary;
    private String title;
    private String targetUrl;
    private String miniProgramUserName;//小程序分配id
    private String miniProgramAppid;//app分配id
    private String miniProgramPath;//小程序页面路径
    private String wxZoneType;//分享到微信朋友圈的样式：wxWebPage-图文，wxImage-图片
    private String wxFriendType;//分享到微信朋友的样式：wxWebPage-图文，wxImage-图片
    private int miniProgramType = 0;
    /**
     * Last tag passed to show(); it is saved in onSaveInstanceState and restored in onCreate so
     * the dismiss handlers can find this fragment again after recreation.
     */
    private String tag;
    /**
     * Read from ARG_PARAM5; it is 0 when the key is absent, which picks the default layout.
     */
    private int layoutStyle;
    /**
     * Channel keys matching the SHARE_ constants; when non-null it overrides layoutStyle and one
     * button is built per key.
     */
    private String[] dynamicItems;
    /**
     * Only newInstanceWithItems stores it; instances from newInstanceWithType keep 0 and report
     * that value with every tap.
     */
    private int requestCode=0;//页面标示码值，默认为0

    private ViewGroup shareLayout;

    public ShareFragment() {
        // Required empty public constructor
    }

    /**
     * @param text
     * @param title
     * @param summary
     * @param targetUrl
     * @return A new instance of fragment ShareFragment.
     */
    public static ShareFragment newInstanceWithItems(int reqeustCode,
                                       String text,
                                       String title,
                                       String summary,
                                       String targetUrl,
                                       String[] items,
                                       String miniProgramUserName,//小程序分配id
                                       String miniProgramAppid,//app分配id
                                       String miniProgramPath,//小程序页面路径
                                       int miniProgramType,
                                       String wxZoneType,
                                       String wxFriendType) {
        // Storing items under ARG_PARAM6 switches onCreateView to the dynamic layout. The "param7"
        // literal is the same key as ARG_PARAM7, and no layout style is stored.
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, text);
        args.putString(ARG_PARAM2, title);
        args.putString(ARG_PARAM3, summary);
        args.putString(ARG_PARAM4, targetUrl);
        args.putStringArray(ARG_PARAM6, items);
        args.putInt("param7", reqeustCode);
        args.putString("miniprogramUserName",miniProgramUserName);
        args.putString("miniprogramAppid",miniProgramAppid);
        args.putString("miniprogramPath",miniProgramPath);
        args.putInt("miniprogramType",miniProgramType);
        args.putString("wxZoneType", wxZoneType);
        args.putString("wxFriendType", wxFriendType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param text
     * @param title
     * @param summary
     * @param targetUrl
     * @return A new instance of fragment ShareFragment.
     */
    public static ShareFragment newInstanceWithType(String text,
                                                    String title,
                                                    String summary,
                                                    String targetUrl,
                                                    int type,
                                                    String miniProgramUserName,//小程序分配id
                                                    String miniProgramAppid,//app分配id
                                                    String miniProgramPath,//小程序页面路径
                                                    int miniProgramType,
                                                    String wxZoneType,
                                                    String wxFriendType) {
        // Stores no item list, so the fixed layout selected by type is used and requestCode stays
        // 0.
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, text);
        args.putString(ARG_PARAM2, title);
        args.putString(ARG_PARAM3, summary);
        args.putString(ARG_PARAM4, targetUrl);
        args.putInt(ARG_PARAM5, type);
        args.putString("miniprogramUserName",miniProgramUserName);
        args.putString("miniprogramAppid",miniProgramAppid);
        args.putString("miniprogramPath",miniProgramPath);
        args.putInt("miniprogramType",miniProgramType);
        args.putString("wxZoneType", wxZoneType);
        args.putString("wxFriendType", wxFriendType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only VISIBLE and GONE are handled; an INVISIBLE panel is left alone. Hiding starts the 200
     * ms slide-out before marking the view GONE, while showing brings the panel to the front and
     * makes it visible before the slide-in starts.
     */
    private void toggleMenu() {
        switch(shareLayout.getVisibility()) {
            case View.VISIBLE:
                Animation animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_bottom);
                animHide.setDuration(200);
                shareLayout.startAnimation(animHide);
                shareLayout.setVisibility(View.GONE);
                break;
            case View.GONE:
                shareLayout.bringToFront();
                shareLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
                animation.setDuration(200);
                shareLayout.startAnimation(animation);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener is rejected with a RuntimeException at
        // attach time rather than on the first tap.
        if (activity instanceof OnFragmentInteractionListener) {
            callback = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Argument keys that the factories and onCreate must share; ARG_PARAM7 has the same value as
     * the "param7" literal used in newInstanceWithItems.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM2);
            text = getArguments().getString(ARG_PARAM1);
            summary = getArguments().getString(ARG_PARAM3);
            targetUrl = getArguments().getString(ARG_PARAM4);
            layoutStyle = getArguments().getInt(ARG_PARAM5, 0);
            dynamicItems = getArguments().getStringArray(ARG_PARAM6);
            requestCode = getArguments().getInt(ARG_PARAM7);

            // Bundle.getString with a default also returns the default when a null value was
            // stored, so passing null share types to a factory yields "wxWebPage".
            miniProgramUserName = getArguments().getString("miniprogramUserName",null);
            miniProgramAppid = getArguments().getString("miniprogramAppid",null);
            miniProgramPath = getArguments().getString("miniprogramPath",null);
            miniProgramType = getArguments().getInt("miniprogramType",0);
            wxZoneType = getArguments().getString("wxZoneType", "wxWebPage");
            wxFriendType = getArguments().getString("wxFriendType", "wxWebPage");
        }

        // On a fresh start, tag stays null until show() sets it.
        if(savedInstanceState != null) {
            tag = savedInstanceState.getString("tag", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        int layout;
        // Example: style 1 inflates fragment_share_qq_wx, while style 0 and an unknown style such
        // as 5 both use fragment_share.
        switch(layoutStyle) {
            case 0:
                layout = R.layout.fragment_share;
                break;
            case 1:
                layout = R.layout.fragment_share_qq_wx;
                break;
            case 2:
                layout = R.layout.fragment_share_2;
                break;
            default:
                layout = R.layout.fragment_share;
                break;
        }

        // Any non-null item list, even an empty one, takes precedence over the style.
        if (dynamicItems != null) {
            layout = R.layout.fragment_share_dyn;
        }
        rootView = inflater.inflate(layout, container, false);

        View parent = rootView.getRootView();

        shareLayout = rootView.findViewById(R.id.share_layout);

        // A tap on the root view calls show() with the current tag, which finds this fragment
        // already added and removes it, closing the panel without the slide-out.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(getFragmentManager(), tag);
            }
        });

        // The title row follows showTitle at view creation, so setShowTitle must be called before
        // the panel opens; layouts without v_share_title skip this step.
        titleView = rootView.findViewById(R.id.v_share_title);
        if (titleView != null) {
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }

        // Cancel slides the menu out and then removes the fragment through show().
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
                show(getFragmentManager(), tag);
            }
        });

        ViewGroup fl = null;
        if (dynamicItems != null) {
            int index = 0;
            ViewGroup fl_l = rootView.findViewById(R.id.fL);
            ViewGroup fl_r = rootView.findViewById(R.id.fR);

            // The first three keys go into the left row fL with fR hidden. From the fourth key
            // onward items go into fR, which is made visible, so a seventh or later key also lands
            // in fR.
            for (String dynamic : dynamicItems) {
                if (index < 3) {
                    fl = fl_l;
                    fl_r.setVisibility(View.GONE);
                } else {
                    fl = fl_r;
                    fl_r.setVisibility(View.VISIBLE);
                }

                View item = inflater.inflate(R.layout.share_item, fl, false);

                String share;
                int iconId;
                int btnId;
                // SHARE_WXFRIEND maps to btn_2_wx and SHARE_WXZONE to btn_2_wx_friend, the same
                // pairing clickListener uses when it reports those keys. An unknown key gets empty
                // text, icon 0 and id 0.
                switch (dynamic) {
                    case SHARE_WXFRIEND:
                        share = "微信好友";
                        iconId = R.drawable.share_to_wx_friend_icon;
                        btnId = R.id.btn_2_wx;
                        break;
                    case SHARE_WXZONE:
                        share = "微信朋友圈";
                        iconId = R.drawable.share_to_wx_circle_icon;
                        btnId = R.id.btn_2_wx_friend;
                        break;
                    case SHARE_QQFRIEND:
                        share = "QQ好友";
                        iconId = R.drawable.share_to_qq_friend_icon;
                        btnId = R.id.btn_2_qq;
                        break;
                    case SHARE_QQZONE:
                        share = "QQ空间";
                        iconId = R.drawable.share_to_qzone_icon;
                        btnId = R.id.btn_2_qzone;
                        break;
                    case SHARE_WEIBO:
                        share = "新浪微博";
                        iconId = R.drawable.share_to_weibo_icon;
                        btnId = R.id.btn_2_wb;
                        break;
                    case SHARE_SMS:
                        share = "短信";
                        iconId = R.drawable.share_to_smg;
                        btnId = R.id.btn_2_sms;
                        break;
                    default:
                        share = "";
                        iconId = 0;
                        btnId = 0;
                        break;
                }

                TextView tv = item.findViewById(R.id.shareText);
                tv.setText(share);

                ImageView iv = item.findViewById(R.id.image);
                iv.setImageResource(iconId);

                // After setId, findViewById(btnId) returns the item itself because a view matches
                // its own id first, so the whole item is the clickable button whose id
                // clickListener switches on.
                item.setId(btnId);
                View btn = item.findViewById(btnId);
                btn.setOnClickListener(clickListener);
                fl.addView(item);
                index++;
            }

            // 用空白项补齐当前行
            int fillCount = dynamicItems.length > 3 ? 6 - dynamicItems.length : 3 - dynamicItems.length;
            for (int i = 0; i < fillCount; i++) {
                if (fl != null) fl.addView(inflater.inflate(R.layout.share_item, fl, false));
            }

        } else {
            // Every fixed layout chosen by layoutStyle has to contain all six button ids, because
            // each lookup result is used without a null check.
            View wx = rootView.findViewById(R.id.btn_2_wx);
            wx.setOnClickListener(clickListener);

            View qq = rootView.findViewById(R.id.btn_2_qq);
            qq.setOnClickListener(clickListener);

            View weibo = rootView.findViewById(R.id.btn_2_wb);
            weibo.setOnClickListener(clickListener);

            View wxFriend = rootView.findViewById(R.id.btn_2_wx_friend);
            wxFriend.setOnClickListener(clickListener);

            View sms = rootView.findViewById(R.id.btn_2_sms);
            sms.setOnClickListener(clickListener);

            View qqZone = rootView.findViewById(R.id.btn_2_qzone);
            qqZone.setOnClickListener(clickListener);
        }

        return rootView;
    }

    /**
     * Channel keys accepted in the dynamic item list and passed back to the host as shareType.
     */
    private static final String SHARE_SMS     = "sms";
    private static final String SHARE_WEIBO   = "weibo";
    private static final String SHARE_WXFRIEND  = "wxfriend";
    private static final String SHARE_QQZONE    = "qqzone";
    private static final String SHARE_WXZONE    = "wxzone";
    private static final String SHARE_QQFRIEND   = "qqfriend";


    /**
     * shareTo starts as SHARE_WXFRIEND, so an unmatched view id is reported as that channel. The
     * host is notified right after the share is started, not when it completes, so the result
     * names the chosen channel rather than a success.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ShareTask2 task;
            String shareTo=SHARE_WXFRIEND;
            switch(view.getId()) {
                case R.id.btn_2_qq:
                    // Quality 1 maps to the friend case in QqShare.send, and 0 below maps to its
                    // Qzone case.
                    task = new QqShare(getActivity(), summary, text, title, targetUrl);
                    task.setImageQuality(1);
                    task.loadImage();
                    shareTo = SHARE_QQFRIEND;
                    break;
                case R.id.btn_2_qzone:
                    task = new QqShare(getActivity(), summary, text, title, targetUrl);
                    task.setImageQuality(0);
                    task.loadImage();
                    shareTo = SHARE_QQZONE;
                    break;
                case R.id.btn_2_sms:
                    // SENDTO with a bare smsto: URI opens a messaging app with no recipient; the
                    // body is title and targetUrl joined with no separator.
                    Intent sms = new Intent(Intent.ACTION_SENDTO);
                    sms.setData(Uri.parse("smsto:"));
                    sms.putExtra("sms_body", title + targetUrl);
                    startActivity(sms);
                    shareTo = SHARE_SMS;
                    break;
                case R.id.btn_2_wb:
                    // The text passed in this position is the title and URL separated by a space,
                    // and the large flag is set before loading starts.
                    task = new WeiboShareTask(getActivity(), summary, text, title + " "+ targetUrl, targetUrl);
                    task.setLarge(true);
                    task.loadImage();
                    shareTo = SHARE_WEIBO;
                    break;
                case R.id.btn_2_wx:
                    task = new WeChatShareTask<>(
                            getActivity(),
                            summary,
                            text,
                            title,
                            targetUrl,
                            miniProgramUserName,//小程序分配id
                            miniProgramAppid,//app分配id
                            miniProgramPath,//小程序页面路径
                            miniProgramType,
                            wxZoneType,
                            wxFriendType);
                    // Quality 1 is used for this button and 0 for btn_2_wx_friend; it is set
                    // before either load path starts.
                    task.setImageQuality(1);
                    // The image-only friend style needs WRITE_EXTERNAL_STORAGE before
                    // startDownload runs, while other styles go straight to loadImage. The
                    // permission request is asynchronous, so the host is notified below before the
                    // download begins.
                    if ("wxImage".equals(wxFriendType)) {
                        final ShareTask2 friendTask = task;
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (!granted) {
                                        com.blankj.utilcode.util.ToastUtils.showShort("请在设置中打开相应权限");
                                    } else {
                                        // Starts from the permission result. A denial only shows a
                                        // toast.
                                        friendTask.startDownload();
                                    }
                                });
                    } else {
                        task.loadImage();
                    }
                    shareTo = SHARE_WXFRIEND;
                    break;
                case R.id.btn_2_wx_friend:
                    task = new WeChatShareTask<>(
                            getActivity(),
                            summary,
                            text,
                            title,
                            targetUrl,
                            miniProgramUserName,//小程序分配id
                            miniProgramAppid,//app分配id
                            miniProgramPath,//小程序页面路径
                            miniProgramType,
                            wxZoneType,
                            wxFriendType);
                    task.setImageQuality(0);
                    // Same flow as above, keyed on wxZoneType instead of wxFriendType.
                    if ("wxImage".equals(wxZoneType)) {
                        final ShareTask2 zoneTask = task;
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (!granted) {
                                        com.blankj.utilcode.util.ToastUtils.showShort("请在设置中打开相应权限");
                                    } else {
                                        zoneTask.startDownload();
                                    }
                                });
                    } else {
                        task.loadImage();
                    }
                    shareTo = SHARE_WXZONE;
                    break;
            }

            if (callback != null) {
                callback.onShareResult(requestCode, shareTo);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps taps after detach from reaching the old host, so reporting
        // stops.
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * shareType is one of the SHARE_ constant values, and requestCode is the value given to
         * newInstanceWithItems, or 0.
         */
        void onShareResult(int requestCode,String shareType);
    }

    View titleView;

    /** Whether the share panel shows its title row (shown unless set otherwise before it opens). */
    private boolean showTitle = true;

    /**
     * Takes effect on the next onCreateView only.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the show() tag so the restored fragment can still find and remove itself.
        outState.putString("tag", tag);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel slides in on every view creation, which relies on share_layout starting GONE
        // in the inflated layout; a VISIBLE start would slide it out instead.
        toggleMenu();
    }

    public void show(FragmentManager mgr, String tag) {
        // Stored before the lookup, so this tag is also the one saved for restoration. Both
        // branches below use a fade transition and choose by whether mgr.findFragmentByTag(tag) returns a
        // fragment.
        this.tag = tag;
        FragmentTransaction ft = mgr.beginTransaction();

        Fragment prev = mgr.findFragmentByTag(tag);
        if (prev == null) {
            // The fragment is added onto the activity's content frame. commitAllowingStateLoss
            // lets this run after the activity has saved its state, at the risk of the change not
            // surviving a restore.
            ft.add(android.R.id.content, this, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The remove targets this fragment, not prev; the two are the same instance whenever
            // this fragment was added under that tag.
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }
}
