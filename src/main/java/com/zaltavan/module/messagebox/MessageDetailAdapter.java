package com.zaltavan.module.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.api.vo.Message;

import java.util.List;

/**
 * Messages of one group: title, text and time, with a mark on those not yet read (readStatus 0).
 */
public class MessageDetailAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Message> messages;

    public MessageDetailAdapter(Context context, List<Message> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_detail_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.message_detail_title);
            holder.content = (TextView) convertView.findViewById(R.id.message_detail_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_detail_time);
            holder.unread = convertView.findViewById(R.id.message_detail_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = messages.get(position);
        holder.title.setText(message.title == null ? "" : message.title);
        holder.content.setText(message.content == null ? "" : message.content);
        holder.time.setText(message.sendTime == null ? "" : message.sendTime);
        holder.unread.setVisibility(message.readStatus == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        View unread;
    }
}
