package mg.mapgoo.com.chedaibao.dev.mainten.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells where the frame number and the engine number of a car can be read.
 */
public class CarFrameDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button still closes the dialog, because AlertDialog
        // buttons dismiss it by default.
        return new AlertDialog.Builder(getActivity())
                .setTitle("车架号/发动机号")
                .setMessage("车架号（车辆识别代号）和发动机号可在机动车行驶证上查看，"
                        + "车架号一般为17位，也印在前挡风玻璃左下角。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
