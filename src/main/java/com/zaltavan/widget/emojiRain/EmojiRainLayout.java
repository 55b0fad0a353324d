package com.zaltavan.widget.emojiRain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A layer over the product list where emojis fall: startRain drops per emojis every drop
 * frequency for the duration, each falling from the top to the bottom in the drop duration. The
 * drops are timed by the handler it is attached to (the message it is given makes the activity
 * call dropEmoji).
 */
public class EmojiRainLayout extends FrameLayout {

	private final Random random = new Random();
	private final List<String> emojis = new ArrayList<String>();
	private Handler handler;
	private int dropMessage;
	private int per = 1;
	private int duration = 2000;
	private int dropDuration = 2000;
	private int dropFrequency = 500;
	private long rainEndTime;

	public EmojiRainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachHandler(Handler handler, int dropMessage) {
		this.handler = handler;
		this.dropMessage = dropMessage;
	}

	public void setPer(int per) {
		this.per = per;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDropDuration(int dropDuration) {
		this.dropDuration = dropDuration;
	}

	public void setDropFrequency(int dropFrequency) {
		this.dropFrequency = dropFrequency;
	}

	public void startRain(List<String> newEmojis) {
		emojis.clear();
		if (newEmojis != null) {
			emojis.addAll(newEmojis);
		}
		if (emojis.isEmpty() || handler == null) {
			return;
		}
		rainEndTime = System.currentTimeMillis() + duration;
		handler.sendEmptyMessage(dropMessage);
	}

	/** Drops one round of emojis and, while the rain lasts, asks for the next round. */
	public void dropEmoji() {
		if (emojis.isEmpty()) {
			return;
		}
		for (int i = 0; i < per; i++) {
			final TextView emoji = new TextView(getContext());
			emoji.setText(emojis.get(random.nextInt(emojis.size())));
			emoji.setTextSize(28);
			addView(emoji, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			emoji.setTranslationX(random.nextInt(Math.max(1, getWidth())));
			ObjectAnimator fall = ObjectAnimator.ofFloat(emoji, "translationY", 0, Math.max(1, getHeight()));
			fall.setDuration(dropDuration);
			fall.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					removeView(emoji);
				}
			});
			fall.start();
		}
		if (System.currentTimeMillis() < rainEndTime && handler != null) {
			handler.sendEmptyMessageDelayed(dropMessage, dropFrequency);
		}
	}

	public void stopRain() {
		rainEndTime = 0;
		if (handler != null) {
			handler.removeMessages(dropMessage);
		}
		emojis.clear();
		removeAllViews();
	}
}
