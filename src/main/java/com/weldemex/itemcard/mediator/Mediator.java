/*
 * Contract between an item card and its components: register them, build the view, bind an item
 * and position, then relay page moves, question indexes, redirects and analysis requests. Unless
 * overridden, the default methods return null for the item, 0 for the position and question widget
 * index, and false for page moves.
 */
package com.weldemex.itemcard.mediator;

import android.view.View;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.components.Component;
import com.weldemex.itemcard.listener.ItemCardListener;

public interface Mediator {
    void registerComponent(Component component);

    /**
     * 创建 item card view
     */
    void createItemCardView();

    /**
     * mPosition is the card's index, which ItemCard hands back to the listener on page moves.
     */
    void setItemData(Item mItem, int mPosition);

    View getItemCardView();

    /**
     * 每个 item card 对应一个 item
     */
    default Item getItem() {
        return null;
    }

    default int getItemPosition() {
        return 0;
    }

    default int getQuestionWidgetIndex() {
        return 0;
    }

    default boolean nextPage() {
        return false;
    }

    default boolean prevPage() {
        return false;
    }

    void setItemCardListener(ItemCardListener itemCardListener);

    /**
     * 设置当前题目页码
     * @param question 题目
     */
    void setQuestionIndex(ItemQuestion question);

    /**
     * 重定向到题目页
     * @param index 页码
     */
    void redirectToQuestionPage(int index);

    void showItemQuestionAnalysis(ItemQuestion question);

}
