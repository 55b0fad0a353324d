package com.zaltavan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.api.vo.OrderChildVO;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.DensityUtil;

/**
 * One order on its way in the account center's logistics carousel: the order's picture, its
 * state, the latest note and its time.
 */
public class LogisticsItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView stateText;
    private final TextView noteText;
    private final TextView timeText;

    public LogisticsItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int imageSize = DensityUtil.dp2px(context, 48);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(imageSize, imageSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        stateText = new TextView(context);
        noteText = new TextView(context);
        noteText.setMaxLines(2);
        timeText = new TextView(context);
        texts.addView(stateText);
        texts.addView(noteText);
        texts.addView(timeText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bind(OrderChildVO child) {
        stateText.setText(child.state == null ? "" : child.state);
        noteText.setText(child.note == null ? "" : child.note);
        timeText.setText(child.logTime == null ? "" : child.logTime);
        ImageLoader2.load(getContext(), child.mainimg6, imageView);
    }
}
