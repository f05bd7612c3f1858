package dev.zca.mybookmarks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dev.zca.mybookmarks.selectfragments.AllSitesFragment;

/**
 * The launcher: hosts AllSitesFragment and the FAB it wires, and shows a chosen bookmark in the
 * in-app browser in place of the list. Back from the browser returns to the list.
 */
public class MainActivity extends AppCompatActivity implements AllSitesFragment.OnAllSitesSelectedListener {

    private View container;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.container);
        webView = findViewById(R.id.webView);
        // Links followed inside the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());

        // Added after setContentView: the fragment looks the FAB up in this activity's layout.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AllSitesFragment())
                    .commit();
        }
    }

    @Override
    public void onAllSiteSelected(String url) {
        webView.loadUrl(url);
        showBrowser(true);
    }

    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) showBrowser(false);
        else super.onBackPressed();
    }

    private void showBrowser(boolean show) {
        webView.setVisibility(show ? View.VISIBLE : View.GONE);
        container.setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.fabBookmarks).setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
