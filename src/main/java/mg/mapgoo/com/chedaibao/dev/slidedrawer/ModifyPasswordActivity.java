/*
 * Lets a signed-in user change the password and then forces a fresh login. Clicking the confirm
 * card runs validateInputs, which checks the three fields in a fixed order and also prepares the
 * login intent. Only when validation passes is the change posted with the user's auth token. A
 * success reply clears the JPush alias and tags, clears notifications, stops push, marks the app
 * as logged out, calls the application's finishAllActivity and starts the login screen. Any
 * failure leaves the screen open with a toast.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import okhttp3.ResponseBody;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import rx.Subscriber;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.ModifyPswResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.PasswordUtil;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class ModifyPasswordActivity extends BaseActivity{

    private EditTextView oldPasswordView;
    private EditTextView newPasswordView;
    private EditTextView confirmPasswordView;

    private CardView confirmButton;

    private User user;
    /**
     * Horizontal shake played on whichever field failed validation.
     */
    private Animation shakeAnimation;
    /**
     * Built inside validateInputs, so it already exists when the success reply uses it; a success
     * can only follow a validation that passed.
     */
    private Intent loginIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_modify_password);
        super.onCreate(savedInstanceState);
        // Loaded after super.onCreate; it is only used once the user taps confirm.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

    }


    @Override
    protected void initView() {
        oldPasswordView = (EditTextView) findViewById(R.id.oldpsw);
        newPasswordView = (EditTextView) findViewById(R.id.newpsw);
        confirmPasswordView = (EditTextView) findViewById(R.id.confirmpsw);

        confirmButton = (CardView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        // Early hint: leaving the new-password field with fewer than 6 characters shows a toast.
        // The binding check is repeated in validateInputs.
        newPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(newPasswordView.getText().toString().length()<6 && !hasFocus){
                    Toast.makeText(mContext,"新密码不能少于6位哦",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    protected void initData() {
        initActionBarTitle("修改密码",true);
        // The user record supplies the user name and auth token for the request.
        user = UserManager.getInstance().getUser();
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()){
            case R.id.confirm :
                if(validateInputs(oldPasswordView,newPasswordView,confirmPasswordView)){
                    showProgress("请求中");
                    //组装提交参数

                    Map<String,String> params = new HashMap<>();
                    params.put("UserName",user.getUsername());
                    // The old password is sent as its PasswordUtil.md5 digest, and the new one is
                    // sent as typed.
                    params.put("Pwd",PasswordUtil.md5(oldPasswordView.getText().toString()));
                    params.put("np",newPasswordView.getText().toString());
                    ApiClient.getInstance().postWithToken("api/setUserInfo", user.getAuthtoken(), params, new Subscriber() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors hide the progress dialog and show the exception's own
                            // message.
                            dismissProgress();
                            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                        // Nothing to do here, since parseResponse or onError has already hidden
                        // the progress dialog.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Object o) {
                            parseResponse((ResponseBody) o);
                        }

                        public void parseResponse(ResponseBody body) {
                            dismissProgress();
                            try {
                                String jsonString = new String(body.bytes());
                                ModifyPswResponseBean bean = new Gson().fromJson( jsonString, ModifyPswResponseBean.class);
                                if(bean.getError() == 0){
                                    // An empty alias with an empty tag set removes this device's
                                    // JPush alias and tags. The callback only logs the outcome,
                                    // with code 0 meaning success.
                                    JPushInterface.setAliasAndTags(CDBApplication.pThis, "", new HashSet<String>(), new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                                            if(responseCode == 0){
                                                LogUtil.error("极光推送注销设置TAG和Aliac成功");
                                            }else{
                                                LogUtil.error("极光推送注销设置TAG和Aliac异常responseCode="+responseCode);
                                            }
                                        }

                                    });
                                    JPushInterface.clearAllNotifications(ModifyPasswordActivity.this);
                                    JPushInterface.stopPush(ModifyPasswordActivity.this);
                                    // The logged-out flag is stored before the activities are
                                    // closed and the login screen opens.
                                    PreferenceUtils.commitBoolean("is_logout",true);
                                    ((CDBApplication) getApplication()).finishAllActivity();

                                    startActivity(loginIntent);

                                } else {
                                    Toast.makeText(mContext,bean.getReason(),Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when every check passes. The first failing check shows its toast, shakes
     * and focuses its field, and the later checks are skipped.
     */
    private boolean validateInputs(EditText oldPasswordEdit, EditText newPasswordEdit, EditText confirmPasswordEdit) {
        boolean idValid = false;
        String oldPWD = oldPasswordEdit.getText().toString();
        String newPWD = newPasswordEdit.getText().toString();
        String confirmPWD = confirmPasswordEdit.getText().toString();

        // The login intent is rebuilt on every validation from the application context, with
        // FLAG_ACTIVITY_NEW_TASK set.
        loginIntent = new Intent(CDBApplication.getpThis(),LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (TextUtils.isEmpty(oldPWD)) {
            Toast.makeText(mContext, "请输入原密码", Toast.LENGTH_SHORT).show();
            oldPasswordEdit.startAnimation(shakeAnimation);
            oldPasswordEdit.requestFocus();
        } else if (TextUtils.isEmpty(newPWD)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            newPasswordEdit.startAnimation(shakeAnimation);
            newPasswordEdit.requestFocus();
        } else if (newPWD.length()<6) {
            Toast.makeText(mContext, "新密码不能少于6位哦", Toast.LENGTH_SHORT).show();
            newPasswordEdit.startAnimation(shakeAnimation);
            newPasswordEdit.requestFocus();
        } else if (TextUtils.isEmpty(confirmPWD)) {
            Toast.makeText(mContext, "请再次确认密码", Toast.LENGTH_SHORT).show();
            confirmPasswordEdit.startAnimation(shakeAnimation);
            confirmPasswordEdit.requestFocus();
        } else if (newPWD.equals(oldPWD)) {
            Toast.makeText(mContext, "新旧密码不能一致哦", Toast.LENGTH_SHORT).show();
            newPasswordEdit.startAnimation(shakeAnimation);
            newPasswordEdit.requestFocus();
        } else if (!newPWD.equals(confirmPWD)) {
            // A mismatch shakes and focuses the new-password field, not the confirmation field.
            Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            newPasswordEdit.startAnimation(shakeAnimation);
            newPasswordEdit.requestFocus();
        } else {
            idValid = true;
        }
        return idValid;
    }
}
