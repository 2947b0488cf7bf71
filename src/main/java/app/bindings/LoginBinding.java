package app.bindings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of fragment_login: tv1 is the login button, tv2 the agreement text, pb the progress shown
 * while the login request runs.
 */
public final class LoginBinding {
    public final RelativeLayout root;
    public final View iv1;
    public final View iv2;
    public final ProgressBar progress;
    public final TextView tv1;
    public final TextView tv2;

    // variant is not stored
    public LoginBinding(RelativeLayout root, View iv1, View iv2, ProgressBar progress, TextView tv1, TextView tv2, int variant) {
        this.root = root;
        this.iv1 = iv1;
        this.iv2 = iv2;
        this.progress = progress;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }
}
