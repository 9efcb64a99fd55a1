// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any registry),
// written from the app's calls: a date picker backed by the platform DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /** A DatePickerDialog at the set date; OK reports the chosen day with a null view. */
    @Override
    protected Dialog createDialog() {
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = (Calendar) date.clone();
                chosen.set(year, month, dayOfMonth);
                listener.onTimeSelect(chosen.getTime(), null);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second to show; the platform dialog always shows the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(context, listener);
        }
    }
}
