// Stand-in for me.relex:photodraweeview's OnViewTapListener (the library is served by no registry here).
package me.relex.photodraweeview;

import android.view.View;

/** Told of a single tap on a PhotoDraweeView, at (x, y) in the view. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
