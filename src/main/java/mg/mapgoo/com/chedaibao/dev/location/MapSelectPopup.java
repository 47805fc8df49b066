/*
 * Shows a full-screen popup with an address line and a sheet of choices whose clicks go to one
 * outside listener. show slides the sheet in with an appear animation. Touching the popup's root
 * view plays a disappear animation, and its end listener dismisses the window. Clicking any of the
 * four option views forwards the click to the listener, then dismisses at once without animating.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

public class MapSelectPopup implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private PopupWindow popupWindow;
    private View popupView;
    private View selectTypeView;
    private TextView addressText;
    private TextView baiduText;
    private TextView gaodeText;
    private TextView cancelText;
    private TextView traceText;

    private Animation appearAnim;
    private Animation disappearAnim;

    private View.OnClickListener mOnClickListener;

    public MapSelectPopup(Context context) {
        mContext = context;

        popupView = View.inflate(mContext, R.layout.layout_novi_pop_window, null);
        popupView.setOnTouchListener(this);
        selectTypeView = popupView.findViewById(R.id.ll_pension_assessment_select_type);

        // A full-screen window lets the root view catch touches outside the sheet, and those
        // touches drive the slide-out in onTouch.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这样设置才能点击屏幕外dismiss窗口

        // The address text gets no click listener. Only the four option views below forward
        // clicks.
        addressText = (TextView) popupView.findViewById(R.id.tv_novi_adress);
        baiduText = (TextView) popupView.findViewById(R.id.tv_novi_baidu);
        gaodeText = (TextView) popupView.findViewById(R.id.tv_novi_gaode);
        cancelText = (TextView) popupView.findViewById(R.id.tv_novi_canle);
        traceText = (TextView) popupView.findViewById(R.id.tv_novi_trace);
        baiduText.setOnClickListener(this);
        gaodeText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        traceText.setOnClickListener(this);

        // Both animations are loaded once and reused on every show and slide-out.
        appearAnim = AnimationUtils.loadAnimation(mContext, R.anim.footer_appear);
        disappearAnim = AnimationUtils.loadAnimation(mContext, R.anim.footer_disappear);
        // Dismissal waits until the slide-out ends, so the window stays visible while the sheet
        // animates away.
        disappearAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void setAddress(String address) {
        addressText.setText(address);
    }

    /**
     * Only one listener is kept, and a new one replaces it. With null, clicks only dismiss.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void show(View view) {
        // The anchor view must be attached so the window has a token. The animation targets the
        // inner sheet, not the window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        selectTypeView.startAnimation(appearAnim);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // v is always the root popup view, the only view this listener is set on.
        int id = v.getId();
        if (id != R.id.tv_novi_baidu || id != R.id.tv_novi_gaode) {
            selectTypeView.startAnimation(disappearAnim);
        }

        // Returning false leaves the touch unconsumed, so normal touch handling goes on.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, while the popup is still open. It can tell the choices
        // apart by v's id.
        if (mOnClickListener != null) mOnClickListener.onClick(v);
        dismiss();

    }
}
