package app.bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_28 (language picker): iv1 back, list the language rows.
 */
public final class LanguageListBinding {
    public final RelativeLayout root;
    public final FrameLayout layout;
    public final ImageView iconView;
    public final RecyclerView listView;

    // variant is not stored
    public LanguageListBinding(RelativeLayout root, FrameLayout fl, ImageView iv1, RecyclerView list, int variant) {
        this.root = root;
        this.layout = fl;
        this.iconView = iv1;
        this.listView = list;
    }
}
