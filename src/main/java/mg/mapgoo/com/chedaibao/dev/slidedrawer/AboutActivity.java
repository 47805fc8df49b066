/*
 * Shows the app's About page with its version name and links to the app market, the intro pages,
 * the licence text and an update check. Each clickable view routes to the shared onClick, and the
 * base class handler runs first. Three taps on the logo within 500 ms open NetChangeActivity. The
 * clickTimes array holds the last three tap times as a sliding window.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.SplashPageActivity;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.utils.AppUpdater;

public class AboutActivity extends BaseActivity {

    private RelativeLayout markingLayout;
    private RelativeLayout introduceLayout;
    private TextView protocolView;
    private TextView versionView;
    private ImageView logoView;

    private TextView copyRightView;
    private TextView companyNameView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        markingLayout = (RelativeLayout) findViewById(R.id.rl_marking);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_app_introduce);
        protocolView = (TextView) findViewById(R.id.protrol);
        versionView = (TextView) findViewById(R.id.appversion);
        logoView = (ImageView) findViewById(R.id.applogo);

        markingLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        copyRightView = (TextView) findViewById(R.id.textCopyRight);
        companyNameView = (TextView) findViewById(R.id.textMapGoo);
    }

    @Override
    protected void initData() {
        initActionBarTitle("关于", true);
        // Shows an empty string when the package info can't be read (see getVersionName).
        versionView.setText(getVersionName(mContext));
    }

    /**
     * Reads versionName for the context's own package. It returns "" instead of throwing when the
     * package isn't found.
     */
    public String getVersionName(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //读取当前应用的版本名
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Uptime stamps of the last three logo taps, oldest first. They start as zeros, so the first
     * taps after launch only fill the window.
     */
    long clickTimes[] = new long[3];

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_marking:
                try {
                    // The market scheme is handled by whichever app store is installed. If none is
                    // installed, startActivity throws ActivityNotFoundException, which is caught
                    // below.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "您的手机未安装应用市场!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_app_introduce:
                Intent intent = new Intent(mContext, SplashPageActivity.class);
                // The "flag" extra lets the splash screen know it was opened from About rather
                // than at launch.
                intent.putExtra("flag", "About");
                startActivity(intent);
                break;
            case R.id.applogo:
                // Shifts the window one place left, dropping the oldest tap so the newest can go
                // in the last slot.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                //记录最近一次点击的时间
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // The oldest of the three taps must fall within 500 ms of now. Example: taps at
                // 1000, 1200 and 1400 ms leave [1000, 1200, 1400], and 1000 >= 1400 - 500 = 900,
                // so the screen opens. Taps at 1000, 1300 and 1600 fail, because 1000 < 1100.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
                    startActivity(NetChangeActivity.class);
                }
                break;
            case R.id.appversion:
                new AppUpdater(this, true).checkUpdate();
                break;
            case R.id.protrol:
                Intent protrolIntent = new Intent(mContext, BrowserActivity.class);
                // The licence page is a bundled asset, so it loads in the browser screen without
                // network access.
                protrolIntent.putExtra("url", "file:///android_asset/Explanation.html");
                protrolIntent.putExtra("title", "用户许可协议");
                startActivity(protrolIntent);
                break;
        }
    }
}
