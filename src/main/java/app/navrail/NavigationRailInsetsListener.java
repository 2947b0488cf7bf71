package app.navrail;

import android.view.View;

import com.google.android.material.internal.w_2;
import com.google.android.material.navigationrail.NavigationRailView;

import i0.a0_2;
import i0.m0_2;

/**
 * Adds window insets to the rail view's padding.
 */
public final class NavigationRailInsetsListener implements w_2.b_2 {
    public final NavigationRailView navigationRailView;

    public NavigationRailInsetsListener(NavigationRailView view) {
        navigationRailView = view;
    }

    @Override
    public final m0_2 a(View view, m0_2 windowInsets, w_2.c_2 initialPadding) {
        // The start padding takes the right inset in RTL layouts and the left inset otherwise.
        boolean isRtl = a0_2.e_2.d(view) == 1;
        int left = windowInsets.b();
        int right = windowInsets.c();
        // Flags h (top) and i (bottom) decide whether the insets are added; when unset, the rail view decides.
        if (navigationRailView.h != null ? navigationRailView.h : a0_2.d_2.b(navigationRailView)) {
            // Adds the top value from f(7) only when the flag allows it.
            initialPadding.b += windowInsets.a.f(7).b;
        }
        if (navigationRailView.i != null ? navigationRailView.i : a0_2.d_2.b(navigationRailView)) {
            initialPadding.d += windowInsets.a.f(7).d;
        }
        // initialPadding.a is updated in place. For example, in LTR a left inset of 24 added to a
        // start padding of 8 gives 32. The insets are returned unchanged.
        a0_2.e_2.k(view, initialPadding.a += isRtl ? right : left, initialPadding.b, initialPadding.c, initialPadding.d);
        return windowInsets;
    }
}
