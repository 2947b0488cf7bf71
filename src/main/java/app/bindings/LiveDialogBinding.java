/*
 * Inflates the dialog12 layout and exposes its avatar, badge, icon, cover, a row container and
 * four text views as final fields. inflate looks up ten children in a fixed order. At the first
 * missing one it throws an exception with that id's resource name; otherwise it passes nine of
 * them to the constructor along with the inflated root.
 */
package app.bindings;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.chat.R;
import com.facebook.drawee.view.SimpleDraweeView;


public final class LiveDialogBinding {
    /**
     * The inflated root, cast to RelativeLayout; dialog12's root must be of that class or the cast
     * fails.
     */
    public final RelativeLayout rootLayout;
    public final SimpleDraweeView avatarView;
    public final ImageView badgeView;
    public final ImageView iconView;
    public final SimpleDraweeView coverView;
    /**
     * Holds ll2, the second of the two rows inflate checks, not ll1.
     */
    public final LinearLayout listLayout;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView countText;
    public final TextView statusText;

    /**
     * Plain assignment with no checks, so a caller using the constructor directly must supply
     * non-null views to match what inflate produces.
     */
    public LiveDialogBinding(RelativeLayout root, SimpleDraweeView avatar, ImageView badge, ImageView icon, SimpleDraweeView cover, LinearLayout list, TextView name, TextView time, TextView count, TextView status) {
        this.rootLayout = root;
        this.avatarView = avatar;
        this.badgeView = badge;
        this.iconView = icon;
        this.coverView = cover;
        this.listLayout = list;
        this.nameText = name;
        this.timeText = time;
        this.countText = count;
        this.statusText = status;
    }

    public static LiveDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the root's layout width and height
        // attributes have no parent to apply to, and nothing is attached.
        View view = inflater.inflate(R.layout.dialog12, null, false);
        int id;
        missingId:
        {
            id = R.id.iv1;
            SimpleDraweeView avatarView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
            if (avatarView != null) {
                id = R.id.iv2;
                ImageView badgeView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (badgeView != null) {
                    id = R.id.iv3;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (iconView != null) {
                        id = R.id.iv6;
                        SimpleDraweeView coverView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                        if (coverView != null) {
                            id = R.id.ll1;
                            // ll1 must be present for inflate to succeed, but no field keeps it.
                            LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (topRow != null) {
                                id = R.id.ll2;
                                LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (bottomRow != null) {
                                    id = R.id.tv1;
                                    TextView nameText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (nameText != null) {
                                        id = R.id.tv2;
                                        TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (timeText != null) {
                                            id = R.id.tv3;
                                            TextView countText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (countText != null) {
                                                id = R.id.tv6;
                                                TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (statusText != null) {
                                                    // The arguments follow the constructor's order:
                                                    // bottomRow lands in listLayout, and tv1, tv2, tv3
                                                    // and tv6 become the name, time, count and status
                                                    // texts.
                                                    return new LiveDialogBinding((RelativeLayout) view, avatarView, badgeView, iconView, coverView, bottomRow, nameText, timeText, countText, statusText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if iv2 is missing, the chain stops after iv1 with id equal to R.id.iv2, the
        // exception names iv2, and no later id is checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
