/*
 * Resolves every view of the call screen from an inflated fragment_27 root in one pass. bind is
 * the only way in: it runs the private constructor, which casts the root and then looks up each
 * child through find in field order, so the first missing id aborts construction with a
 * NullPointerException. Several fields are assigned from a field already set rather than looked up
 * again. Both names then refer to the same view object, so any change made through one is seen
 * through the other.
 */
package app.bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.live.chat.R;

/**
 * Views of fragment_27, the call screen (109). Some views are read under two names: pb as videoLoading and
 * loadingView, ll3 (the input bar) as overlay and bottomView, et1 as et1 and messageInput, list1 (the chat) as
 * messageList, rvMessages and floatView.
 */
public final class LiveRoomBinding {
    public final RelativeLayout root;
    public final RelativeLayout contentLayout;
    public final FrameLayout fl2;
    public final FrameLayout fl3;
    public final PlayerView playerView;
    public final SimpleDraweeView videoCover;
    public final ProgressBar videoLoading;
    public final ProgressBar loadingView;
    public final ImageView startView;
    public final LinearLayout callingLayout;
    public final SimpleDraweeView avatarView;
    public final TextView nameText;
    public final ImageView closeButton;
    public final ImageView toggleImage;
    public final ImageView chatButton;
    public final ImageView cameraToggle;
    public final LinearLayout controlsPanel;
    public final ImageView muteIcon;
    public final ImageView cameraIcon;
    public final TextView inputButton;
    public final ImageView switchButton;
    public final ImageView muteButton;
    public final ImageView hangupButton;
    public final ImageView beautyButton;
    public final LinearLayout overlay;
    public final LinearLayout bottomView;
    public final EditText et1;
    public final EditText messageInput;
    public final TextView sendButton;
    public final RecyclerView messageList;
    public final RecyclerView rvMessages;
    public final RecyclerView floatView;
    public final LinearLayout permissionLayout;
    public final TextView permissionButton;

    /**
     * The constructor sets all fields itself, so bind cannot build a holder with a view left
     * unset; it either returns a complete one or throws.
     */
    private LiveRoomBinding(View view) {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException and no child is searched.
        root = (RelativeLayout) view;
        contentLayout = find(view, R.id.rl1);
        fl2 = find(view, R.id.fl2);
        fl3 = find(view, R.id.fl3);
        playerView = find(view, R.id.video1);
        videoCover = find(view, R.id.iv0);
        videoLoading = find(view, R.id.pb);
        // Aliased after the lookup so pb is searched once; videoLoading and loadingView are the
        // same ProgressBar.
        loadingView = videoLoading;
        startView = find(view, R.id.iv6);
        callingLayout = find(view, R.id.ll1);
        avatarView = find(view, R.id.iv1);
        nameText = find(view, R.id.tv1);
        closeButton = find(view, R.id.iv12);
        toggleImage = find(view, R.id.iv10);
        chatButton = find(view, R.id.iv11);
        cameraToggle = find(view, R.id.iv3);
        controlsPanel = find(view, R.id.ll2);
        muteIcon = find(view, R.id.iv2);
        cameraIcon = find(view, R.id.iv4);
        inputButton = find(view, R.id.tv3);
        switchButton = find(view, R.id.iv5);
        muteButton = find(view, R.id.iv7);
        hangupButton = find(view, R.id.iv8);
        beautyButton = find(view, R.id.iv9);
        overlay = find(view, R.id.ll3);
        bottomView = overlay;
        et1 = find(view, R.id.et1);
        messageInput = et1;
        sendButton = find(view, R.id.tv4);
        messageList = find(view, R.id.list1);
        // messageList, rvMessages and floatView all point at the single list1 RecyclerView;
        // setting an adapter through one name sets it for all three.
        rvMessages = messageList;
        floatView = messageList;
        permissionLayout = find(view, R.id.ll6);
        permissionButton = find(view, R.id.tv5);
    }

    public static LiveRoomBinding bind(View view) {
        return new LiveRoomBinding(view);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        View found = ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }
}
