/*
 * Advances the image cycle view's pager by one page each time it runs, and does nothing when there
 * are no cycle items or only one.
 */
package com.lanvemex.ui.view;

class AutoScrollRunnable implements Runnable {
    final ImageCycleView imageCycleView;
    
    AutoScrollRunnable(ImageCycleView imageCycleView) {
        this.imageCycleView = imageCycleView;
    }
    
    @Override
    public void run() {
        if(this.imageCycleView.cycleItems==null)
            return;
        if (this.imageCycleView.cycleItems.length > 1) {
            this.imageCycleView.currentIndex++;
            this.imageCycleView.viewPager.setCurrentItem(this.imageCycleView.currentIndex);
        }
    }
}
