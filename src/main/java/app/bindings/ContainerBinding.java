/*
 * Holds a RelativeLayout root and two child views handed to the constructor; it does no lookup of
 * its own.
 */
package app.bindings;

import android.view.View;
import android.widget.RelativeLayout;

public final class ContainerBinding {
    public final RelativeLayout rootLayout;
    public final View firstView;
    public final View secondView;

    public ContainerBinding(RelativeLayout rootLayout, View rl1, View rl2, int type) {
        this.rootLayout = rootLayout;
        this.firstView = rl1;
        this.secondView = rl2;
    }

}
