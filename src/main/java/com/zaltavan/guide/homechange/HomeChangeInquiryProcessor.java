/*
 * Fills a two-card inquiry floor from a floor's resource locations, with the left card taken from
 * index 0 and the right card from index 1. The constructor looks up every view once from the
 * holder, and bind can then run repeatedly against those views. For each card, content whose type
 * passes the "1234" check is mapped to an index from 0 to 3 and recorded through
 * HomeChangeUploadStatisticeHelp, and then the title, subtitle and a rounded image are shown. A
 * click sends one of two tracking events, chosen by the same type check, and then hands the
 * content to HomeViewClick.handleClick.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FloorsBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.log.Logger;

import java.util.HashMap;
import java.util.List;

public class HomeChangeInquiryProcessor {
    /**
     * Kept for the click handlers, which pass it to HomeViewClick.
     */
    Context mContext;
    ImageView imgLeft;
    ImageView img_right;
    TextView tv_right_type;
    TextView tv_right_name;
    RelativeLayout rl_left;
    RelativeLayout rl_right;
    TextView tv_left_type;
    TextView tv_left_name;
    /**
     * Markers shown only for content type "4", on the left card and the right card respectively.
     */
    ImageView img_youlike;
    ImageView img_right_youlike;

    public HomeChangeInquiryProcessor(Context mContext, BaseViewHolder contentHolder) {
        this.mContext = mContext;
        rl_left = contentHolder.getView(ViewIds.rl_left);
        rl_right = contentHolder.getView(ViewIds.rl_right);
        img_right = contentHolder.getView(ViewIds.img_right);

        img_youlike = contentHolder.getView(ViewIds.img_youlike);
        imgLeft = contentHolder.getView(ViewIds.img_left);
        tv_left_name = contentHolder.getView(ViewIds.tv_left_name);
        tv_left_type = contentHolder.getView(ViewIds.tv_left_type);
        img_right_youlike= contentHolder.getView(ViewIds.img_right_youlike);
        tv_right_name = contentHolder.getView(ViewIds.tv_right_name);
        tv_right_type = contentHolder.getView(ViewIds.tv_right_type);
    }

    public void bind(FloorsBeanVO floorsBeanVO) {
        // Without resource locations there is nothing to lay out, so the views keep whatever an
        // earlier bind put in them.
        if (floorsBeanVO == null || floorsBeanVO.getResourceLocations() == null) {
            return;
        }
        Logger.infoTagged("tv_left_type","--floorsBeanVO.getResourceLocations()---");
        List<ResourceLocationsBeanVO> resourceLocations = floorsBeanVO.getResourceLocations();
        if (resourceLocations.size() >0 ) {
            // The helper returns the first frame's content for the location. A null result skips
            // every view update for this card, but the click listener below is still attached.
            HomeChangeContentBeanVO homeChangeContentBeanVO = ABTestUtils.getFramesFirstContent(resourceLocations.get(0));
            if (homeChangeContentBeanVO != null) {
                // Hidden first so that a reused holder does not keep the marker from an earlier
                // bind; only type "4" turns it back on.
                img_youlike.setVisibility(View.GONE);
                // content types "1" to "4" are expert inquiries
                if(!TextUtils.isEmpty(homeChangeContentBeanVO.getContentType()) && "1234".contains(homeChangeContentBeanVO.getContentType())) {
                    // Maps the content type to the index logged in the statistics entry: "1" gives
                    // "0", "2" gives "1", "3" gives "2" and "4" gives "3".
                    String type="";
                    if("1".equals(homeChangeContentBeanVO.getContentType())) {
                        type="0";

                    }else if("2".equals(homeChangeContentBeanVO.getContentType())) {
                        type="1";

                    }else if("3".equals(homeChangeContentBeanVO.getContentType())) {
                        type="2";

                    }else if("4".equals(homeChangeContentBeanVO.getContentType())) {
                        img_youlike.setVisibility(View.VISIBLE);
                        type="3";
                    }
                    HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("Inquiry", "I3090", type, "", "");

                }
                tv_left_type.setText(homeChangeContentBeanVO.getSubtitle());
                tv_left_name.setText(homeChangeContentBeanVO.getTitle());
                ImageLoader2.loadRoundedCorner(homeChangeContentBeanVO.getPic(),imgLeft,DensityUtils.dpToPxApp(4.0F),ImageLoader2.CornerPosition.All);
            }

            // The listener captures the effectively final local content and checks it for null
            // again, because the listener is attached even when no content was found.
            rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (homeChangeContentBeanVO == null) {
                        return;
                    }
                    if(!TextUtils.isEmpty(homeChangeContentBeanVO.getContentType()) && "1234".contains(homeChangeContentBeanVO.getContentType())) {
                        expertTypeReport(homeChangeContentBeanVO);
                    }else {
                        healthTypeReport(homeChangeContentBeanVO);
                    }
                    // The tracking event is sent first, and then the content goes to the shared
                    // click handler with the numbers 200055 and 1, the same values the right card
                    // uses.
                    HomeViewClick.handleClick(mContext, homeChangeContentBeanVO,200055,1);
                }
            });

        }

        // The right card is filled only when a second location exists; with a single location, the
        // right views are left untouched.
        if (resourceLocations.size()>1) {
            HomeChangeContentBeanVO homeChangeContentBeanVO = ABTestUtils.getFramesFirstContent(resourceLocations.get(1));
            if (homeChangeContentBeanVO != null) {
                img_right_youlike.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(homeChangeContentBeanVO.getContentType()) && "1234".contains(homeChangeContentBeanVO.getContentType())) {
                    String type="";
                    if("1".equals(homeChangeContentBeanVO.getContentType())) {
                        type="0";

                    }else if("2".equals(homeChangeContentBeanVO.getContentType())) {
                        type="1";

                    }else if("3".equals(homeChangeContentBeanVO.getContentType())) {
                        type="2";

                    }else if("4".equals(homeChangeContentBeanVO.getContentType())) {

                        type="3";
                    }
                    HomeChangeUploadStatisticeHelp.getInstance().setStatisticeData("Inquiry", "I3090", type, "", "");
                    // Unlike the left card, the right marker's visibility is set again after
                    // logging, with the same result: visible for type "4" and gone otherwise.
                    if("4".equals(homeChangeContentBeanVO.getContentType())) {
                        img_right_youlike.setVisibility(View.VISIBLE);
                    }else {
                        img_right_youlike.setVisibility(View.GONE);
                    }

                }
                tv_right_type.setText(homeChangeContentBeanVO.getSubtitle());
                tv_right_name.setText(homeChangeContentBeanVO.getTitle());
                ImageLoader2.loadRoundedCorner(homeChangeContentBeanVO.getPic(),img_right,DensityUtils.dpToPxApp(4.0F),ImageLoader2.CornerPosition.All);
                // Attached only when content was found, so no null check is needed inside the
                // listener.
                rl_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!TextUtils.isEmpty(homeChangeContentBeanVO.getContentType()) && "1234".contains(homeChangeContentBeanVO.getContentType())) {
                            expertTypeReport(homeChangeContentBeanVO);
                        }else {
                            healthTypeReport(homeChangeContentBeanVO);
                        }
                        HomeViewClick.handleClick(mContext, homeChangeContentBeanVO,200055,1);
                    }
                });

            }

        }

    }

    /**
     * Sends event I3089 with itemPosition "0" to "3" for types "1" to "4"; for example, type "3"
     * gives itemPosition "2". Any other type sends the event with no position.
     */
    private void expertTypeReport(HomeChangeContentBeanVO homeChangeContentBeanVO) {
        HashMap<String, String> event = new HashMap<>();
        event.put("itemId","I3089");
        if("1".equals(homeChangeContentBeanVO.getContentType())) {
            event.put("itemPosition","0");
        }else if("2".equals(homeChangeContentBeanVO.getContentType())) {
            event.put("itemPosition","1");
        }else if("3".equals(homeChangeContentBeanVO.getContentType())) {
            event.put("itemPosition","2");
        }else if("4".equals(homeChangeContentBeanVO.getContentType())) {
            event.put("itemPosition","3");
        }
        ServiceBridge.trackEventMap(event);
    }

    /**
     * Sends event I3091 with the title and the trigger value; string concatenation turns a null
     * trigger value into the text "null".
     */
    private void healthTypeReport(HomeChangeContentBeanVO homeChangeContentBeanVO) {
        HashMap<String, String> event = new HashMap<>();
        event.put("itemId","I3091");
        event.put("itemTitle",homeChangeContentBeanVO.getTitle());
        event.put("itemContent",""+homeChangeContentBeanVO.getTriggerValue());
        ServiceBridge.trackEventMap(event);
    }

    /**
     * Routes content to the shared click handler with the number 200024, whereas the card
     * listeners above pass 200055.
     */
    protected void bindItemClick(final HomeChangeContentBeanVO homeChangeContentBeanVO) {
        HomeViewClick.handleClick(mContext, homeChangeContentBeanVO,200024,1);

    }

}
