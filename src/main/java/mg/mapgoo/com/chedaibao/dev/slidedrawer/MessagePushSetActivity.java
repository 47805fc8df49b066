/*
 * Shows the notification settings screen: a persisted text-to-speech toggle and a row that opens
 * the push-switch web page in BrowserActivity. The toggle's starting state is read from the
 * tts_message preference in initData, and each change is written back under the same key.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class MessagePushSetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    private RelativeLayout pushSwitchRow;
    private SwitchButton ttsSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_message_push);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initView() {
        pushSwitchRow = (RelativeLayout)findViewById(R.id.rl_messagepush);
        ttsSwitch =(SwitchButton) findViewById(R.id.tts_message);

        pushSwitchRow.setOnClickListener(this);
        ttsSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        initActionBarTitle("消息通知",true);
        // The toggle defaults to off when the preference has never been stored.
        ttsSwitch.setChecked(PreferenceUtils.getBoolean("tts_message",false));
    }






    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.rl_messagepush :
                Intent intent = new Intent(mContext, BrowserActivity.class);
                // The page path, with its userId and time query template, is passed under the url
                // extra for BrowserActivity to open.
                intent.putExtra(
                        "url",
                        "H5/wxpage/infos/PushSwitch.html?" +
                        "userId=%s&" +
                        "appType=YOUR_APP_TYPE&" +
                        "time=%s");
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The change is committed immediately, so the choice outlives the screen and is what
        // initData reads next time.
        PreferenceUtils.commitBoolean("tts_message",isChecked);
    }
}
