/*
 * Lists identity cards, showing the holder's name and a masked number, and passes taps on a row's
 * delete icon to an IdentityCardListener. Removing a card goes back through removeByIdentityNum,
 * which refreshes the list and calls onEmpty once the list is empty. A listener must be set with
 * setListener before a delete tap or a removal that empties the list, because both call it
 * directly.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.IdentityCardVO;

import java.util.List;

public class IdentityCardAdapter extends BaseAdapter {
    private List<IdentityCardVO> cards;
    private LayoutInflater inflater;
    private IdentityCardListener listener;

    public IdentityCardAdapter(Context context, List<IdentityCardVO> identityCards) {
        cards = identityCards;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes only the first card whose number matches. onEmpty fires whenever the list is empty
     * afterwards, even if nothing was removed.
     */
    public void removeByIdentityNum(String identityNum) {
        for (int i = 0; i < cards.size(); i++) {
            if (identityNum.equals(cards.get(i).identityNum)) {
                cards.remove(i);
                break;
            }
        }
        if (cards.size() == 0) {
            listener.onEmpty();
        }
        notifyDataSetChanged();
    }

    public void setListener(IdentityCardListener listener) {
        this.listener = listener;
    }

    public interface IdentityCardListener {
        void onDeleteClick(IdentityCardVO cardVO);

        void onEmpty();
    }

    @Override
    public int getCount() {
        return cards.size() == 0 ? 0 : cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.size() == 0 ? null : cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IdentityCardViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_idcard, null);
            holder = new IdentityCardViewHolder(convertView);
        } else {
            holder = (IdentityCardViewHolder) convertView.getTag();
        }
        holder.bind(cards.get(position));
        convertView.setTag(holder);
        // The click listener is replaced on every bind, so it reads the card at the position this
        // row now shows.
        convertView.findViewById(R.id.idcard_delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(cards.get(position));
            }
        });
        return convertView;
    }


    class IdentityCardViewHolder {
        TextView nameView;
        TextView numView;

        public IdentityCardViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.idcard_name_tv);
            numView = (TextView) convertView.findViewById(R.id.idcard_num_tv);
            ImageView deleteView = (ImageView) convertView.findViewById(R.id.idcard_delete_iv);
        }

        public void bind(IdentityCardVO cardVO) {
            nameView.setText(cardVO.identityName);
            // Numbers of up to eight characters are shown whole.
            if (cardVO.identityNum.length() <= 8) {
                numView.setText(cardVO.identityNum);
            } else {
                // Longer numbers keep their first four and last four characters, and the middle is
                // replaced by length - 4 stars. For an 18-character number, the 10 middle
                // characters become 14 stars, giving a 22-character string.
                String cover = "";
                int length = cardVO.identityNum.length();
                for (int i = 0; i < length - 4; i++) {
                    cover = cover + "*";
                }
                StringBuilder identityNum = new StringBuilder(cardVO.identityNum);
                identityNum.replace(4, length - 4, cover);
                numView.setText(identityNum.toString());
            }
        }
    }
}
