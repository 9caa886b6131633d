/*
 * Sends a tap on a bonus row's button to the owning screen's requestBonus, passing that row's ad
 * id and list position, both fixed when the listener is built.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

import com.ixmenex.lattescreen.china.dto.BonusItem;

class BonusItemClickListener implements View.OnClickListener {

    final BonusListAdapter adapter;

    private final BonusItem item;

    private final int position;

    BonusItemClickListener(BonusListAdapter adapter, BonusItem item,
                           int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.bonus.requestBonus(item.adId, position);
    }
}
