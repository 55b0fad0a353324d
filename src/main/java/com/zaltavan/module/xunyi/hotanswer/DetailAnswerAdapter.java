/*
 * Binds a question thread to rows: position 0 is the question, styled as the user with its title
 * shown, and every later position is an answer with doctor styling. Avatars load lazily. getView
 * queues an ImageLoaderInfo carrying this adapter's handler and the row position, then marks the
 * item as loading so its task is queued only once. When the loader sends what 0 back, the handler
 * stores the bitmap on the item and refreshes the list. Callers append with add and notify
 * themselves.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.ImageBmpAndUrl;
import com.zaltavan.util.ImageLoaderInfo;

import java.util.ArrayList;

/**
 * 热门回答详情adapter
 *
 */
public class DetailAnswerAdapter extends BaseAdapter {

	private LayoutInflater flater;
	private ArrayList<DetailAnswer> items = new ArrayList<DetailAnswer>();

	public DetailAnswerAdapter(Context context) {
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DetailAnswer getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.xunyi_detail_answer_item,
					null);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.contentTitle = (TextView) convertView
					.findViewById(R.id.contentTitle);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.userBg = (RelativeLayout) convertView
					.findViewById(R.id.userBg);
			holder.problemBg = (LinearLayout) convertView
					.findViewById(R.id.problemBg);
			holder.triangle = (ImageView) convertView.findViewById(R.id.triangle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DetailAnswer item = items.get(position);
		// Both branches set every style and the title visibility, because recycled rows move
		// between the question position and answer positions.
		if (position == 0) {
			holder.triangle.setImageResource(R.drawable.user_triangle);
			holder.userBg.setBackgroundResource(R.drawable.user_name_bg);
			holder.problemBg.setBackgroundResource(R.drawable.user_problem);
			holder.contentTitle.setVisibility(View.VISIBLE);
			holder.contentTitle.setText(item.contentTitle);
		} else {
			holder.triangle.setImageResource(R.drawable.doctor_triangle);
			holder.userBg.setBackgroundResource(R.drawable.doctor_name_bg);
			holder.problemBg.setBackgroundResource(R.drawable.doctor_answer_bg);
			holder.contentTitle.setVisibility(View.GONE);
		}
		
		// Clears any avatar left on a recycled row before the current item's bitmap, if any, is
		// set.
		holder.photo.setImageDrawable(null);
		if (items.get(position).headBitmap != null) {

			holder.photo.setImageBitmap(items.get(position)
					.headBitmap);
		} else {
			// The flag stops repeated getView calls from queueing the same download while it is
			// pending.
			if (!items.get(position).isUserPicLoading) {
				ImageLoaderInfo mImageDownloadInfo = new ImageLoaderInfo(
						items.get(position).img, null,
						handler, position,
						101, -999L, false);
				ImageLoaderManage.getInstance().addTask(
						mImageDownloadInfo);
				items.get(position).isUserPicLoading = true;
			}
		}
		
		holder.name.setText(item.name);
		holder.date.setText(item.date);
		holder.content.setText(Html.fromHtml(item.content));
		
		return convertView;
	}

	public void add(DetailAnswer item) {
		items.add(item);
	}

	class ViewHolder {
		ImageView photo;
		TextView name;
		TextView date;
		TextView contentTitle;
		TextView content;
		RelativeLayout userBg;
		LinearLayout problemBg;
		ImageView triangle;
	}
	
	/**
	 * Created with the adapter, so it handles messages on the looper of the thread that built it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// arg1 carries the row position given to ImageLoaderInfo, and obj carries the
				// bitmap with its url.
				int position = msg.arg1;
				ImageBmpAndUrl info = (ImageBmpAndUrl) msg.obj;

				for (int i = 0; i < items.size(); i++) {

					// The bitmap is taken only if the item's img equals the delivered url;
					// otherwise no item changes, but the list is still refreshed.
					if ((items.get(position).img != null) && items.get(position).img.equals(info.url)) {

						items.get(position)
								.isUserPicLoading = false;
						items.get(position).headBitmap = info.bmp;
						break;
					}
				}
				notifyDataSetChanged();
				break;
			}

		}
	};
}
