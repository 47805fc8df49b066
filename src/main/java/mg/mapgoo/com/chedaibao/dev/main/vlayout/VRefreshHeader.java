/*
 * Draws the pull-to-refresh header for a PtrFrameLayout. The four lifecycle callbacks only record
 * a state code: -1 for reset, 0 for prepare, 1 for refreshing, 2 for complete. onUIPositionChange
 * then redraws the arrow, the loader and the label from that code. In the prepare state it also
 * uses the pull percent, switching from pull to release wording once the pull reaches 100%.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.tuyenmonkey.mkloader.MKLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class VRefreshHeader extends FrameLayout implements PtrUIHandler {
    private MKLoader loader;
    private ImageView arrowImage;
    private TextView stateText;
    /**
     * Starts at 0 before any callback and is set to -1 on reset. Neither 0-before-callback nor -1
     * has special handling beyond what the switch below does: -1 matches no case, so moves after a
     * reset leave the view unchanged.
     */
    private int currentState;

    public VRefreshHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public VRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without attaching, then added as a child, so the layout's own root keeps its
        // layout params.
        View addView = LayoutInflater.from(getContext()).inflate(R.layout.vlayout_reheader, this, false);
        stateText = (TextView) addView.findViewById(R.id.tvRState);
        loader = (MKLoader) addView.findViewById(R.id.mkView);
        arrowImage = (ImageView) addView.findViewById(R.id.imArror);
        addView(addView);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        currentState = -1;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        currentState = 0;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        currentState = 1;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        currentState = 2;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        switch (currentState) {
            case 0:
                loader.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                // Below 1 the pull has not yet reached the refresh point, so the down arrow and
                // pull text are shown. At 1 or more, the up arrow and release text are shown.
                if (ptrIndicator.getCurrentPercent() < 1) {
                    stateText.setText("下拉更新");
                    arrowImage.setBackgroundResource(R.drawable.refresh_arror_down);
                } else {
                    arrowImage.setBackgroundResource(R.drawable.refresh_arror_up);
                    stateText.setText("松开更新");
                }
                break;
            case 1:
                loader.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                stateText.setText("正在刷新");
                break;
            // The completed state shows the done text and puts the down arrow back, ready for the
            // next pull.
            case 2:
                loader.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.setBackgroundResource(R.drawable.refresh_arror_down);
                stateText.setText("加载完成");
                break;
        }
    }


}
