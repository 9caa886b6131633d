/*
 * Opens UserGuide at the page matching the tab in view. Pager position 0 gives guide page 2,
 * position 1 gives 3, and any other position gives 0. It reads Main's pager and context, so it is
 * used only after Main.onCreate has set them.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.activity.guide.UserGuide;

class MainGuideListener implements View.OnClickListener {
    final Main main;

    MainGuideListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        if (this.main.pager.getCurrentItem() == 0) {
            this.main.startActivity(
                new Intent(this.main.context, UserGuide.class)
                    .putExtra("page", 2));
        } else if (this.main.pager.getCurrentItem() == 1) {
            this.main.startActivity(
                new Intent(this.main.context, UserGuide.class)
                    .putExtra("page", 3));
        } else {
            this.main.startActivity(
                new Intent(this.main.context, UserGuide.class)
                    .putExtra("page", 0));
        }
    }
}
