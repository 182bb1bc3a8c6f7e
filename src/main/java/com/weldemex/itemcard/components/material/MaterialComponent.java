/*
 * Shows a question's material text, rendered from HTML, in one TextView. It hides the view when
 * the text is empty or the mediator's item is in question-marker mode. setMediator must be called
 * before setTvMaterial, because the visibility check reads mMediator.getItem().
 */
package com.weldemex.itemcard.components.material;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.components.BaseComponent;
import com.weldemex.itemcard.components.Component;
import com.weldemex.itemcard.mediator.Mediator;
import com.weldemex.itemcard.utils.ConvertUtils;
import com.weldemex.itemcard.utils.html.HtmlHelper;

public class MaterialComponent extends BaseComponent implements Component {
    public static final String COMPONENT_NAME = "material";

    private TextView mTvMaterial;

    private Mediator mMediator;

    public MaterialComponent(Context context) {
        super(context);
    }

    @Override
    public int getComponentLayoutId() {
        return R.layout.item_card_component_material_view;
    }

    @Override
    public void initView() {
        mTvMaterial = findViewById(R.id.tv_material);
    }

    @Override
    public void setMediator(Mediator mediator) {
        mMediator = mediator;
    }

    public void setTvMaterial(String tvMaterial) {
        if (mTvMaterial == null) {
            return;
        }

        // A null tvMaterial or an unset mediator throws here; either condition hides the view and
        // skips rendering.
        if (tvMaterial.isEmpty() || mMediator.getItem().isQuestionMarkerMode()) {
            mTvMaterial.setVisibility(GONE);
            return;
        }

        mTvMaterial.setVisibility(VISIBLE);
        // Paragraph tags are stripped first, then the remaining HTML becomes a span for the
        // TextView.
        final SpannableStringBuilder htmlTextSpan =
                HtmlHelper.getHtmlTextSpan(mContext, ConvertUtils.removePTag(tvMaterial), mTvMaterial);
        mTvMaterial.setText(htmlTextSpan);
    }

    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

}
