/*
 * Animates trailing dots after a fixed text. startAnimation stores the base text and a dot count,
 * and the runnable appends the suffix once per run, every 700 ms. After count appends the next run
 * restores the base text and the cycle repeats. stopAnimation restores the base text and removes
 * pending runs. With "Loading", "." and 3, the text goes "Loading.", "Loading..", "Loading...",
 * "Loading", and so on.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {
    private String currentText;
    private String fullText;
    private String dotSuffix;
    private int dotCount;
    private int initialDotCount;

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(String currentText, String dotSuffix, int dotCount) {
        this.currentText = currentText;
        this.fullText = currentText;
        this.dotSuffix = dotSuffix;
        this.dotCount = dotCount;
        this.initialDotCount = dotCount;
        // post runs the first step immediately, so the first dot appears without the 700 ms delay.
        post(animationRunnable);
    }

    public void stopAnimation() {
        setText(fullText);
        removeCallbacks(animationRunnable);
    }

    Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (dotCount == 0) {
                dotCount = initialDotCount;
                currentText = fullText;
                setText(fullText);
            } else {
                currentText += dotSuffix;
                setText(currentText);
                dotCount--;
            }
            postDelayed(this, 700);
        }
    };
}
