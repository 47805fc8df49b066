/*
 * Checks a version service for a newer build, asks the user, downloads the APK to external storage
 * on a worker thread and offers to install it after a signature check. checkUpdate parses the
 * reply into versionInfo and posts message 3 to handler, whose dialog calls startDownload. The
 * download thread reports progress through handler messages 2, 6 and 8 and then shows the result
 * dialog itself. versionInfo, downloadUrl, file and downloadSuccess are shared across these steps,
 * so checkUpdate must have filled versionInfo and downloadUrl before any download starts.
 */
package mg.mapgoo.com.chedaibao.utils;

import com.network.http.callback.HttpCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Arrays;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.VersionInfo;
import mg.mapgoo.com.chedaibao.pub.LogUtil;

public class AppUpdater {
    /**
     * Reset to 0 before each download and used as the read loop's upper bound.
     */
    double downloadProgress;
    private Context mContext;
    private VersionInfo versionInfo;
    private String currentVersion;

    private rx.Subscription request;

    private AlertDialog alertDialog;

    private ProgressDialog progressDialog;

    /**
     * Target APK, written by the download thread and read by the result dialog and installApk.
     */
    private File file;

    private String downloadUrl;
    String fileName;
    private DecimalFormat percentFormat;
    private Thread downloadThread;
    /**
     * Text that handler messages 4 and 5 show as a toast.
     */
    private String result = "";

    /**
     * Outcome of the last download attempt, passed to showResultDialog.
     */
    boolean downloadSuccess = false;

    private ProgressDialog checkDialog;

    /**
     * When false the check runs quietly, with no checking dialog and no informational toasts.
     */
    private boolean showMessage;

    /**
     * The installed version name is read once here. The context must be able to show dialogs, and
     * showResultDialog later casts it to Activity.
     */
    public AppUpdater(Context context, boolean isShowMessage) {
        this.mContext = context;
        this.currentVersion = DeviceUtils.getVersionName(context);
        checkDialog = new ProgressDialog(context);
        this.showMessage = isShowMessage;
    }

    /**
     * Cancels the pending version request so its callback no longer runs; a second call finds
     * request null and does nothing.
     */
    public void release() {
        if (mContext == null || request == null) {
            return;
        }
        request.unsubscribe();
        request = null;
    }

    /**
     * The checking dialog is set up on every call but shown only when showMessage is set.
     */
    public void checkUpdate() {
        checkDialog.setMessage("正在检查更新");
        checkDialog.setCanceledOnTouchOutside(false);
        if (showMessage) {
            checkDialog.show();
        }

        // Keeps the subscription so release can cancel the request.
        request =ApiClient.newInstance(mContext, "http://app.updates.example/admin/versionadmin/").initApiService().getVersionInfo(new HttpCallback(mContext) {
            @Override
            public void onNext(Object obj) {
                // The callback receives the raw okhttp body, which handleResponse reads as a
                // string.
                okhttp3.ResponseBody responseBody = (okhttp3.ResponseBody) obj;
                handleResponse(responseBody);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.error("checkUpdate onError");
            }

            public void handleResponse(okhttp3.ResponseBody responseBody) {
                try {
                    // bytes() reads the whole body, and the checking dialog is closed once the
                    // reply has arrived.
                    String result = new String(responseBody.bytes());
                    checkDialog.dismiss();
                    if (!TextUtils.isEmpty(result)) {
                        Gson  gson=new Gson();

                        versionInfo = gson.fromJson(result,VersionInfo.class);
                        // A missing list entry or field throws inside this try and is only logged,
                        // so a malformed reply ends the check with no message. Only a status
                        // result of "1" in the first MG entry leads on; the URL and version
                        // details come from the first Info of the second MG entry.
                        if ("1".equals(versionInfo.getMG().get(0).getStatus().get(0).getResult())) {
                            downloadUrl = versionInfo.getMG().get(1).getInfo().get(0).getVerUrl();
                            // Posting to handler moves the version comparison and its dialog onto
                            // the handler's thread.
                            handler.sendEmptyMessage(3);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("检测版本更新Json解析出错" + e.getMessage());
                }

            }
        });


    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs AppUpdater, so messages
     * from the download thread run there. AppUpdater therefore has to be built on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Message 2 opens a progress dialog that the back key can cancel but touching
                    // outside cannot.
                    progressDialog = ProgressDialog.show(mContext, "温馨提示", "正在下载新版", false, true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    break;
                case 3:
                    // Dots are stripped and the digits are compared as one integer: "2.1.3"
                    // becomes 213 and "2.1.2" becomes 212, so 213 > 212 offers the update. A
                    // version containing non-digit characters makes parseInt throw.
                    int installedVer = Integer.parseInt(currentVersion.replace(".", ""));
                    int serverVer = Integer.parseInt(versionInfo.getMG().get(1).getInfo().get(0).getVersion().replace(".", ""));
                    if (serverVer > installedVer) {
                        alertDialog = new AlertDialog.Builder(mContext).setTitle("温馨提示")
                                .setMessage("最新版本号：" + versionInfo.getMG().get(1).getInfo().get(0).getVersion() + "\n发布时间：" + versionInfo.getMG().get(1).getInfo().get(0).getUpdateTime() +
                                        "\n新版特性：" + versionInfo.getMG().get(1).getInfo().get(0).getUpContent())
                                .setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        alertDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The positive button starts the download thread.
                                        alertDialog.dismiss();
                                        startDownload();
                                    }
                                }).show();
                    } else {
                        if (showMessage) {
                            Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 4:
                    if (showMessage) {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    if (showMessage) {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    // Message 6 carries the formatted percentage under "size". progressDialog is
                    // null when a cached file was reused, hence the check.
                    String progress = msg.getData().getString("size");
                    if (progressDialog != null) {
                        progressDialog.setMessage("正在下载新版本(" + progress + "%)");
                    }
                    break;
                case 8:
                    // Message 8 follows every download attempt, including a cache hit for which no
                    // progress dialog was ever created.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * True only when external storage is mounted with read and write access.
     */
    private boolean existSDCard() {

        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    private Runnable downloadRunnable = new Runnable() {
        public void run() {
            // Looper.prepare lets this worker thread build the Toast and AlertDialogs it shows
            // below. Looper.loop at the end runs their message queue and keeps the thread alive.
            Looper.prepare();
            // The download is cached under cacheKey, and looked up under it here.
            String cacheKey = CacheKeyUtils.toCacheKey(downloadUrl);
            String urlPath = CacheHolder.getCache().getAsString(cacheKey);
            // A cached path counts only if its file still exists. In that case no request is made
            // and the earlier APK is offered again.
            if (!TextUtils.isEmpty(urlPath) && new File(urlPath).exists()) {
                downloadSuccess = true;
                file = new File(urlPath);
            } else {
                handler.sendEmptyMessage(2);

                downloadSuccess = false;
                percentFormat = new DecimalFormat("#.#");

                // Files go to <external storage>/<app name>/download. mkdir makes one level at a
                // time, so the app folder is created before its download subfolder.
                File sdCardPath = new File(android.os.Environment.getExternalStorageDirectory(), mContext.getString(R.string.app_name));
                if (!sdCardPath.exists()) {
                    sdCardPath.mkdir();
                }

                // The version and the current millis in the name give each download its own file,
                // e.g. <app>_V2.1.3_<millis>.apk.
                fileName = mContext.getString(R.string.app_name) + "_V" + versionInfo.getMG().get(1).getInfo().get(0).getVersion() + "_" + System.currentTimeMillis() + ".apk";
                File downloadFilePath = new File(sdCardPath, "download");
                if (!downloadFilePath.exists()) {
                    downloadFilePath.mkdir();
                }

                file = new File(downloadFilePath.getAbsolutePath() + "//" + fileName);

                try {
                    String encode =  URLEncoder.encode(downloadUrl, "UTF-8");
                    encode = encode.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
                    URL url = new URL(encode);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        InputStream is = conn.getInputStream();
                        // The content length is the total used for the percentage. cachelength is
                        // a float, so the division keeps fractions.
                        int filesize = conn.getContentLength();
                        float cachelength = 0;
                        int result = 0;
                        FileOutputStream fos = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        conn.connect();
                        downloadProgress = 0;

                        // A status of 400 or above skips the copy loop.
                        if (conn.getResponseCode() >= 400) {
                            if (showMessage) {
                                Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reads 1 KB chunks until read returns no data, writing each chunk
                            // straight to the file.
                            while (downloadProgress <= 100 && is != null) {
                                int numread = 0;
                                numread = is.read(buf);
                                if (numread <= 0) {
                                    // 下载结束
                                    break;
                                }
                                fos.write(buf, 0, numread);
                                cachelength += numread;
                                result++;
                                // Progress is posted once every 100 reads, so at most every 100
                                // KB, which keeps the handler queue small. For example, 512000 of
                                // 2048000 bytes shows "25".
                                if (result == 100) {
                                    result = 0;
                                    Message message = new Message();
                                    message.what = 6;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("size", percentFormat.format(cachelength / filesize * 100));
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                        }

                        conn.disconnect();
                        fos.close();
                        is.close();
                        downloadSuccess = true;
                        // The saved path is stored under cacheKey so a later run for the same URL
                        // reuses this file while it exists.
                        CacheHolder.getCache().put(cacheKey,file.getAbsolutePath());

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Any I/O, URL or other failure marks the download failed, and the result
                        // dialog then offers no install.
                        downloadSuccess = false;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    downloadSuccess = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadSuccess = false;
                }
            }

            // Closes the progress dialog before the result dialog appears.
            handler.sendEmptyMessage(8);
            showResultDialog(downloadSuccess);
            Looper.loop();
        }
    };

    // 根据结果弹出不同的提示框
    private void showResultDialog(final boolean result) {
        // 当前界面已经关闭时，不显示结果
        if (!((Activity) mContext).isFinishing() & result) {
            // mContext must be an Activity for the cast above, and no dialog is shown once it is
            // finishing. On success the dialog names the saved path and offers to install it.
            alertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("下载完成，已保存为" + file.getAbsolutePath() + "，是否安装?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            installApk(file);
                            alertDialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            alertDialog.dismiss();
                        }
                    }).show();
        } else if (!((Activity) mContext).isFinishing()) {
            // In the failure dialog, both buttons only close it.
            alertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("下载失败，请重新下载")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            alertDialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            alertDialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 安装apk
     */
    public void installApk(File file) {
        // The APK reaches the installer only if its package name and signatures match the running
        // app.
        if (!isSignedAsInstalledApp(file)) {
            Toast.makeText(mContext, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets the view intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        // A file Uri with the APK MIME type opens the system package installer.
        Uri data = Uri.fromFile(file);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private boolean isSignedAsInstalledApp(File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            // GET_SIGNATURES loads the certificates of both the archive and the installed package.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // True only if the archive parses, carries at least one signature and names this app's
            // package, and its signature array equals the installed one element by element in the
            // same order.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this counts as a mismatch.
            return false;
        }
    }

    /**
     * Downloading needs mounted external storage; otherwise a toast asks for an SD card and
     * nothing starts.
     */
    private void startDownload() {
        if (this.existSDCard()) {
            // Each call creates a new thread that runs the shared runnable again.
            downloadThread = new Thread(downloadRunnable);
            downloadThread.start();
        } else {
            Toast.makeText(mContext, "未检测到sd卡，请插入sd卡后再进行更新", Toast.LENGTH_SHORT).show();
        }
    }
}
