/*
 * Binds fraud-risk rows in a RecyclerView list. For each InfoBean it fills the vehicle name, a
 * coloured risk sentence and two address summaries, and it picks a risk icon. BaseQuickAdapter
 * calls convert for each row it binds; convert casts the raw item and hands it to bindItem, which
 * looks up the row's views and passes each text to a private builder. The risk level string drives
 * both the icon and the risk sentence. The registered and forecast lines depend only on whether
 * the true or virtual address fields are filled.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;

/**
 * The raw BaseQuickAdapter type means items arrive as Object, so every item in the data list must
 * be a FraudListResult.InfoBean.
 */
public class FraudListAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A list item of any other type fails here with ClassCastException.
        FraudListResult.InfoBean bean = (FraudListResult.InfoBean) item;
        bindItem(helper, bean);
    }

    public FraudListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * All five views are set on every bind, so a recycled row never keeps text or an icon from the
     * item it showed before.
     */
    protected void bindItem(BaseViewHolder helper, FraudListResult.InfoBean item) {
        TextView nameView = helper.getView(R.id.objectName);
        TextView riskView = helper.getView(R.id.tvRiskDes);
        TextView regView = helper.getView(R.id.registerAddress);
        TextView preView = helper.getView(R.id.forecastAddress);
        ImageView riskIcon = helper.getView(R.id.imLeft);
        nameView.setText(item.getVehicleName());
        riskView.setText(riskDescription(item));
        regView.setText(registerAddress(item));
        preView.setText(forecastAddress(item));
        setRiskIcon(item, riskIcon);
    }

    private void setRiskIcon(FraudListResult.InfoBean item, ImageView icon) {
        // Switching on a String throws NullPointerException when the risk level is null. Any
        // unlisted level falls back to the same icon as "中".
        switch (item.getRiskLevel()) {
            case "低":
                icon.setBackgroundResource(R.drawable.antifraud_risklow_icon);
                break;
            case "中":
                icon.setBackgroundResource(R.drawable.antifraud_riskmidium_icon);
                break;
            case "高":
                icon.setBackgroundResource(R.drawable.antifraud_riskhigh_icon);
                break;
            case "特大":
                icon.setBackgroundResource(R.drawable.antifraud_riskhighest_icon);
                break;
            default:
                icon.setBackgroundResource(R.drawable.antifraud_riskmidium_icon);
                break;
        }
    }

    /**
     * Builds "风险:" plus the description, then a level label coloured for that level. For example,
     * level "高" with description "D" gives the plain text "风险:D," followed by "风险等级高" in #EA7C1B.
     * Because this also switches on the level, a null level behaves as it does in setRiskIcon.
     */
    private Spanned riskDescription(FraudListResult.InfoBean item) {
        Spanned result;
        String riskLevel = item.getRiskLevel();
        String riskDesc = item.getRiskDesc();
        String baseStr = "风险:" + riskDesc;
        switch (riskLevel) {
            case "低":
                result = Html.fromHtml(baseStr + ",<font color=#0ACA2E>风险等级" + riskLevel + "</font>");
                break;
            case "中":
                result = Html.fromHtml(baseStr + ",<font color=#8BA001>风险等级" + riskLevel + "</font>");
                break;
            case "高":
                result = Html.fromHtml(baseStr + ",<font color=#EA7C1B>风险等级" + riskLevel + "</font>");
                break;
            case "特大":
                result = Html.fromHtml(baseStr + ",<font color=#EA1C1C>风险等级" + riskLevel + "</font>");
                break;
            // Any unlisted level, including an empty string, drops the description and shows one
            // fixed message in #999999.
            default:
                result = Html.fromHtml("<font color=#999999>风险:信息不全,无法评估风险</font>");
                break;
        }
        return result;
    }

    /**
     * Reports only whether a home and a work address are present, not the address text, which
     * gives four fixed strings. Each tag is coloured #1b82d2 when present and #999999 when
     * missing. For example, an empty home address with home place "X" counts as present, so "[家]"
     * gets #1b82d2.
     */
    private Spanned registerAddress(FraudListResult.InfoBean item) {
        Spanned result;
        // The address counts as empty only when both parts are null or empty.
        boolean isHomeEmpty = TextUtils.isEmpty(item.getTrueHomeAddr()) && TextUtils.isEmpty(item.getTrueHomePlace());
        boolean isWorkEmpty = TextUtils.isEmpty(item.getTrueWorkingAddr()) && TextUtils.isEmpty(item.getTrueWorkingPlace());
        if (isHomeEmpty) {
            if (isWorkEmpty) {
                result = Html.fromHtml("登记地址: <font color=#999999>[家]</font> <font color=#999999>[公司]</font>");
            } else {
                result = Html.fromHtml("登记地址: <font color=#999999>[家]</font> <font color=#1b82d2>[公司]</font>");
            }
        } else {
            if (isWorkEmpty) {
                result = Html.fromHtml("登记地址: <font color=#1b82d2>[家]</font> <font color=#999999>[公司]</font>");
            } else {
                result = Html.fromHtml("登记地址: <font color=#1b82d2>[家]</font> <font color=#1b82d2>[公司]</font>");
            }
        }
        return result;
    }


    /**
     * Uses the same four-way layout as registerAddress but reads the virtual home and work fields.
     * A part counts as present when either its address or its place is non-empty.
     */
    private Spanned forecastAddress(FraudListResult.InfoBean item) {
        Spanned result;
        boolean isHomeEmpty = TextUtils.isEmpty(item.getVirtualHomeAddr()) && TextUtils.isEmpty(item.getVirtualHomePlace());
        boolean isWorkEmpty = TextUtils.isEmpty(item.getVirtualWorkAddr()) && TextUtils.isEmpty(item.getVirtualWorkPlace());
        if (isHomeEmpty) {
            if (isWorkEmpty) {
                result = Html.fromHtml("预测地址: <font color=#999999>[家]</font> <font color=#999999>[公司]</font>");
            } else {
                result = Html.fromHtml("预测地址: <font color=#999999>[家]</font> <font color=#1b82d2>[公司]</font>");
            }
        } else {
            if (isWorkEmpty) {
                result = Html.fromHtml("预测地址: <font color=#1b82d2>[家]</font> <font color=#999999>[公司]</font>");
            } else {
                result = Html.fromHtml("预测地址: <font color=#1b82d2>[家]</font> <font color=#1b82d2>[公司]</font>");
            }
        }
        return result;
    }


}
