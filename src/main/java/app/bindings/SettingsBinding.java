package app.bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of fragment_12 (settings): fl1 to fl4 the rows, iv1 back, pb the loading view (also read as
 * loading), tv1 and tv2 the two text rows.
 */
public final class SettingsBinding {
    public final RelativeLayout root;
    public final FrameLayout firstLayout;
    public final FrameLayout secondLayout;
    public final FrameLayout thirdLayout;
    public final FrameLayout fourthLayout;
    public final ImageView imageView;
    public final ProgressBar loadingView;
    public final ProgressBar loading;
    public final TextView firstText;
    public final TextView secondText;

    public SettingsBinding(RelativeLayout root, FrameLayout fl1, FrameLayout fl2, FrameLayout fl3, FrameLayout fl4, ImageView iv1, ProgressBar pb, TextView tv1, TextView tv2) {
        this.root = root;
        this.firstLayout = fl1;
        this.secondLayout = fl2;
        this.thirdLayout = fl3;
        this.fourthLayout = fl4;
        this.imageView = iv1;
        this.loadingView = pb;
        this.loading = pb;
        this.firstText = tv1;
        this.secondText = tv2;
    }
}
