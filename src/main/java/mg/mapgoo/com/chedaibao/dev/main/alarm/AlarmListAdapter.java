/*
 * Binds alarm list entries to rows: each row shows the object name, the date part of the alarm
 * time, and an HTML summary of the three alarm types with the highest counts. convert delegates to
 * fillItem, which calls extractDate and buildAlarmSummary and writes their results into views
 * found by id.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmListBean;
import mg.mapgoo.com.chedaibao.pub.AlarmTypeNames;
import mg.mapgoo.com.chedaibao.utils.BeanUtils;

public class AlarmListAdapter extends BaseQuickAdapter<AlarmListBean.InfoBean, BaseViewHolder> {

    public AlarmListAdapter(int layoutResId, List<AlarmListBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, AlarmListBean.InfoBean item) {
        fillItem(vh, item);
    }

    protected void fillItem(BaseViewHolder vh, AlarmListBean.InfoBean bean) {
        TextView tvDes = vh.getView(R.id.tvDes);
        vh.setText(R.id.objectName, bean.getObjectName())
                .setText(R.id.alarmTime, extractDate(bean.getAlarmTime()));

        tvDes.setText(Html.fromHtml(buildAlarmSummary(bean)));
    }

    /**
     * Keeps everything before the first space, e.g. "A B C" gives "A"; null, empty or space-free
     * input is returned unchanged.
     */
    private String extractDate(String date) {
        if (!TextUtils.isEmpty(date) && date.contains(" ")) {
            date = date.substring(0, date.indexOf(" "));
        }
        return date;
    }

    private String buildAlarmSummary(AlarmListBean.InfoBean bean) {
        Map<String, String> names = AlarmTypeNames.getAlarmTypeNames();
        // The bean's alarm-type fields become a key-to-count map, whose entries are then sorted by
        // count, highest first.
        HashMap<String, Integer> alarmType = BeanUtils.toIntegerMap(bean.cover2AlarmType());
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(alarmType.entrySet());
        //对TOP值降序排序
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> item : entries) {
            // count is incremented before the check, so the loop stops on the fourth entry and at
            // most three are appended; e.g. counts 9, 7, 5, 2 give the 9, 7 and 5 entries.
            ++count;
            if (count == 4) {
                break;
            }
            // Each entry renders as its display name with the count wrapped in a font color tag,
            // which Html.fromHtml in fillItem turns into coloured text.
            sb.append(names.get(item.getKey()) + "(<font color=#ff8212> " + item.getValue() + " </font>)  ");
        }

        return sb.toString();
    }

}
