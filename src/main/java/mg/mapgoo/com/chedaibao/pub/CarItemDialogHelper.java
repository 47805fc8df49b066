/*
 * Builds and shows three bottom-sheet dialogs: a five-row car action menu, two renewal start
 * options, and four renewal periods. One helper instance is shared, but each getInstance call with
 * an Activity replaces the activity it inflates into. Each show call inflates a fresh layout and
 * dialog and wires every option to the caller's single listener. Each dismiss call closes only the
 * dialog from the latest show of that kind.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

public class CarItemDialogHelper {
    /**
     * Static and overwritten by each getInstance call that passes an Activity; every show method
     * uses the activity set last.
     */
    private static Activity activity;
    private static CarItemDialogHelper instance;

    private TextView deviceNameView;

    private View renewStartView;
    private TextView renewStartOption1;
    private TextView renewStartOption2;

    private View renewPeriodView;
    private TextView renewPeriodOption1;
    private TextView renewPeriodOption2;
    private TextView renewPeriodOption3;
    private TextView renewPeriodOption4;

    private View carItemView;
    private LinearLayout carIndexLayout0;
    private LinearLayout carIndexLayout1;
    private LinearLayout carIndexLayout2;
    private LinearLayout carIndexLayout3;
    private LinearLayout carIndexLayout4;

    private BottomSheetDialog carItemDialog;
    private BottomSheetDialog renewStartDialog;
    private BottomSheetDialog renewPeriodDialog;

    public void showCarItemDialog(View.OnClickListener listener, String deviceName) {
        // A null listener is rejected before anything is inflated, so no dialog appears without
        // click handling.
        if (listener == null) {
            throw new RuntimeException("View.OnClickListener Cant Not Null!");
        }
        // A new dialog replaces this field on every call. An earlier dialog that is still open can
        // no longer be closed through dismissCarItemDialog.
        carItemDialog = new BottomSheetDialog(activity);
        carItemView = LayoutInflater.from(activity)
                .inflate(R.layout.car_list_item_dialog, null);
        deviceNameView = (TextView) carItemView.findViewById(R.id.tvDeviceName);
        // A null or empty name hides the title row instead of showing blank text.
        if (TextUtils.isEmpty(deviceName)) {
            deviceNameView.setVisibility(View.GONE);
        } else {
            deviceNameView.setText(deviceName);
            deviceNameView.setVisibility(View.VISIBLE);
        }
        // The five rows share one listener, so that listener has to tell them apart by the clicked
        // view's id.
        carIndexLayout0 = (LinearLayout) carItemView.findViewById(R.id.llIndex0);
        carIndexLayout1 = (LinearLayout) carItemView.findViewById(R.id.llIndex1);
        carIndexLayout2 = (LinearLayout) carItemView.findViewById(R.id.llIndex2);
        carIndexLayout3 = (LinearLayout) carItemView.findViewById(R.id.llIndex3);
        carIndexLayout4 = (LinearLayout) carItemView.findViewById(R.id.llIndex4);

        // 设置点击事件
        carIndexLayout0.setOnClickListener(listener);
        carIndexLayout1.setOnClickListener(listener);
        carIndexLayout2.setOnClickListener(listener);
        carIndexLayout3.setOnClickListener(listener);
        carIndexLayout4.setOnClickListener(listener);

        carItemDialog.setContentView(carItemView);
        carItemDialog.show();
    }

    public void dismissCarItemDialog() {
        // Does nothing if the car item dialog has never been shown.
        if (instance != null && carItemDialog != null) {
            carItemDialog.dismiss();
        }
    }

    private CarItemDialogHelper() {
    }

    /**
     * @param context only activity accepted
     * @return this instance, or null if context is not an activity
     */
    public static CarItemDialogHelper getInstance(Context context) {
        // A non-activity context, such as the application context, gets null and leaves the stored
        // activity unchanged, so callers must check the result for null.
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (instance == null) {
                instance = new CarItemDialogHelper();
            }
            return instance;
        }
        return null;
    }

    public void showRenewStartDialog(View.OnClickListener listener) {
        if (listener == null) {
            throw new RuntimeException("View.OnClickListener Cant Not Null!");
        }
        // As with the car item dialog, each call builds a new dialog and view and replaces the
        // earlier references.
        renewStartDialog = new BottomSheetDialog(activity);
        renewStartView = LayoutInflater.from(activity)
                .inflate(R.layout.renew_start_time, null);

        renewStartOption1 = (TextView) renewStartView.findViewById(R.id.tvRenew1);
        renewStartOption2 = (TextView) renewStartView.findViewById(R.id.tvRenew2);

        renewStartOption1.setOnClickListener(listener);
        renewStartOption2.setOnClickListener(listener);

        renewStartDialog.setContentView(renewStartView);
        renewStartDialog.show();
    }

    public void dismissRenewStartDialog() {
        if (instance != null && renewStartDialog != null) {
            renewStartDialog.dismiss();
        }
    }

    /**
     * A null listener is rejected. The four period options are inflated fresh on every call and
     * all share that listener.
     */
    public void showRenewPeriodDialog(View.OnClickListener listener) {
        if (listener == null) {
            throw new RuntimeException("View.OnClickListener Cant Not Null!");
        }
        renewPeriodDialog = new BottomSheetDialog(activity);
        renewPeriodView = LayoutInflater.from(activity)
                .inflate(R.layout.renew_period, null);

        renewPeriodOption1 = (TextView) renewPeriodView.findViewById(R.id.tvPeriod1);
        renewPeriodOption2 = (TextView) renewPeriodView.findViewById(R.id.tvPeriod2);
        renewPeriodOption3 = (TextView) renewPeriodView.findViewById(R.id.tvPeriod3);
        renewPeriodOption4 = (TextView) renewPeriodView.findViewById(R.id.tvPeriod4);

        renewPeriodOption1.setOnClickListener(listener);
        renewPeriodOption2.setOnClickListener(listener);
        renewPeriodOption3.setOnClickListener(listener);
        renewPeriodOption4.setOnClickListener(listener);

        renewPeriodDialog.setContentView(renewPeriodView);
        renewPeriodDialog.show();
    }

    /**
     * Does nothing if the period dialog has never been shown.
     */
    public void dismissRenewPeriodDialog() {
        if (instance != null && renewPeriodDialog != null) {
            renewPeriodDialog.dismiss();
        }
    }
}
