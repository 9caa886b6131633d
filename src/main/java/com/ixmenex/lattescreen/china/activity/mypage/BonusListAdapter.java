/*
 * Backs a list view with the screen's bonusList. It reads that list directly on each call, so it
 * reflects whatever list MyBonus holds at the moment. getView inflates a row only when no recycled
 * view is offered, keeps the row's widgets in a BonusViewHolder stored as the view's tag, then
 * fills in the date, amount and title. It also attaches a new click listener that carries the
 * row's position.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseListAdapter;
import com.ixmenex.lattescreen.china.dto.BonusItem;

public class BonusListAdapter extends BaseListAdapter {

    /**
     * Holds only the holder from the latest getView call; it is reassigned for every row, so it
     * says nothing about any other row.
     */
    private BonusViewHolder holder;

    final MyBonus bonus;

    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getBonusItem(position);
    }

    public BonusListAdapter(MyBonus activity, Context c) {
        bonus = activity;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The size is read live, so any replacement or removal in bonusList must be followed by
        // notifyDataSetChanged for the list view to stay in step.
        return bonus.bonusList.size();
    }

    public BonusItem getBonusItem(int position) {
        return bonus.bonusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusItem bonusItem = bonus.bonusList.get(position);
        // A recycled view already carries its holder as a tag, so inflation and findViewById run
        // only for new views.
        if(convertView == null){
            holder = new BonusViewHolder(bonus);
            convertView= inflater.inflate(R.layout.bonus_content, parent, false);
            holder.dateText = ((TextView) convertView.findViewById(R.id.date));
            holder.moneyText = ((TextView) convertView.findViewById(R.id.money));
            holder.titleText = ((TextView) convertView.findViewById(R.id.title));
            holder.savingButton = ((Button) convertView.findViewById(R.id.saving));
            convertView.setTag(holder);
        }else{
            holder = (BonusViewHolder)convertView.getTag();
        }

        holder.dateText.setText(bonusItem.savingPointDate);
        // bonusPoint is a string parsed with Double.parseDouble, which throws
        // NumberFormatException on a non-numeric value. The text is the user's currency, a space,
        // then the formatted amount.
        holder.moneyText.setText(bonus.userInfo.getUserCurrency() + " "
                + bonus.formatter.format(Double.parseDouble(bonusItem.bonusPoint)));
        holder.titleText.setText(bonusItem.title);
        // The listener is replaced on every bind; otherwise a recycled view would keep the item
        // and position of the row it showed before.
        holder.savingButton.setOnClickListener(new BonusItemClickListener(this,
                bonusItem, position));
        scaleView(convertView);

        return convertView;
    }
}
