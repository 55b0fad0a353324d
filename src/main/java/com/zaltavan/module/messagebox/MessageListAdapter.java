package com.zaltavan.module.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.api.vo.Message;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.StringUtils;

import java.util.List;

/**
 * Rows of the message box: one per group, with its title, latest message, time and, for unread
 * groups, the unread count.
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<MessageGroup> groups;
    /** The coupon group's count is shown only while this is set. */
    private boolean showUnreadCount = true;

    public MessageListAdapter(Context context, List<MessageGroup> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    public void setShowUnreadCount(boolean showUnreadCount) {
        this.showUnreadCount = showUnreadCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_box_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.message_group_icon);
            holder.title = (TextView) convertView.findViewById(R.id.message_group_title);
            holder.content = (TextView) convertView.findViewById(R.id.message_group_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_group_time);
            holder.unread = (TextView) convertView.findViewById(R.id.message_group_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageGroup group = groups.get(position);
        Message first = group.getFirstMessage();
        String title = group.getGroupTitle();
        if (StringUtils.isBlank(title) && first != null) {
            title = first.title;
        }
        if (StringUtils.isBlank(title) && "3".equals(group.getMessageType())) {
            title = "优惠提醒";
        }
        holder.title.setText(title == null ? "" : title);
        if (first != null) {
            holder.content.setText(first.content == null ? "" : first.content);
            holder.time.setText(first.sendTime == null ? "" : first.sendTime);
        } else {
            holder.content.setText(group.getDefaultContent() == null ? "" : group.getDefaultContent());
            holder.time.setText("");
        }
        if (!StringUtils.isBlank(group.getGroupImage())) {
            ImageLoader2.load(context, group.getGroupImage(), holder.icon);
        }
        boolean countShown = group.getUnReadCount() > 0
                && (showUnreadCount || !"3".equals(group.getMessageType()));
        if (countShown) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(group.getUnReadCount() > 99 ? "99+" : String.valueOf(group.getUnReadCount()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView unread;
    }
}
