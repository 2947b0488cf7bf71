/*
 * Gives a dialog whose body is the dialog15 layout, with fl1 as the container a child fragment is
 * placed into; both inflate forms end in the single fl1 check in bind.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.live.chat.R;

/**
 * A dialog whose content is a child fragment placed in fl1 (dialog15).
 */
public final class FragmentDialogBinding {
    public final RelativeLayout root;
    public final FrameLayout fl1;

    public FragmentDialogBinding(RelativeLayout root, FrameLayout fl1) {
        this.root = root;
        this.fl1 = fl1;
    }

    public static FragmentDialogBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates with no parent and never attaches.
        return inflate(inflater, null, false);
    }

    public static FragmentDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog15, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDialogBinding bind(View view) {
        FrameLayout fl1 = ViewBindings.findChildViewById(view, R.id.fl1);
        // fl1 is the only required view, so its id is named directly in the message instead of
        // through a tracked variable.
        if (fl1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fl1)));
        }
        return new FragmentDialogBinding((RelativeLayout) view, fl1);
    }
}
