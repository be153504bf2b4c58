/*
 * Drives horizontal dragging for a drag layout, keeping its main view's left offset between 0 and
 * the layout's range. The callbacks read and write the drag layout's fields directly. On each move
 * they reposition the follow and left views and report the new offset through dispatchDragEvent.
 * On release they snap the layout open or closed.
 */
package com.lanvemex.ui.view;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {
    final DragLayout dragLayout;
    
    DragCallback(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }
    
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // The bounds test mainLeft plus dx rather than the proposed left, so the limits follow the
        // main view's offset; for example, range 600, mainLeft 590 and dx 20 give 600.
        if (this.dragLayout.mainLeft + dx < 0)
            return 0;
        else if (this.dragLayout.mainLeft + dx > this.dragLayout.range)
            return this.dragLayout.range;
        else
            return left;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return this.dragLayout.width;
    }
    
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return true;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // A moved child other than the main view adds its new left to mainLeft rather than
        // replacing it. The sum is then clamped to 0..range.
        if (changedView == this.dragLayout.mainView)
            this.dragLayout.mainLeft = left;
        else
            this.dragLayout.mainLeft = this.dragLayout.mainLeft + left;
        if (this.dragLayout.mainLeft < 0)
            this.dragLayout.mainLeft = 0;
        else if (this.dragLayout.mainLeft > this.dragLayout.range)
            this.dragLayout.mainLeft = this.dragLayout.range;
        if (this.dragLayout.followViewEnabled)
            this.dragLayout.followView.layout(this.dragLayout.mainLeft, 0, this.dragLayout.mainLeft + this.dragLayout.width, this.dragLayout.height);
        if (changedView == this.dragLayout.leftView) {
            // 左侧视图固定不动，拖动距离转给主视图
            this.dragLayout.leftView.layout(0, 0, this.dragLayout.width, this.dragLayout.height);
            this.dragLayout.mainView.layout(this.dragLayout.mainLeft, 0, this.dragLayout.mainLeft + dragLayout.width, this.dragLayout.height);
        }
        this.dragLayout.dispatchDragEvent(this.dragLayout.mainLeft);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        // A rightward fling opens and a leftward one closes. With zero velocity the threshold
        // depends on which child was dragged. For range 600, the main view opens past 180 and the
        // left view only past 420.
        if (xvel > 0)
            this.dragLayout.open();
        else if (xvel < 0)
            this.dragLayout.close();
        else if (releasedChild == this.dragLayout.mainView && this.dragLayout.mainLeft > 0.3 * this.dragLayout.range)
            this.dragLayout.open();
        else if (releasedChild == this.dragLayout.leftView && this.dragLayout.mainLeft > 0.7 * this.dragLayout.range)
            this.dragLayout.open();
        else
            this.dragLayout.close();
    }
}
