/*
 * Forwards a click on an ad page to the adapter's image-cycle listener, passing the ad item at the
 * stored position, that position and the clicked view.
 */
package com.lanvemex.ui.view;

import android.view.View;

import com.lanvemex.http.result.AdsContentItem;

class AdItemClickListener implements View.OnClickListener {
    final ImageCycleView.ImageCycleAdapter holder;
    final int position;
    
    AdItemClickListener(ImageCycleView.ImageCycleAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        this.holder.imageCycleViewListener.onImageClick((AdsContentItem) this.holder.adList.get(this.position), this.position, v);
    }
}
