/*
 * Lets the user type a device code by hand and send it to the install screen. A confirm with a
 * non-empty code posts an EventMessage of type 301 on the default EventBus and closes this screen;
 * DeviceInfoInputActivity handles that type by querying the code. An empty code only shows a
 * toast.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class HandleInputActivity extends BaseActivity {

    private Button confirmButton;
    private EditTextView deviceCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_handle_input);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitleRes(R.string.handler_input, true);
        deviceCodeInput = (EditTextView) findViewById(R.id.etDeviceCode);
        confirmButton = (Button) findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btConfirm:
                String deviceCode = deviceCodeInput.getText().toString();
                // The post is delivered only while DeviceInfoInputActivity is registered, that is
                // between its onCreate and onDestroy. Its subscriber runs on the main thread, and
                // finish() then returns the user to that screen.
                if (!TextUtils.isEmpty(deviceCode)){
                    EventMessage message = new EventMessage(301, deviceCode);
                    EventBus.getDefault().post(message);

                    finish();
                } else {
                    ToastUtils.showLong(this,"设备号不能为空");
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void initData() {

    }
}
