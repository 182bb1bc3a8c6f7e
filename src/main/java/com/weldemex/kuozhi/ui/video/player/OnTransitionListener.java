/*
 * Implements all five Transition.TransitionListener callbacks as empty methods, so a subclass or
 * anonymous class can override only the ones it needs.
 */
package com.weldemex.kuozhi.ui.video.player;

import android.transition.Transition;

public class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
