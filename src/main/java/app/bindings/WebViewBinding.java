/*
 * Holds a page's web view, an image, a progress bar and a title text, all supplied to the
 * constructor without any lookup.
 */
package app.bindings;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WebViewBinding {
    public final View webView;
    public final ImageView imageView;
    public final View progressBar;
    public final TextView titleText;

    /**
     * The webView field receives the WebView argument, not the FrameLayout, and the root is not
     * stored.
     */
    public WebViewBinding(RelativeLayout root, FrameLayout webView, ImageView imageView, ProgressBar progressBar, TextView titleText, WebView webView2) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.webView = webView2;
    }

}
