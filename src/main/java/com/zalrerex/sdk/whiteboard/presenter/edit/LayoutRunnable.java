/*
 * Reads the container size into the EditPresenter, skips layout while either side is zero, then
 * recomputes the page sizes and invalidates the container.
 */
package com.zalrerex.sdk.whiteboard.presenter.edit;

final class LayoutRunnable implements Runnable {
    private EditPresenter presenter;
    LayoutRunnable(EditPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void run() {
        // 更新容器当前大小
        presenter.viewWidth = presenter.container.getWidth();
        presenter.viewHeight = presenter.container.getHeight();

        if (presenter.viewWidth <= 0 || presenter.viewHeight <= 0) {
            return;
        }

        presenter.pageHeight = presenter.viewHeight;
        // Integer math truncates: a height of 601 gives 2404 / 3 = 801.
        presenter.targetWidth = presenter.viewHeight * 4 / 3;

        EditPresenter.access$12200(presenter, 800, 600, presenter.fitWidth);

        presenter.container.invalidate();
    }
}
