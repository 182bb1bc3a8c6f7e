/*
 * Gives a card ViewPager its page count, each page's CardView and a base elevation.
 */
package com.weldemex.kuozhi.ui.vip.main;

import androidx.cardview.widget.CardView;

/**
 * 卡片式 ViewPager 的适配器：提供每页的卡片与基础阴影
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
