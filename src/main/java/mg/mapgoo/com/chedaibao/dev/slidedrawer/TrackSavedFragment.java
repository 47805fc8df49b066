/*
 * Shows the tow vehicle currently saved in the hosting AddTrackActivity and lets the user remove
 * it. Name and IMEI come from the activity's getInfoBean when the view is created and whenever
 * refresh is called. The btReplace button opens a confirmation dialog. Confirming overwrites the
 * "track_car_info" cache entry with an empty string and asks the activity to switch back to its
 * track list fragment.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import cn.widget.alert.dialog.ConfirmDialog;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;

public class TrackSavedFragment extends Fragment implements View.OnClickListener {

    private Button replaceButton;
    private TextView nameText;
    private TextView imeiText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track_saved, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replaceButton = (Button) view.findViewById(R.id.btReplace);
        replaceButton.setOnClickListener(this);

        nameText = (TextView) view.findViewById(R.id.tvName);
        imeiText = (TextView) view.findViewById(R.id.tvIMEI);

        // Called only after the two text views are looked up, since it writes to them.
        bindTrackInfo();

    }

    private void bindTrackInfo() {
        // Does nothing when hosted by another activity or when no info bean is set, leaving the
        // layout's own texts in place.
        if (getActivity() instanceof AddTrackActivity) {
            MonitorBean.InfoBean infoBean = ((AddTrackActivity) getActivity()).getInfoBean();
            if (infoBean != null) {
                nameText.setText("拖车 " + infoBean.getObjectName());
                imeiText.setText("IMEI:" + infoBean.getIMEI());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btReplace:
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setThemeColor("#1B82D2");
                dialog.setTitleVisible(true);
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否删除拖车");
                dialog.setPositiveButton("删除", new ConfirmDialog.OnPositiveClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                if (getActivity() instanceof AddTrackActivity) {
                                    // The cache is cleared before the list fragment is shown, so
                                    // whatever that fragment reads no longer finds the old
                                    // vehicle.
                                    CacheHolder.getCache().put("track_car_info", "");
                                    ((AddTrackActivity) getActivity()).showTrackListFragment();

                                }
                                // The dialog is dismissed in every case, even when the host is not
                                // AddTrackActivity.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new ConfirmDialog.OnNegativeClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Lets the activity redraw the texts after its info bean changes. It needs onViewCreated to
     * have run first, because it writes to the views found there.
     */
    public void refresh() {
        bindTrackInfo();
    }
}
