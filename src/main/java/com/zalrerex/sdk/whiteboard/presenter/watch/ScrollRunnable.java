/*
 * When posted, scrolls the presenter's container to a stored position, truncating the float x to
 * whole pixels.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

final class ScrollRunnable implements Runnable {
    private float x;
    private int y;
    private WatchPresenter presenter;
    ScrollRunnable(WatchPresenter presenter, float x, int y) {
        this.presenter = presenter;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        presenter.drawContainer.scrollTo((int) x, y);
    }
}
