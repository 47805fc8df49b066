/*
 * Lets the user pick one date and minute from a picker that opens when the supplied text view is
 * tapped, and keeps that view, the picker and the last accepted value in step. init formats the
 * current time into selectedDate, shows it, builds the picker and binds the tap. Each pick is
 * checked against the current time and against whichever of startDate and endDate the owner has
 * set. A rejected pick shows a toast and rolls the picker back to selectedDate; an accepted pick
 * replaces selectedDate, goes to the listener and is shown.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间段选择器
 */

public class DateTimeRangePicker {

    private TimePickerView picker;
    /**
     * Current year, month (1-based, since Calendar.MONTH counts from 0) and day, captured once in
     * init; the year bounds the picker's range.
     */
    private int year, month, day;

    private Context mContext;
    private TextView dateView;
    private String selectedDate;
    private SimpleDateFormat dateFormat;
    /**
     * Optional bounds set by the owner. With startDate set, a pick acts as an end time and must
     * not precede it; with endDate set, it acts as a start time and must not follow it.
     */
    private Date startDate, endDate;
    private OnTimeRangeSelectedListener callback;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public DateTimeRangePicker(Context mContext, TextView dateTextView, OnTimeRangeSelectedListener callback) {
        this.mContext = mContext;
        this.dateView = dateTextView;
        this.callback = callback;
        init();
    }

    public void init() {
        // The pattern keeps minutes but no seconds and puts two spaces between date and time.
        // selectedDate is parsed back with the same pattern, so the rollback after a rejected pick
        // restores the picker to the minute.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        selectedDate = dateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // 把默认的日期显示到dateTextview上面去
        dateView.setText(selectedDate);
        // initPicker must run before picker.setTime and bindListeners, because both use the picker
        // it creates.
        initPicker();
        //把默认时间显示到时间筛选器里面去
        picker.setTime(new Date());
        bindListeners();
    }

    private void bindListeners() {
        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
    }


    private void initPicker() {
        picker = new TimePickerView(mContext, TimePickerView.Type.ALL);
        picker.setCyclic(false);
        picker.setCancelable(true);
        // The year wheel spans from five years before the current year up to the current year.
        picker.setRange(year - 5, year);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date nowTime = new Date();
                // Any moment later than now is rejected, so a pick on the current day with a later
                // hour is refused too.
                if (date.after(nowTime)) {
                    Toast.makeText(mContext, "超出可选日期范围", Toast.LENGTH_SHORT).show();
                    try {
                        picker.setTime(dateFormat.parse(selectedDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (startDate != null) {
                    if (startDate.after(date)) {
                        Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        try {
                            picker.setTime(dateFormat.parse(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else if (date.getTime() - startDate.getTime() >= 604920000L) {
                        Toast.makeText(mContext, "开始时间与结束时间相差不能超过7天哦", Toast.LENGTH_SHORT).show();
                        try {
                            picker.setTime(dateFormat.parse(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                }
                // The endDate checks run after the startDate ones, so with both bounds set a pick
                // must pass all of them.
                if (endDate != null && date.after(endDate)) {
                    Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    try {
                        picker.setTime(dateFormat.parse(selectedDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (endDate != null && (endDate.getTime() - date.getTime() >= 604920000L)) {
                    Toast.makeText(mContext, "开始时间与结束时间相差不能超过7天哦", Toast.LENGTH_SHORT).show();
                    try {
                        picker.setTime(dateFormat.parse(selectedDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                //正常逻辑
                selectedDate = dateFormat.format(date);
                callback.onTimeSelected(date);
                dateView.setText(selectedDate);
            }
        });
    }

    public interface OnTimeRangeSelectedListener {
        void onTimeSelected(Date selectedData);
    }

}
