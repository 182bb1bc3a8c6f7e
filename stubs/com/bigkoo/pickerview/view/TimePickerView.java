// Stand-in for the Android-PickerView library's TimePickerView: year / month / day wheels within a date range; 确定 returns the date.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final TimePickerBuilder mBuilder;
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder);
        mBuilder = builder;
        mStart = builder.startDate != null ? builder.startDate : Calendar.getInstance();
        mEnd = builder.endDate != null ? builder.endDate : Calendar.getInstance();
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();

        mYear = new WheelView(mContext);
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth = new WheelView(mContext);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        mDay = new WheelView(mContext);
        mDay.setMinValue(1);
        updateDays();
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));

        // Only type[0..2] is read. Unlike the library, this has no hour, minute or second wheels
        // and does not narrow months or days to the range; 确定 clamps the date instead.
        WheelView[] wheels = {mYear, mMonth, mDay};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            addWheel(wheels[i]);
        }
        mYear.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        mMonth.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        if (calendar.before(mStart)) {
            calendar = mStart;
        } else if (calendar.after(mEnd)) {
            calendar = mEnd;
        }
        mBuilder.listener.onTimeSelect(calendar.getTime(), v);
    }
}
