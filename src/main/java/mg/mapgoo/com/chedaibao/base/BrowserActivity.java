/*
 * Hosts one WebView as the whole screen and loads the URL from the launching intent. onCreate
 * makes the WebView the content view before BaseActivity.onCreate runs, so that initView can wrap
 * it under the title bar. initData then builds the URL and fill replaces each placeholder through
 * valueOf. The back key steps through the page's own history before it leaves the screen.
 */
package mg.mapgoo.com.chedaibao.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;

/**
 * Shows a web page. The "url" extra may be relative to the server's base URL, and each
 * "name=%s" in it is filled from the extra of that name (any case), or for holdId, userId, time
 * and timestamp from the signed-in user and the clock.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Group 1 is the word before "=%s", so "a?userId=%s&t=%s" gives two matches, "userId" and "t".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("(\\w+)=%s");
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        webView = new WebView(this);
        // This must come before super.onCreate, which runs initView and initData. Those use
        // webView and move the content's children under the title bar, so a later setContentView
        // would replace that column and drop the bar.
        setContentView(webView);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // When there is no title extra the bar stays empty until the page reports a title of its
        // own.
        initActionBarTitle(title == null ? "" : title, true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when the title extra is missing or empty, so a title
                // that was passed in is never overwritten.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    actionBar.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            // Without a url extra nothing loads and the WebView stays blank.
            return;
        }
        if (!url.contains("://")) {
            // Plain concatenation with no slash added, so "h5/a.html" becomes the base URL
            // followed directly by "h5/a.html".
            url = ApiClient.getBaseUrl() + url;
        }
        // fill runs after the prefix is added, so placeholders in the base part are filled too.
        webView.loadUrl(fill(url));
    }

    private String fill(String url) {
        // appendReplacement copies the text between matches unchanged and appendTail copies what
        // follows the last one.
        StringBuffer out = new StringBuffer();
        Matcher m = PLACEHOLDER.matcher(url);
        while (m.find()) {
            // quoteReplacement keeps any "$" or "\" in a value from being read as a group
            // reference. For example "?userId=%s" with user id 42 becomes "?userId=42".
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + "=" + valueOf(m.group(1))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private String valueOf(String name) {
        // Intent extras come before the built-in names and are matched ignoring case, so an extra
        // "USERID" fills "userId=%s". An extra with a null value is skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.equalsIgnoreCase(name) && extras.get(key) != null) {
                    return String.valueOf(extras.get(key));
                }
            }
        }
        User user = UserManager.getInstance().getUser();
        // holdId and userId need a signed-in user; without one they fall through to "".
        if ("holdId".equalsIgnoreCase(name) && user != null) {
            return UserManager.getInstance().getHoldId();
        }
        if ("userId".equalsIgnoreCase(name) && user != null) {
            return String.valueOf(user.getUserid());
        }
        if ("time".equalsIgnoreCase(name) || "timestamp".equalsIgnoreCase(name)) {
            // Each placeholder reads the clock separately, so "time" and "timestamp" in one URL
            // can differ by a millisecond.
            return String.valueOf(System.currentTimeMillis());
        }
        // An unknown name is filled with nothing, leaving "name=" in the URL.
        return "";
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the WebView has no earlier page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
