/*
 * Pages through chat picture messages. getItem creates a PictureFragment from the message at that
 * position and the shared showDetail flag. FragmentPagerAdapter keeps the created fragments in the
 * FragmentManager and calls getItem only when no fragment exists yet for a position.
 */
package com.lanvemex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.ui.fragment.PictureFragment;

import java.util.ArrayList;

public class PictureAdapter extends FragmentPagerAdapter {
    private ArrayList<ChatMessage> pictures;
    private boolean showDetail;

    public PictureAdapter(FragmentManager fm, ArrayList<ChatMessage> pictures,
            boolean showDetail) {
        super(fm);
        this.pictures = pictures;
        this.showDetail = showDetail;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pictures list must cover every position up to getCount minus one, because each page
        // reads its message from it directly.
        return PictureFragment.newInstance(pictures.get(position), showDetail);
    }

}
