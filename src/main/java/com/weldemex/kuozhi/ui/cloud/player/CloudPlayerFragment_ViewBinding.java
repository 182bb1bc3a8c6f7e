/*
 * Wires CloudPlayerFragment's four view fields by looking each id up in the given root view.
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * clears the same fields and allows only one call per binding.
 */
package com.weldemex.kuozhi.ui.cloud.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.cloud.player.view.CloudPlayerControllerView;

public class CloudPlayerFragment_ViewBinding implements Unbinder {

    private CloudPlayerFragment target;

    public CloudPlayerFragment_ViewBinding(CloudPlayerFragment target, View source) {

        this.target = target;

        target.mContainerView = Utils.findRequiredViewAsType(
                source, R.id.fl_player_container, "field 'mContainerView'", FrameLayout.class);

        target.mAudioContainerView = Utils.findRequiredViewAsType(
                source, R.id.fl_audio_container, "field 'mAudioContainerView'", FrameLayout.class);

        target.mPdLoading = Utils.findRequiredViewAsType(
                source, R.id.pd_loading, "field 'mPdLoading'", ProgressBar.class);

        target.mPlayerControllerView = Utils.findRequiredViewAsType(
                source, R.id.player_control_view, "field 'mPlayerControllerView'", CloudPlayerControllerView.class);
    }

    @Override
    public void unbind() {
        CloudPlayerFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so repeated calls are detected
        // even if the clearing below fails.
        this.target = null;

        target.mContainerView = null;
        target.mAudioContainerView = null;
        target.mPdLoading = null;
        target.mPlayerControllerView = null;
    }

}
