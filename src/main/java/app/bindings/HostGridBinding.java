package app.bindings;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * fragment_1: the home host grid (list1), its category tabs (list2) and pull-to-refresh. The
 * variant is discarded.
 */
public final class HostGridBinding {
    public final RelativeLayout root;
    public final RecyclerView list1;
    public final RecyclerView list2;
    public final SwipeRefreshLayout refresh1;
    // The names the grid's callbacks read: the grid as listView and list, the tabs as
    // recyclerView and rvTabs.
    public final RecyclerView listView;
    public final RecyclerView list;
    public final RecyclerView recyclerView;
    public final RecyclerView rvTabs;

    // variant is not stored
    public HostGridBinding(RelativeLayout root, RecyclerView list1, RecyclerView list2, SwipeRefreshLayout refresh1, int variant) {
        this.root = root;
        this.list1 = list1;
        this.list2 = list2;
        this.refresh1 = refresh1;
        this.listView = list1;
        this.list = list1;
        this.recyclerView = list2;
        this.rvTabs = list2;
    }
}
