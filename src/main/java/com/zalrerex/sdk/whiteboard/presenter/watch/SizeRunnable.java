/*
 * Measures the WatchPresenter's container, sets the display area to the container height by four
 * thirds of it, and re-lays out the views; while fixedSize is set, that area also becomes the fit
 * size.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

final class SizeRunnable implements Runnable {
    private WatchPresenter presenter;
    SizeRunnable(WatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // 更新容器当前大小
        presenter.containerWidth = presenter.drawContainer.getWidth();
        presenter.containerHeight = presenter.drawContainer.getHeight();

        // An unmeasured container reports zero, so layout waits for a later call.
        if (presenter.containerWidth <= 0 || presenter.containerHeight <= 0) {
            return;
        }

        presenter.viewHeight = presenter.containerHeight;
        presenter.viewWidth = presenter.containerHeight * 4 / 3;

        if (presenter.fixedSize) {
            presenter.fitHeight = presenter.viewHeight;
            presenter.fitWidth = presenter.viewWidth;
        }

        presenter.layoutViews(presenter.fitWidth, presenter.fitHeight);

        presenter.drawContainer.invalidate();
    }
}
