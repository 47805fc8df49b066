/*
 * Supplies a fragment with no logic of its own: its view is the fragment_blank layout, inflated
 * without attaching it to the container, which the fragment manager attaches later.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapgoo.chedaibaodscd.baidu.R;

public class BlankFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
