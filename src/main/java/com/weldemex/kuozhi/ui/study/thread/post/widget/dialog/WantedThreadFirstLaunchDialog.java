/*
 * Shows a transparent, untitled dialog that plays a looping Lottie gesture animation, and a tap
 * outside it dismisses it. onCreateView sets up the dialog window before it inflates the layout,
 * and onViewCreated then loads the animation from assets and starts it.
 */
package com.weldemex.kuozhi.ui.study.thread.post.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;

public class WantedThreadFirstLaunchDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog only gets its content view after onCreateView returns, so the no-title
        // feature is requested here, before any content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return inflater.inflate(R.layout.widget_wanted_thread_first_launch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LottieAnimationView ivGesture = view.findViewById(R.id.iv_gesture);
        // Images referenced inside the animation JSON are looked up under this assets folder, so
        // it must be set before setAnimation loads the file.
        ivGesture.setImageAssetsFolder("lottie_images/");
        ivGesture.setAnimation("wanted_thread_first_launch.json");
        // Looping means the gesture keeps playing until the dialog is dismissed.
        ivGesture.loop(true);
        ivGesture.playAnimation();

    }
}
