package com.lanvemex.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ImageManager;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;

/**
 * One page of PictureActivity: the picture of a message, the full one when showDetail is set,
 * else its thumbnail. A tap closes the viewer.
 */
public class PictureFragment extends Fragment implements View.OnClickListener {
    private ChatMessage message;
    private boolean showDetail;

    public static PictureFragment newInstance(ChatMessage message, boolean showDetail) {
        PictureFragment fragment = new PictureFragment();
        fragment.message = message;
        fragment.showDetail = showDetail;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        if (message != null && message.getBody() instanceof ImageBody) {
            ImageBody body = (ImageBody) message.getBody();
            ImageManager.getInstance().displayUrl(this, showDetail || body.thumbPath == null ? body.picPath : body.thumbPath,
                    imageView, R.drawable.img_chat_picture_def, R.drawable.img_chat_picture_fail);
        }
        return imageView;
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }
}
