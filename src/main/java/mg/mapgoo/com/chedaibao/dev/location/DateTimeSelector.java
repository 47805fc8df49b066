/*
 * Keeps one selected day, as yyyy-MM-dd text, in step across a text view, a year-month-day picker
 * and optional previous and next arrow buttons, without moving past the day on which init ran.
 * Tapping the text view opens the picker. A pick after that day shows a toast and rolls the picker
 * back; otherwise it becomes selectedDate and is sent to dateClick and, if set, to the
 * DateSelectedListener. The arrows move selectedDate by one day through shiftDate and report it
 * through onPre or onNext, and the next arrow refuses to go past that day. selectedDate is the
 * shared state that every path reads and replaces.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器
 */
public class DateTimeSelector {
    private Context mContext;
    private TimePickerView picker;

    private TextView dateView;
    private ImageView nextButton, prevButton;
    private SimpleDateFormat dateFormat;
    private String selectedDate;
    /**
     * Day on which init ran, with month 1-based. It is the upper bound for both the picker and the
     * next arrow and is not refreshed later.
     */
    private int year, month, day;
    private DateActionListener callback;

    public DateTimeSelector(Context mContext, TextView dateTextView,
                            ImageView nextTime, ImageView preTime, DateActionListener callback) {
        this.callback = callback;
        this.mContext = mContext;
        this.dateView = dateTextView;
        this.nextButton = nextTime;
        this.prevButton = preTime;
        init();
    }


    public String getSelectedDate() {
        return selectedDate;
    }

    public void init() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = dateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // 把默认的日期显示到dateTextview上面去
        dateView.setText(selectedDate);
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

        // Either arrow view may be null; then no listener is bound for it and only the picker or
        // the other arrow changes the date.
        if (null != prevButton) {
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // handleNum 0 makes shiftDate subtract the one day.
                    String preDate = shiftDate(selectedDate, 1, 0);
                    selectedDate = preDate;
                    try {
                        picker.setTime(dateFormat.parse(selectedDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dateView.setText(selectedDate);
                    callback.onPre(selectedDate);

                }
            });
        }

        //右侧按钮监听
        if (null != nextButton) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String nextDate = shiftDate(selectedDate, 1, 1);
                    // The parsed parts are compared to the stored year, month and day as integers,
                    // so leading zeros as in 05 do not matter. When they match, selectedDate is
                    // already the latest allowed day, so the arrow only shows the toast and leaves
                    // the date unchanged.
                    String[] split = selectedDate.split("-");
                    if (split.length > 2 && Integer.parseInt(split[1]) == month && Integer.parseInt(split[2]) == day && Integer.parseInt(split[0]) == year) {
                        Toast.makeText(mContext, "超出可选日期范围", Toast.LENGTH_SHORT).show();
                        try {
                            picker.setTime(dateFormat.parse(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        selectedDate = nextDate;
                        try {
                            picker.setTime(dateFormat.parse(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dateView.setText(selectedDate);
                        callback.onNext(selectedDate);
                    }

                }
            });
        }
    }


    private void initPicker() {
        // Only year, month and day wheels are shown, matching the yyyy-MM-dd format.
        picker = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.setRange(year - 5, year);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String timeLong = dateFormat.format(date);
                String[] split = timeLong.split("-");
                if (split.length > 2) {
                    // 只能选择今天及以前的日期
                    int selected = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100 + Integer.parseInt(split[2]);
                    if (selected > year * 10000 + month * 100 + day) {
                        Toast.makeText(mContext, "超出可选日期范围", Toast.LENGTH_SHORT).show();
                        try {
                            picker.setTime(dateFormat.parse(selectedDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        selectedDate = timeLong;
                        dateView.setText(selectedDate);
                        if (callback != null) {
                            callback.dateClick(selectedDate);
                        }
                        if (listener != null) {
                            listener.onDateSelected(selectedDate);
                        }
                    }
                } else {
                    selectedDate = timeLong;
                    dateView.setText(selectedDate);
                    if (callback != null) {
                        callback.dateClick(selectedDate);
                    }
                    if (listener != null) {
                        listener.onDateSelected(selectedDate);
                    }

                }
            }
        });
    }

    /**
     * Parses dateString as yyyy-MM-dd, moves it back by dayNum days when handleNum is 0 and
     * forward otherwise, then formats it again; Calendar.add carries across month and year ends.
     * If parsing fails, the current time is shifted instead of the given date.
     */
    private String shiftDate(String dateString, int dayNum, int handleNum) {
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = new Date();
        try {
            startTime = formatDate.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        if (handleNum == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -dayNum);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, dayNum);
        }
        Date handleTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(handleTime);
    }

    /**
     * Second optional receiver for picker selections. It is notified after callback, only when not
     * null, and arrow moves do not reach it.
     */
    private DateSelectedListener listener;

    /**
     * 日期点击左右选择之后的回调
     */
    public interface DateActionListener {

        /**
         * Called with the new day after the previous arrow moves it; onNext is the same for the
         * next arrow, and dateClick follows an accepted picker selection.
         */
        void onPre(String preDate);

        void onNext(String nextDate);

        void dateClick(String date);
    }

    /**
     * Receives only accepted picker selections, in yyyy-MM-dd form.
     */
    public interface DateSelectedListener {
        void onDateSelected(String selectedDate);
    }
}
