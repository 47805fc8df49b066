/*
 * Pull-to-refresh container built on PtrFrameLayout, with a VRefreshHeader as both its header and
 * its UI handler. onInterceptTouchEvent records where a press starts. It stops intercepting once
 * the finger drifts sideways more than the system touch slop plus 60 pixels, so horizontally
 * scrolling children keep the gesture. onTouchEvent tracks the raw vertical position and returns
 * true for every event.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import mg.mapgoo.com.chedaibao.pub.LogUtil;

public class VRefreshLayout extends PtrFrameLayout
{
    private VRefreshHeader header;

    public VRefreshLayout(Context context)
    {
        super(context);
        init(context);
    }

    public VRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public VRefreshLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        // The header both draws the pull state and receives the refresh UI callbacks.
        header = new VRefreshHeader(getContext());
        this.setHeaderView(header);
        this.addPtrUIHandler(header);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float lastTouchX;
    private int mTouchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Set only on down, so the sideways distance is measured from the press point, not
                // from the previous move.
                lastTouchX = e.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = e.getX();
                float xDiff = Math.abs(eventX - lastTouchX);
                LogUtil.error("下拉刷新控件容差值", "eventX="+eventX+",xDiff="+xDiff);
                // 横向滑动超出容差时不拦截，交给子控件处理
                if (xDiff > mTouchSlop+60)
                {
                    return false;
                }
                break;
        }
        // Down events and moves within the tolerance are left to PtrFrameLayout's own interception
        // logic.
        return super.onInterceptTouchEvent(e);
    }


    private int lastRawY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int currentRawY = (int) event.getRawY();

        // lastRawY is reset on down and advanced on each move, so diffY is the change since the
        // previous event.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = currentRawY;
                break;

            case MotionEvent.ACTION_MOVE:

                int diffY = currentRawY - lastRawY;
                lastRawY = currentRawY;
                break;
        }

        // 始终消费触摸事件
        return true;
    }
}
