package com.lanvemex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvemex.http.result.AdsContentItem;

import java.util.ArrayList;

/**
 * Ad banner that pages through its images on its own every interval ms; a tap reports the ad.
 * The listener loads each image. Pages wrap around, and dots under the images can show the page.
 */
public class ImageCycleView extends FrameLayout {
    private final Handler handler = new Handler();
    private final Runnable autoScroll = new AutoScrollRunnable(this);
    private final LinearLayout dotLayout;
    private long interval;
    ViewPager viewPager;
    ImageView[] cycleItems;
    int currentIndex;

    public interface ImageCycleListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(AdsContentItem item, int position, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setOnTouchListener(new ImageCycleTouchListener(this));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                for (int i = 0; i < cycleItems.length; i++)
                    cycleItems[i].setSelected(i == position % cycleItems.length);
                startImageCycle();
            }
        });
    }

    /** Shows the ads, interval ms apart, with page dots when showDots is set, and starts cycling. */
    public void setImageResources(ArrayList<AdsContentItem> items, ImageCycleListener listener, long interval,
            boolean showDots) {
        this.interval = interval;
        dotLayout.removeAllViews();
        dotLayout.setVisibility(showDots ? View.VISIBLE : View.GONE);
        cycleItems = new ImageView[items.size()];
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < cycleItems.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(new android.content.res.ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, Color.GRAY}));
            cycleItems[i] = new ImageView(getContext());
            cycleItems[i].setImageDrawable(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dotLayout.addView(cycleItems[i], lp);
        }
        viewPager.setAdapter(new ImageCycleAdapter(items, listener));
        // Starts far from 0 so the user can also page left.
        currentIndex = items.size() > 1 ? items.size() * 1000 : 0;
        viewPager.setCurrentItem(currentIndex);
        if (cycleItems.length > 0)
            cycleItems[0].setSelected(true);
        startImageCycle();
    }

    public void setData(ArrayList<AdsContentItem> items, ImageCycleListener listener, long interval, boolean showDots) {
        setImageResources(items, listener, interval, showDots);
    }

    public void setAdItems(ArrayList<AdsContentItem> items, ImageCycleListener listener, long interval, boolean showDots) {
        setImageResources(items, listener, interval, showDots);
    }

    public void startImageCycle() {
        handler.removeCallbacks(autoScroll);
        if (interval > 0)
            handler.postDelayed(autoScroll, interval);
    }

    public void stopImageCycle() {
        handler.removeCallbacks(autoScroll);
    }

    public void startCycle() { startImageCycle(); }

    public void startPlay() { startImageCycle(); }

    public void stopCycle() { stopImageCycle(); }

    public void stopPlay() { stopImageCycle(); }

    class ImageCycleAdapter extends PagerAdapter {
        final ArrayList<AdsContentItem> adList;
        final ImageCycleListener imageCycleViewListener;

        ImageCycleAdapter(ArrayList<AdsContentItem> adList, ImageCycleListener listener) {
            this.adList = adList;
            this.imageCycleViewListener = listener;
        }

        @Override
        public int getCount() {
            // A single ad does not page.
            return adList.size() <= 1 ? adList.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % adList.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new AdItemClickListener(this, index));
            container.addView(imageView);
            imageCycleViewListener.displayImage(adList.get(index).getImgUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
