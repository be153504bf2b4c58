package com.lanvemex.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UiListener;
import com.lanvemex.ui.view.CustomDialog;

/**
 * Base of the app's fragments: a title bar above the layout of getContentView, the UCore listener
 * hooks (registered from onCreate to onDestroy, events handed to handleUIEvent on the main
 * thread) and a loading dialog. The title bar fields match TitleBaseActivity's.
 */
public abstract class BaseFragment extends Fragment implements UiListener {
    protected Activity activity;
    protected ViewGroup layoutTitle;
    protected ImageView ivLeftBtn;
    protected ImageView ivRightBtn;
    protected TextView tvActivityTitle;
    protected TextView tvLeftTextTitle;
    private TitleVisibileChanged titleListener;
    private CustomDialog loadingDialog;
    private final Handler handler = new Handler();

    /** Layout shown under the title bar; 0 when the subclass builds its own view. */
    protected abstract int getContentView();

    protected abstract void initSubView(View view);

    public abstract void handleUIEvent(Object sender, int event, Object data);

    public abstract void registerListener();

    public abstract void unregisterListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        registerListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        if (getContentView() != 0) {
            ((FrameLayout) view.findViewById(R.id.fragment_container)).addView(inflater.inflate(getContentView(), null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutTitle = (ViewGroup) view.findViewById(R.id.rl_title);
        ivLeftBtn = (ImageView) view.findViewById(R.id.btn_title_left);
        ivRightBtn = (ImageView) view.findViewById(R.id.btn_title_right);
        tvActivityTitle = (TextView) view.findViewById(R.id.tv_title_name);
        tvLeftTextTitle = (TextView) view.findViewById(R.id.tv_title_left);
        initSubView(view);
    }

    @Override
    public void onDestroy() {
        unregisterListener();
        dismissLoadingDialog();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onUIEvent(final Object sender, final int event, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded())
                    handleUIEvent(sender, event, data);
            }
        });
    }

    public void setTitleVisibleListener(TitleVisibileChanged listener) {
        titleListener = listener;
    }

    /**
     * Shows or hides the title bar (sliding it in when animated) and tells the title listener.
     */
    public void showTitle(boolean show, boolean animate) {
        if (layoutTitle == null)
            return;
        layoutTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && animate) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -layoutTitle.getHeight(), 0);
            animation.setDuration(200);
            layoutTitle.startAnimation(animation);
        }
        if (titleListener != null) {
            if (show)
                titleListener.onShowed();
            else
                titleListener.onHided();
        }
    }

    /** The left title button shows the user's photo, which opens the side menu. */
    public void showMyPhoto() {
        if (ivLeftBtn == null)
            return;
        Bitmap photo = PreferencesUtil.getUserAvatar();
        if (photo != null)
            ivLeftBtn.setImageBitmap(photo);
        else
            ivLeftBtn.setImageResource(R.drawable.img_contact_default_photo);
        ivLeftBtn.setVisibility(View.VISIBLE);
    }

    public void setPhotoAlpha(float alpha) {
        if (ivLeftBtn != null)
            ivLeftBtn.setAlpha(alpha);
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        dismissLoadingDialog();
        loadingDialog = CustomDialog.showLoading(activity, msg, null, cancelable);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }
}
