/*
 * Binds each row of the recent-monitor list from a RecntorMonitorBean.InfoBean. It applies the
 * same label, time-line, badge and alarm-detail rules as the main monitor list. It differs in two
 * ways: it trims receive times with its own formatTime, and it offers a delete button instead of a
 * follow star. convert forwards every row to bindRecentItem, which reads all flags first and then
 * writes each view in turn.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;

public class RecentMonitorAdapter extends BaseQuickAdapter<RecntorMonitorBean.InfoBean,BaseViewHolder>
{
    public RecentMonitorAdapter(int layoutResId, List<RecntorMonitorBean.InfoBean> data)
    {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecntorMonitorBean.InfoBean item)
    {
        bindRecentItem(helper,item);

    }


    protected void bindRecentItem(BaseViewHolder helper, RecntorMonitorBean.InfoBean item)
    {
        TextView speed= (TextView) helper.getView(R.id.Speed);
        TextView state= (TextView) helper.getView(R.id.State);
        TextView alarmDesc= (TextView) helper.getView(R.id.tvAlarmDesc);
        boolean isStop = item.isIsStop();
        int transType = item.getTransType();
        boolean isAlarm = item.isIsAlarm();
        int MDTTypeStatus = item.getMDTTypeStatus();
        String alarmDescription=item.getAlarmDesc();
        String GPSFlag = item.getGPSFlag();
        // A GPSFlag starting with "30" shows GPS and anything else shows 基站. The state is blue
        // only for exactly 正常. An empty flag leaves the label as it was.
        if(!TextUtils.isEmpty(GPSFlag))
        {
            state.setText(GPSFlag.startsWith("30")?(item.getState().equals("正常")?Html.fromHtml("<font color=#ef6666> GPS </font><font color=#1B82D2> "+item.getState()+" </font>"):Html.fromHtml("<font color=#ef6666> GPS </font><font color=#999999> "+item.getState() + " </font>")):(item.getState().equals("正常")?Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#1B82D2> "+item.getState()+" </font>"):Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#999999> "+item.getState() + " </font>")));

        }
        helper.setText(R.id.objectName,item.getObjectName());
        // With MDTTypeStatus 1, a transType other than 0 or 1 writes no time line. With an
        // MDTTypeStatus other than 0 or 1, nothing is written at all.
        if(MDTTypeStatus ==0)
        {
            if(transType==0)
            {
                helper.setText(R.id.RunOrStopDeffTime,"定位:"+formatTime(item.getRcvTime())+"离线"+item.getDiffDay());
            }else
            {
                if(isStop)
                {
                    helper.setText(R.id.RunOrStopDeffTime,"定位:"+formatTime(item.getRcvTime())+"已静止"+item.getRunOrStopDeffTime());
                }else
                {
                    helper.setText(R.id.RunOrStopDeffTime,"定位:"+formatTime(item.getRcvTime())+"已行驶"+item.getRunOrStopDeffTime());
                }

            }
        }else if (MDTTypeStatus == 1)
        {

            if(transType==1)
            {
                helper.setText(R.id.RunOrStopDeffTime,"定位:"+formatTime(item.getRcvTime()));

            }else if (transType == 0)
                {
                    helper.setText(R.id.RunOrStopDeffTime,"定位:"+formatTime(item.getRcvTime())+"离线"+item.getDiffDay());
                }
        }

        // Offline takes priority over alarm, and alarm takes priority over the
        // stationary-or-moving choice.
        if(transType==0)
        {
            speed.setText(Html.fromHtml("<font color=#CCCCCC> [离线] </font>"));
        }else
        {

				if(isAlarm)
	                speed.setText(Html.fromHtml("<font color=#F74D4D> [报警] </font>"));
				else{
	                if(isStop)
	                {
	                    speed.setText(Html.fromHtml("<font color=#50BDEB> [静止] </font>"));
	                }else
	                {
	                    speed.setText(Html.fromHtml("<font color=#5EEA6E> [行驶] </font>"));
	                }
				}
        }


		// The detail row is visible only for an alarm with non-empty text; otherwise it is set to
		// GONE.
		if(isAlarm)
		{
			if(!TextUtils.isEmpty(alarmDescription))
			{
				alarmDesc.setVisibility(View.VISIBLE);
				alarmDesc.setText(Html.fromHtml("告警详情:" +"<font color=#F74D4D> "+alarmDescription + "</font>"));
			}else
			{
				alarmDesc.setVisibility(View.GONE);
			}

		}else
		{
			alarmDesc.setVisibility(View.GONE);

		}
        helper.setText(R.id.tvStatusDes,"状态:"+item.getStatusDes());
        // Taps on the delete icon go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.imDelete);


    }


    /**
     * Null, empty and "0" all become an empty string. A longer value drops its first five
     * characters, so a 19-character timestamp keeps its last 14. Any other value of one to five
     * characters is returned unchanged.
     */
    private String formatTime(String time)
    {
        if(!TextUtils.isEmpty(time))
        {
            if(time.equals("0"))
            {
                time="";
            } else{
                int timeLength = time.length();
                if(timeLength>5)
                {
                    time = time.substring(5, timeLength);
                }
            }

        }else
        {
            time="";
        }
        return time;
    }
}
