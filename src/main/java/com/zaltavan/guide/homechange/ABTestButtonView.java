/*
 * Builds a grid of home-page shortcut buttons inside the LinearLayout with id index_button.
 * Callers run initView first to find that container, then addView with the resource list. addView
 * numbers every item, splits the list into rows of LIMIT items, and createView and createChildView
 * turn each row into a horizontal strip of equally weighted cells inflated from an item layout.
 * Each bound cell carries its HomeChangeContentBeanVO as its tag, and onClick passes that tag to
 * HomeViewClick.handleClick. LIMIT is instance state: addView sets it and getLine and createView
 * read it, so it must be set before they run.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.log.DensityUtils;

import java.util.List;
import com.zaltavan.R;

/**  动态构建
 *
 */
public class ABTestButtonView implements View.OnClickListener {
	/**
	 * Items per row. addView sets it to 4 for exactly 8 items and to 5 for 10 or more. Any other
	 * size leaves it unchanged, so the value from an earlier call carries over.
	 */
	public int LIMIT = 5;

	private LinearLayout parentView;
	private Context context;
  private LayoutInflater layoutInflater;
	private View rootView;

	public static final double LAYOUT_SCALE = 0.48;
  public static final double LINE_HEIGHT_SCALE = 0.06666666666666667;
	public static final double BUTTON_SIZE_SCALE = 0.10933333333333334;
  /**
   * Multiplied by mScreenWidth in createChildView to give the title's top margin in pixels.
   */
  public static final double BUTTON_TEXT_MARGIN_SCALE = 0.021333333333333333;
  public static final double BUTTON_PADDING_SCALE = 0.042666666666666665;

  public ABTestButtonView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
    layoutInflater = LayoutInflater.from(context);
	}

	String mFontColor = "#262D56";
	private ImageView mImageView;

	/**
	 * 使用Linearlayout加载topbutton数据以及view对象
	 * @param scmsViews2
	 */
	public void addView(List<ResourceLocationsBeanVO> scmsViews2) {
		// A null list returns before the container is touched, so rows built by an earlier call
		// stay on screen.
		if (scmsViews2 == null) return;

		if (scmsViews2.size() == 8) {
			LIMIT = 4;
		} else if (scmsViews2.size() >= 10) {
			LIMIT = 5;
		}

		// 每次在这里先移除之前的子view
		if (parentView != null) {
			parentView.removeAllViews();
		}

		// If initView found no container, nothing is built. An empty list still clears the
		// container first, which leaves it empty.
		if (parentView == null || scmsViews2.size() == 0) {
			return;
		}
		// 需要显示的行数
		int allShowLines = getLine(scmsViews2.size());
    {
      // Stamps positions 0 to n-1 in list order. createChildView copies each position onto its
      // content bean, so every bound bean carries the index of its item.
      int position = 0;
      for (ResourceLocationsBeanVO scms : scmsViews2) {
        scms.setPosition(position++);
      }
    }
    // 从第一行开始构建view
		for (int i = 0; i < allShowLines; i++) {
			// 每行最后一个元素之后的位置
			int lastItemIndex = (i + 1) * LIMIT;
			// Clamps the end index for the last, shorter row. With 7 items and LIMIT 5, row 0
			// takes indices 0 to 4; row 1 computes 10, clamps it to 7 and takes indices 5 and 6.
			if (lastItemIndex > scmsViews2.size()) {
				lastItemIndex = scmsViews2.size();
			}
			// 获取每行构建view需要的数据
			List<ResourceLocationsBeanVO> lineViewDates = scmsViews2.subList(
					i * LIMIT, lastItemIndex);

			// 构建view
			View lineView = createView(lineViewDates);
			// 每行顶部留出2.5的间距
			if (i + 1 <= allShowLines) {
				((LinearLayout.LayoutParams) lineView.getLayoutParams())
						.setMargins(0, DensityUtils.dpToPx(context, 2.5), 0, 0);
			}
			parentView.addView(lineView);
		}
	}

	/**
	 * button数量符合一行条件就形成linearlayout对象
	 * 
	 * @param scmsViews2
	 */
	private View createView(List<ResourceLocationsBeanVO> scmsViews2) {
		// Pads a short row with new ResourceLocationsBeanVO instances up to LIMIT, so every row
		// has LIMIT cells of equal weight and the columns line up. The padding beans go through
		// createChildView like any other item.
		if (scmsViews2.size() < LIMIT) {
			for (int i = 0, count = LIMIT - scmsViews2.size(); i < count; i++) {
				scmsViews2.add(new ResourceLocationsBeanVO());
			}
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (ResourceLocationsBeanVO scms : scmsViews2) {
			linearLayout.addView(createChildView(scms));
		}
		return linearLayout;
	}
	private int mScreenWidth;
	private int homeType;
	/**
	 * 构建子view对象
	 * 
	 * @param data
	 */
	private View createChildView(ResourceLocationsBeanVO data) {
		// The layout is inflated with no parent, so its layout params are set by hand. A width of
		// 0 with weight 1 shares the row width equally among the cells.
		LinearLayout linearLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.abtest_new_home_top_button_item,
						null);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		List<FramesBeanVO> frameList= data.getFrames();
		// A cell whose frames fail ABTestUtils.validateFrames stays as the unbound inflated
		// layout, with no tag and no click listener.
		if(!ABTestUtils.validateFrames(frameList)) {
      return linearLayout;
		}
		// Only the first frame of each item is shown.
		FramesBeanVO framesBeanVO = frameList.get(0);
		if (framesBeanVO != null && framesBeanVO.getContent() != null) {
			HomeChangeContentBeanVO contentBeanVO = framesBeanVO.getContent();
			contentBeanVO.setPosition(data.getPosition());
			// 文字
			if (!Strings.isNullOrEmpty(contentBeanVO.getTitle())) {
        TextView buttonText = (TextView) linearLayout
            .findViewById(R.id.buttonText);
        buttonText.setText(contentBeanVO.getTitle());
        // 展示字体为加粗
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        try {
          buttonText.setTextColor(Color.parseColor("#ff686b85"));
        } catch (Exception e) {
          buttonText.setTextColor(Color.parseColor("#ff686b85"));
        }
        ((LinearLayout.LayoutParams) buttonText.getLayoutParams()).topMargin =
            (int) (mScreenWidth * BUTTON_TEXT_MARGIN_SCALE);

        // 图片
        ImageView imageView = (ImageView) linearLayout
          .findViewById(R.id.btnImageView);
        ImageLoader2.load(contentBeanVO.getPic(), imageView);
				// A homeType of 2 selects a 30dp icon; any other value selects 42dp.
				if (homeType == 2) {
					imageView.getLayoutParams().height = DensityUtils.dpToPx(context, 30);
					imageView.getLayoutParams().width = DensityUtils.dpToPx(context, 30);
				} else {
					imageView.getLayoutParams().height = DensityUtils.dpToPx(context, 42);
					imageView.getLayoutParams().width = DensityUtils.dpToPx(context, 42);
				}

				ImageView bubbleBgIv = (ImageView) linearLayout.findViewById(R.id.iv_bubble_bg);
				TextView bubbleTv = (TextView) linearLayout.findViewById(R.id.tv_bubble_content);

				// The bubble is filled only when both the activity picture and the activity title
				// are present. Otherwise the bubble views keep what the inflated layout gives
				// them.
				if (!Strings.isNullOrEmpty(contentBeanVO.getActivityPic())
						&& !Strings.isNullOrEmpty(contentBeanVO.getActivityTitle())) {
					ImageLoader2.load(contentBeanVO.getActivityPic(), bubbleBgIv);
					bubbleTv.setText(contentBeanVO.getActivityTitle());
				}

				// onClick reads this tag back. Cells without a tag ignore taps.
				linearLayout.setTag(contentBeanVO);
				linearLayout.setOnClickListener(this);
			}
		}

		return linearLayout;
	}

	/**
	 * Must run before addView and returns this so the calls can be chained. With a null rootView
	 * the container stays null, and addView then builds nothing.
	 */
	public ABTestButtonView initView() {
		if (rootView != null) {
			parentView = (LinearLayout) rootView.findViewById(R.id.index_button);
		}
		return this;
	}

  /**
   * 计算按钮最大行数
   * @param size
   */
  public int getLine(int size) {
		// Rounds size/LIMIT up. With LIMIT 5: 11 items gives 11/5 = 2, and the remainder 1 adds a
		// row, so 3 rows; 10 items gives 2 rows; 3 items gives 1 row; 0 items gives 0 rows.
		int line;
		if (size == 0) {
			return size;
		} else if (size < LIMIT) {
			line = 1;
		} else if (size % LIMIT == 0) {
			line = size / LIMIT;
		} else {
			line = (size / LIMIT) + 1;
		}
		return line;
	}

	@Override
	public void onClick(View v) {

    // Untagged cells, which include padding and unbound cells, do nothing when tapped.
    if(v.getTag() != null) {
      HomeChangeContentBeanVO contentBeanVO = (HomeChangeContentBeanVO) v.getTag();
      HomeViewClick.handleClick(context,contentBeanVO,200007,1);
    }

	}

	/**
	 * Stays null until initView finds the container.
	 */
	public View getParentView() {
		return parentView;
	}

	public void setBackGround(String backGroundColor) {
		parentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}

	public void setIconFontColor(String iconFontColor) {
		mFontColor = iconFontColor;
	}
}
