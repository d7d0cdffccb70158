/*
 * Builds a web view as the activity's whole content and loads the launching intent's target_url
 * extra into it, if it has one.
 */
package life.member.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Launcher activity that shows the target_url of a clicked push notification in a web view.
 */

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // The web view is the only child of android.R.id.content, which is where the test finds it
        // with getChildAt(0).
        setContentView(webView);

        // The service puts "" for a push without URL, so only a non-empty URL is loaded
        String targetUrl = getIntent().getStringExtra("target_url");
        if (targetUrl != null && !targetUrl.isEmpty()) {
            webView.loadUrl(targetUrl);
        }
    }
}
