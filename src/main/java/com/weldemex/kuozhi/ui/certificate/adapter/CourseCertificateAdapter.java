/*
 * Binds Certificate items into item_course_certificate rows. Each row shows the certificate's name
 * and a status tag whose text and colors depend on whether the certificate has been obtained.
 */
package com.weldemex.kuozhi.ui.certificate.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.ui.widget.RTextView;

public class CourseCertificateAdapter extends BaseQuickAdapter<Certificate, BaseViewHolder> {

    public CourseCertificateAdapter() {
        super(R.layout.item_course_certificate);
    }

    @Override
    protected void convert(BaseViewHolder helper, Certificate item) {
        // Both branches set the text, the background and the text color, so a recycled row never
        // keeps the other state's styling.
        RTextView textView = helper.getView(R.id.tvStatus);
        if (item.isObtained()) {
            textView.setText("已获取");
            textView.setBackgroundColorNormal(ColorUtils.getColor(R.color.font_CCFFDC));
            textView.setTextColor(ColorUtils.getColor(R.color.font_43C794));
        } else {
            textView.setText("待获取");
            textView.setBackgroundColorNormal(ColorUtils.getColor(R.color.font_FFE5CC));
            textView.setTextColor(ColorUtils.getColor(R.color.font_FF752B));
        }
        // The name is set on every bind, whatever the status.
        helper.setText(R.id.tvName, item.getName());
    }
}
