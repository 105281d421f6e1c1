/*
 * Full-screen activity that shows a page given by the launching intent's url extra, with six
 * navigation buttons, an options menu and bookmarks parsed from an optional extra. onCreate sets
 * up the window, the bookmark arrays, the handler, the buttons and the WebView, then starts a
 * StartupThread. loadUrl and showBookmarkDialog rely on those fields being set first. Each load
 * through loadUrl posts the actual load to the WebView and a toast of the URL to the handler.
 */
package com.cyratia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dialogs.ListDialogBuilder;

public class WebViewActivity extends Activity {
    /**
     * onCreate replaces this with the intent's url extra, which is null if that extra is absent.
     */
    String homeUrl = "http://www.google.de";
    WebView webView;
    Display display;
    View decorView;
    /**
     * Screen width minus 45 dp, set in onCreate and used by loadUrl.
     */
    int displayWidth;

    Handler handler;

    String[] bookmarkNames, bookmarkUrls;
    int bookmarkCount;

    /**
     * loadUrl resets this value before each load.
     */
    int progress = 100;
    public static final int DEFAULT_MODE = 0;

    ImageView[]	navButtons = new ImageView[6];

    /**
     * Dialog theme, copied into ListDialogBuilder.defaultTheme in onCreate.
     */
    int		theme;

    public WebViewActivity() {
        theme = 2;
    }

    public void showBookmarkDialog () {
        // Only the first bookmarkCount names are copied, because entries without url= leave
        // trailing slots empty.
        String [] bookmarks = new String [bookmarkCount];

        for (int i=0; i<bookmarkCount; i++)
            bookmarks[i] = bookmarkNames[i];

        ListDialogBuilder builder = new ListDialogBuilder(this);
        // Both the selection listener and the cancel listener are created with code 1.
        builder.setItems(bookmarks, new ItemSelectListener(this, bookmarks, 1));
        builder.setOnCancelListener(new CancelListener(1, this));
        builder.show();

    }

    void loadUrl (final String url) {
        // For URLs containing "biking" the value scales with the display width. For example, a
        // width of 1024 gives 1024*100/569 ≈ 179.96, which rounds to 180. All other URLs use 100.
        progress = 100;
        if (url.indexOf("biking") != -1)
            progress = (int) (displayWidth*100/569f + 0.5);

        // Both steps are posted, one to the WebView and one to the handler created in onCreate, so
        // they run on the UI thread whichever thread calls loadUrl.
        webView.post(new DeferredAction(this, url, 10));
        handler.post(new MessageRunnable(this, this, url));
    }


    @SuppressLint ({ "SetJavaScriptEnabled", "DefaultLocale" })
    @Override public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);
        ListDialogBuilder.defaultTheme = theme;
        (decorView = getWindow().getDecorView()).setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 45 dp converted to pixels for this display; for example, 90 px at density 2.0.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, getResources().getDisplayMetrics());
        Point screenSize = new Point();
        display.getSize(screenSize);
        displayWidth = screenSize.x - pixels;


        Intent intent = getIntent();

        homeUrl = intent.getStringExtra("url");

        // Without the extra, splitting the empty string yields one empty entry without url=, which
        // is skipped and leaves bookmarkCount at 0.
        String bookmarks =  intent.hasExtra("bookmarks") ? intent.getStringExtra("bookmarks") : "";

        // The arrays are sized for every entry, but only entries with url= fill slots, packed from
        // index 0.
        String[] temp = bookmarks.split(";");
        bookmarkNames = new String [temp.length];
        bookmarkUrls =  new String [temp.length];

        // entries have the form "name url=address"
        bookmarkCount = 0;
        for (int i=0; i<temp.length; i++) {
            String s = temp[i];
            int sep = s.indexOf("url=");
            if (sep != -1) {
                // For example, "Maps url=abc" gives the name Maps and the URL abc; the four
                // characters of url= are skipped.
                bookmarkNames[bookmarkCount] = s.substring(0, sep).trim();
                bookmarkUrls[bookmarkCount] = s.substring(sep+4).trim();
                bookmarkCount++;
            }
        }

        // Created in onCreate, so the handler is bound to the main thread's looper.
        handler = new Handler();

        navButtons[0] = findViewById(R.id.btnHome);
        navButtons[1] = findViewById(R.id.btnFwd);
        navButtons[2] = findViewById(R.id.btnBack);
        navButtons[3] = findViewById(R.id.btnBookmark);
        navButtons[4] = findViewById(R.id.btnExit1);
        navButtons[5] = findViewById(R.id.btnMinimize);

        View.OnTouchListener navTouchListener = new NavTouchListener(this, 0);

        // One NavTouchListener in mode 0 serves all six buttons.
        for (int i=0; i<navButtons.length; i++)
            navButtons[i].setOnTouchListener(navTouchListener);


        ProgressBar progressBar = findViewById(R.id.webView_pb);
        progressBar.setVisibility(View.INVISIBLE);

        webView = findViewById(R.id.webview);

        webView.setWebViewClient(new BrowserClient (this));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setDownloadListener(new WebDownloadListener (this));

        // The thread starts only after the handler, the buttons and the WebView are set up.
        new StartupThread(this).start();
    }



    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.exit:
            finish();
            break;

        case R.id.clearCache:
            // Removes the WebView databases, history and cache, then reloads the current page, if any.
            getApplicationContext().deleteDatabase("webview.db");
            getApplicationContext().deleteDatabase("webviewCache.db");
            webView.clearHistory();
            webView.clearCache(true);
            // getUrl is null before any page has loaded, so in that case nothing is reloaded.
            if (webView.getUrl() != null)
                loadUrl(webView.getUrl());
            break;

        case R.id.bookmarks:
            showBookmarkDialog();
            break;

        case R.id.homepage:
            loadUrl("http://www.google.de");
            break;
        }
        return true;
    }

    @SuppressLint("MissingSuperCall")
    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
