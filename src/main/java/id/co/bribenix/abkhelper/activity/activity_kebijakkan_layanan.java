/*
 * Shows a service-policy web page inside the app under a shared title bar. onCreate wires the bar,
 * hiding its save and option buttons, then sets up a WebView that loads one fixed address.
 * MyBrowser keeps every followed link inside that same WebView. onKeyDown lets the hardware back
 * key step back through the pages visited before it leaves the screen.
 */
package id.co.bribenix.abkhelper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;

public class activity_kebijakkan_layanan extends AppCompatActivity {

    TextView _titleBar;
    ImageButton _backButton,_saveButton,_optionButton;

    WebView _loadWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kebijakkan_layanan);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        // The trailing space is part of the displayed title text.
        _titleBar.setText("Kebijakkan layanan ");

        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls onBackPressed directly, so the toolbar button leaves the screen even
                // when the WebView has history; only the hardware key in onKeyDown steps back
                // through pages.
                onBackPressed();
            }
        });

        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The title-bar layout is shared with other screens, so the save and option buttons are
        // removed here with GONE, which also frees their space.
        _saveButton.setVisibility(View.GONE);

        _optionButton = (ImageButton) findViewById(R.id.optionButton);
        _optionButton.setVisibility(View.GONE);

        //web view
        _loadWebView = (WebView) findViewById(R.id.load_web_view);

        // The client and JavaScript setting are applied before loadUrl so the first page already
        // loads with them.
        _loadWebView.getSettings().setJavaScriptEnabled(true);
        _loadWebView.setWebViewClient(new MyBrowser());

        String url = "http://carenet.example/term/service";
        _loadWebView.loadUrl(url);

        // Zoom is turned on after loading starts; these are view settings and also apply to the
        // page already loading.
        _loadWebView.getSettings().setBuiltInZoomControls(true);
        _loadWebView.getSettings().setSupportZoom(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history. On the first page it falls through
        // to the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _loadWebView.canGoBack()) {
            _loadWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning true after loading the URL into the same view keeps followed links inside this
     * WebView instead of handing them to an outside browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
