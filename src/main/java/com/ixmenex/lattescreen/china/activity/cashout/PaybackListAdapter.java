/*
 * Supplies the three payout rows for CashoutFragment's list. Each row's icon, title and minimum
 * guide come from ItemResources by position, and its button opens PaybackRequest for that
 * position.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;

class PaybackListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Only this array's length and items are used here. Row contents come from ItemResources by
     * index, and the position is passed on as the item type.
     */
    String[] channels = {"qq", "phone", "alipay"};
    ItemResources channel;
    final CashoutFragment fragment;

    public PaybackListAdapter(CashoutFragment fragment) {
        super();

        this.fragment = fragment;
        channel = new ItemResources(fragment.context);
        inflater = (LayoutInflater) fragment.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return channels.length;
    }

    @Override
    public Object getItem(int position) {
        return channels[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        // Recycled rows are rebound in full, including a fresh click listener, so a reused row
        // opens the channel it now shows.
        if(convertView == null) {
            layout = (LinearLayout) inflater.inflate(R.layout.payback_list_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        ((ImageView) layout.findViewById(R.id.payback_icon))
			.setImageResource(channel.getIconResId(position));
        ((TextView) layout.findViewById(R.id.payback_title))
			.setText(channel.getTitle(position));
        ((TextView) layout.findViewById(R.id.payback_limit))
			.setText(channel.getMinimumGuide(position));
        layout.findViewById(R.id.payback_btn)
                .setOnClickListener(new PaybackClickListener(this, position));

        return layout;
    }

}
