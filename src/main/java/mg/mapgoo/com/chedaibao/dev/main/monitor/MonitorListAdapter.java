/*
 * Binds each row of the monitored-vehicle list from a MonitorBean.InfoBean. convert hands every
 * row to bindMonitorItem, which fills in the positioning-source label, name, time line, status
 * badge, alarm detail, follow star and status text. The time line depends on MDTTypeStatus and
 * transType together. The badge and alarm detail depend on transType, isAlarm and isStop. Taps on
 * the star are registered as child clicks, so the code that owns the adapter handles the follow
 * action.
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

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;

public class MonitorListAdapter extends BaseQuickAdapter<MonitorBean.InfoBean,BaseViewHolder>
{
    public MonitorListAdapter(int layoutResId, List<MonitorBean.InfoBean> data)
    {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBean.InfoBean item)
    {
        bindMonitorItem(helper,item);

    }

    protected void bindMonitorItem(BaseViewHolder helper, MonitorBean.InfoBean item)
    {
        TextView speed= (TextView) helper.getView(R.id.Speed);
        TextView state= (TextView) helper.getView(R.id.State);
        TextView alarmDesc= (TextView) helper.getView(R.id.tvAlarmDesc);
        String GPSFlag = item.getGPSFlag();
        int transType = item.getTransType();
        boolean isAlarm = item.isIsAlarm();
        boolean isStop = item.isIsStop();
        int MDTTypeStatus = item.getMDTTypeStatus();
        String alarmDescription=item.getAlarmDesc();
        // The source label is rewritten only when GPSFlag is non-empty. A flag starting with "30"
        // shows GPS and any other shows 基站. The state text is blue only when it is exactly 正常 and
        // grey otherwise. Example: flag "3001" with state 正常 gives a red GPS followed by a blue
        // 正常.
        if (!TextUtils.isEmpty(GPSFlag))
        {
            state.setText(GPSFlag.startsWith("30") ? (item.getState().equals("正常") ? Html.fromHtml("<font color=#ef6666> GPS </font><font color=#1B82D2> " + item.getState() + " </font>") : Html.fromHtml("<font color=#ef6666> GPS </font><font color=#999999> " + item.getState() + " </font>")) : (item.getState().equals("正常") ? Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#1B82D2> " + item.getState() + " </font>") : Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#999999> " + item.getState() + " </font>")));
        }
        helper.setText(R.id.objectName,item.getObjectName());

        // For MDTTypeStatus 0, transType 0 appends 离线 and the offline day count; any other
        // transType appends 已静止 or 已行驶 plus the run/stop duration, chosen by isStop. For
        // MDTTypeStatus 1, only transType 1 (time only) and transType 0 (offline) write text.
        // Every other combination leaves this field untouched.
        if (MDTTypeStatus == 0)
        {
            if (transType == 0)
            {
                helper.setText(R.id.RunOrStopDeffTime,"定位:"+TimeUtil.formatTime(item.getRcvTime()) + "离线" + item.getDiffDay());
            } else
                {
                    if (isStop)
                    {
                        helper.setText(R.id.RunOrStopDeffTime,"定位:"+TimeUtil.formatTime(item.getRcvTime()) + "已静止" + item.getRunOrStopDeffTime());
                    } else
                        {
                            helper.setText(R.id.RunOrStopDeffTime,"定位:"+TimeUtil.formatTime(item.getRcvTime()) + "已行驶" + item.getRunOrStopDeffTime());
                        }

                }
        } else if (MDTTypeStatus == 1)
        { //似乎没有驾车状态
            if (transType == 1)
            {
                helper.setText(R.id.RunOrStopDeffTime,"定位:"+TimeUtil.formatTime(item.getRcvTime()));
            } else if (transType == 0)
                {
                    helper.setText(R.id.RunOrStopDeffTime,"定位:"+TimeUtil.formatTime(item.getRcvTime()) + "离线" + item.getDiffDay());
                }
        }

        // The badge checks offline first, then alarm, then stationary versus moving, so an offline
        // vehicle never shows 报警 even when isAlarm is true.
        if (transType == 0)
        {
            speed.setText(Html.fromHtml("<font color=#CCCCCC> [离线] </font>"));
        }
        else
            {
            	if(isAlarm)
            		speed.setText(Html.fromHtml("<font color=#F74D4D> [报警] </font>"));
            	else{
	                if (isStop)
	                {
	                    speed.setText(Html.fromHtml("<font color=#50BDEB> [静止] </font>"));
	                } else
	                    {
	                        speed.setText(Html.fromHtml("<font color=#5EEA6E> [行驶] </font>"));
	                    }
			}
            }

        // The alarm detail row is shown only when isAlarm is true and the description is
        // non-empty. Every other case hides it with GONE, so the row takes no space.
        if(isAlarm)
		{
			if(!TextUtils.isEmpty(alarmDescription))
			{
				alarmDesc.setVisibility(View.VISIBLE);
				alarmDesc.setText(Html.fromHtml("告警详情:" +"<font color=#F74D4D> "+ alarmDescription + "</font>"));
			}else
			{
				alarmDesc.setVisibility(View.GONE);
			}
		}else
		{
			alarmDesc.setVisibility(View.GONE);
		}


        if(item.isIsAttention())
        {
            helper.setBackgroundRes(R.id.imFavor,R.drawable.ic_start_light);
        }else
        {
            helper.setBackgroundRes(R.id.imFavor,R.drawable.ic_star_default);
        }
        helper.setText(R.id.tvStatusDes,"状态:"+item.getStatusDes());

        // Registers the star as a child view, so taps on it reach the adapter's item-child click
        // listener rather than the row click.
        helper.addOnClickListener(R.id.imFavor); //关注

    }

}
