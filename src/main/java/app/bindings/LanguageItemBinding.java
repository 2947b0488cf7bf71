package app.bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of item36 (one language row): the root, the check mark (iv1) and the label (tv1).
 */
public final class LanguageItemBinding {
    public final RelativeLayout root;
    public final ImageView checkMark;
    public final TextView label;

    public LanguageItemBinding(RelativeLayout root, ImageView iv1, TextView tv1) {
        this.root = root;
        this.checkMark = iv1;
        this.label = tv1;
    }
}
