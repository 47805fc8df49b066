/*
 * Lets the user pick one of three API base addresses shown as text labels, then restarts at the
 * login screen. A tap stores the chosen address and posts a delayed message. About 1.5 seconds
 * later the handler applies the address with ApiClient.setBaseUrl, calls the application's
 * finishActivityExLast, opens LoginActivity and finishes this screen.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;

public class NetChangeActivity extends BaseActivity {

    private TextView option1View;
    private TextView option2View;
    private TextView option3View;

    private String selectedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_net_change);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initView() {
        initActionBarTitle("切换请求API地址",true);

        option1View = (TextView)findViewById(R.id.tv1);
        option2View = (TextView)findViewById(R.id.tv2);
        option3View = (TextView)findViewById(R.id.tv3);

    }

    @Override
    protected void initData() {
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        showProgress("正在切换");
        selectedUrl = ((TextView) view).getText().toString();
        // The first four characters of the label are dropped to leave the address. For example, a
        // label "abcdxyz" yields "xyz", and a label shorter than four characters throws
        // StringIndexOutOfBoundsException.
        selectedUrl = selectedUrl.substring(4,selectedUrl.length());

        // Message code 0 is delivered after 1500 ms, and the handler only acts on that code.
        handler.sendEmptyMessageDelayed(0,1500);


        super.onClick(view);
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty address causes no switch.
            if (msg.what == 0 && !TextUtils.isEmpty(selectedUrl)) {
                ApiClient.setBaseUrl(selectedUrl);
                ((CDBApplication) getApplication()).finishActivityExLast();
                dismissProgress();
                startActivity(LoginActivity.class);
                finish();
            }

            super.handleMessage(msg);
        }

    };
}
