/*
 * A single-field editing screen whose behaviour is chosen by the "category" extra: name, mobile
 * binding, verification-code entry, or, for any other category, company. Name and company are
 * posted to UserSetAccountInfo. On success the cached User is updated and saved. Mobile binding
 * sends an SMS code and then replaces itself with a new instance in code-entry mode, passing the
 * number as "msg". That instance runs a one-second countdown, offers a resend when it reaches
 * zero, and submits the code with the number to UserBindMobile. Every request shows the progress
 * dialog on start and hides it on completion or error. A non-zero "error" shows the server's
 * "reason".
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import rx.Subscriber;

import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.InputValidator;

import org.json.JSONObject;

public class ModifyActivity extends BaseActivity {
    private EditTextView inputView;
    private TextView tipsView;
    private TextView timeView;
    private String category;
    private String msg;
    /**
     * Length of the resend wait in seconds; countdown starts from it and is reset to it on each
     * resend.
     */
    private int resendSeconds = 60;
    private int countdown = resendSeconds;
    private Handler handler = new Handler();
    /**
     * Counts down by reposting itself every 1000 ms. From 60 the first run shows "59s后重发", the
     * sixtieth shows "0s后重发", and the next run switches the label to a tappable "重发". That is
     * about 61 seconds after the first post.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                countdown--;
                timeView.setText(countdown + "s后重发");
                handler.postDelayed(countdownTask, 1000);
            } else {
                // This branch does not repost, and removing any pending copy makes sure the timer
                // stays stopped until a resend restarts it.
                handler.removeCallbacks(this);
                timeView.setText("重发");
                timeView.setTextColor(0xff1b82d2);
                timeView.setTextSize(15);
                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A resend goes to msg, which in code-entry mode holds the mobile number
                        // from the binding screen. It then restarts the timer from resendSeconds
                        // and drops the listener, so the label cannot trigger a second send until
                        // the next zero.
                        sendVerifyCode(msg);
                        countdown = resendSeconds;
                        handler.postDelayed(countdownTask, 1000);
                        timeView.setTextColor(0xffbbbbbb);
                        timeView.setTextSize(12);
                        // The fixed "60s" text matches resendSeconds at its value of 60 and would
                        // need to change with it.
                        timeView.setText("60s后重发");
                        timeView.setOnClickListener(null);
                    }
                });
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate runs, so the layout already exists for
        // anything the base class does there.
        setContentView(R.layout.activity_modify);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown posts are removed so the task does not touch this screen's views after
        // destruction.
        handler.removeCallbacks(countdownTask);
        handler = null;
    }

    @Override
    protected void initView() {
        inputView = (EditTextView) findViewById(R.id.tv_msg);
        tipsView = (TextView) findViewById(R.id.tips);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        // The "msg" extra is required: msg.length() below throws if it is missing. It holds the
        // current field value, or the mobile number in code-entry mode.
        category = getIntent().getStringExtra("category");
        msg = getIntent().getStringExtra("msg");
        inputView.setText(msg);
        inputView.setSelection(msg.length());
        initActionBarTitle(category, true);

        // Three category strings are matched here: mobile binding shows the tips and a "next"
        // action; code entry clears the field and starts the countdown. Every other category shows
        // a "save" action.
        if ("手机绑定".equals(category)) {
            tipsView.setVisibility(View.VISIBLE);
            actionBar.setMenuText(0, "下一步");
        } else if ("填写验证码".equals(category)) {
            actionBar.setMenuText(0, "提交");
            tipsView.setVisibility(View.VISIBLE);
            // The field is cleared because msg holds the mobile number here, while the user must
            // type the received code.
            inputView.setText("");
            timeView.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownTask, 1000);
            tipsView.setText("注：请输入收到的短信验证码");
        } else {
            actionBar.setMenuText(0, "保存");
        }
    }

    @Override
    public void onMenuClick(int position) {
        super.onMenuClick(position);
        // Only the first menu item acts; its meaning depends on the category in the same way as
        // initData.
        if (position == 0) {
            if ("手机绑定".equals(category)) {
                if (InputValidator.checkNotEmpty(mContext, inputView, "手机号码")) {
                    sendVerifyCode(inputView.getText().toString());
                }
            } else if ("姓名".equals(category)) {
                // Names must be non-empty and between 2 and 12 characters; the company branch
                // below uses the same rule.
                if (InputValidator.checkNotEmpty(mContext, inputView, category)
                        && InputValidator.checkLength(mContext, inputView, 2, 12, category)) {
                    updateAccountInfo("userName");
                }
            } else if ("填写验证码".equals(category)) {
                if (InputValidator.checkNotEmpty(mContext, inputView, "验证码")) {
                    // The typed code is sent together with msg, the number that received it.
                    bindMobile(inputView.getText().toString(), msg);
                }
            } else {
                if (InputValidator.checkNotEmpty(mContext, inputView, category)
                        && InputValidator.checkLength(mContext, inputView, 2, 12, category)) {
                    updateAccountInfo("company");
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateAccountInfo(final String updateType) {
        HashMap<String, String> params = new HashMap<>();
        // The value sent is the current field text; updateType tells the server which field it is,
        // either "userName" or "company".
        params.put("setvalue", inputView.getText().toString());
        params.put("userID", String.valueOf(UserManager.getInstance().getUser().getUserid()));
        params.put("updateType", updateType);
        String url = "api/UserSetAccountInfo";
        ApiClient.getInstance().postWithToken(url, UserManager.getInstance().getUser().getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }

            @Override
            public void onCompleted() {
                // Dismissal is guarded because handleResponse can already have dismissed the
                // dialog through onError.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("保存中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            public void handleResponse(ResponseBody response) {
                try {
                    String result = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero error leaves the screen open with the server's reason, so the
                    // user can correct the value and save again.
                    if (jsonObject.getInt("error") != 0) {
                        Toast.makeText(mContext, jsonObject.getString("reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        User user = UserManager.getInstance().getUser();
                        if ("userName".equals(updateType)) {
                            // The local copy is updated from the same text that was sent, then
                            // persisted before the screen closes.
                            user.setUserTitle(inputView.getText().toString());
                        } else {
                            user.setCompany(inputView.getText().toString());
                        }
                        UserManager.getInstance().saveUser(user);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures reuse onError, which dismisses the dialog and shows the generic
                    // "请求异常" toast.
                    onError(e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendVerifyCode(final String mobile) {
        HashMap<String, String> params = new HashMap<>();
        // The number to receive the code is sent as "sim".
        params.put("sim", mobile);
        params.put("model", "3");
        String url = "api/smsverify";
        ApiClient.getInstance().postWithToken(url, UserManager.getInstance().getUser().getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("保存中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            public void handleResponse(ResponseBody response) {
                try {
                    String result = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") != 0) {
                        Toast.makeText(mContext, jsonObject.getString("reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the binding screen moves on after a successful send; a resend from
                        // the code-entry screen just lets the dialog close.
                        if ("手机绑定".equals(category)) {
                            // This screen is replaced by a new instance in code-entry mode
                            // carrying the number as "msg". That is where the countdown and the
                            // bind request run.
                            Intent intent = new Intent(mContext, ModifyActivity.class);
                            intent.putExtra("category", "填写验证码");
                            intent.putExtra("msg", mobile);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void bindMobile(String verifyCode, final String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        params.put("mobile", mobile);
        params.put("userID", String.valueOf(UserManager.getInstance().getUser().getUserid()));
        String url = "api/UserBindMobile";
        ApiClient.getInstance().postWithToken(url, UserManager.getInstance().getUser().getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("保存中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            public void handleResponse(ResponseBody response) {
                try {
                    String result = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") != 0) {
                        Toast.makeText(mContext, jsonObject.getString("reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        // After a successful bind the number is stored on the cached user and
                        // saved before the screen closes.
                        Toast.makeText(mContext, "电话号码绑定成功", Toast.LENGTH_SHORT).show();
                        User user = UserManager.getInstance().getUser();
                        user.setMobile(mobile);
                        UserManager.getInstance().saveUser(user);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }
}
