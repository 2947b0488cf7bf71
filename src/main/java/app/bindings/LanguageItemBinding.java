package app.bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of item36 (one language row): a the root, b the check mark (iv1), c the label (tv1).
 */
public final class LanguageItemBinding {
    public final RelativeLayout a;
    public final ImageView b;
    public final TextView c;

    public LanguageItemBinding(RelativeLayout root, ImageView iv1, TextView tv1) {
        this.a = root;
        this.b = iv1;
        this.c = tv1;
    }
}
