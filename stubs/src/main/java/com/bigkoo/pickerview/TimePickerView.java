// Stand-in for the Android-PickerView library (com.bigkoo, 3.x builder API): a dialog picking a date and/or time in the given range; confirm hands it to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private Context context;
    private OnTimeSelectListener timeSelectListener;
    private boolean[] type;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** year, month, day, hours, minutes, seconds */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public TimePickerView(Builder builder) {
        this.context = builder.context;
        this.timeSelectListener = builder.timeSelectListener;
        this.type = builder.type;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Unlike the library, which shows only the wheels whose type flag is true, this stub shows
        // a full year, month and day picker as soon as any one of the first three flags is set.
        final DatePicker datePicker = type[0] || type[1] || type[2] ? new DatePicker(context) : null;
        // Unlike the library, this stub has no seconds wheel even when type[5] is true: seconds
        // and milliseconds in the result are kept from the starting date.
        final TimePicker timePicker = type[3] || type[4] || type[5] ? new TimePicker(context) : null;
        if (datePicker != null) {
            if (startDate != null) datePicker.setMinDate(startDate.getTimeInMillis());
            if (endDate != null) datePicker.setMaxDate(endDate.getTimeInMillis());
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
        }
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) date.clone();
                        if (datePicker != null) {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        timeSelectListener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .show();
    }
}
