/*
 * Runs the first-launch guide: three full-screen images in a ViewPager, with three dots that mark
 * the current page. initGuide builds the pages, wires the listeners and selects page 0. selectPage
 * keeps the pager and the dots in step. navigateNext picks the next screen from the login and
 * registration state, then closes the guide. Both have package access, so listener classes in this
 * package can call them.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类标题：新手引导界面
 * 
 */
public class FirstActivity extends BaseActivity {

	private ImageView guidePage1, guidePage2;
	ImageView guidePage3;
	private Button justInButton;
	private TextView justInText;
	private GuidePagerAdapter adapter;
	@SuppressWarnings("rawtypes")
	private List<ImageView> pageViews = new ArrayList(4);
	private ImageView guideDot1, guideDot2, guideDot3;
	GestureDetector gestureDetector;
	ViewPager viewPager;

	/**
	 * The image at index i becomes page i in initGuide.
	 */
	private int[] guideImages = new int[] { R.drawable.img_guide1, R.drawable.img_guide2, R.drawable.img_guide3 };

	private View.OnClickListener clickListener = new FirstGuideClickListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new FirstPageChangeListener(this);

	// 手势的声明
	private GestureDetector.OnGestureListener gestureListener = new FirstPageGestureListener(this);

	private View.OnTouchListener touchListener = new FirstPageTouchListener(this);

	/**
	 * Scrolls smoothly to the page, clears all three dots, then selects one. For example, page 1
	 * selects only guideDot2. Any value outside 0 to 2 falls back to the first dot.
	 */
	final void selectPage(int page) {
		this.viewPager.setCurrentItem(page, true);
		this.guideDot1.setSelected(false);
		this.guideDot2.setSelected(false);
		this.guideDot3.setSelected(false);

		switch (page) {
		case 0:
			this.guideDot1.setSelected(true);
			break;
		case 1:
			this.guideDot2.setSelected(true);
			break;
		case 2:
			this.guideDot3.setSelected(true);
			break;
		default:
			this.guideDot1.setSelected(true);
			break;
		}
	}

	/**
	 * A true "show_guide" extra skips all routing, so the guide only closes. Otherwise the first
	 * matching case wins: a phone without a password goes to registration; a logged-out user with
	 * the welcome flag goes to registration choice; a logged-in user with an expired token goes to
	 * token handling. Every other case opens MainActivity with "sip_login" set. finish runs on
	 * every path.
	 */
	final void navigateNext() {
		if (!this.getIntent().getBooleanExtra("show_guide", false))
			if (PreferencesUtil.isPhoneWithoutPassword()) {
				startActivity(new Intent(this, RegActivity.class));
			} else if (!PreferencesUtil.isLoggedIn() && AppInfo.isShowWelcome()) {
				startActivity(new Intent(this, SelectRegistActivity.class));
			} else {
				if (PreferencesUtil.isLoggedIn() && PreferencesUtil.isUserTokenExpired()) {
					UApplication.getInstance().onTokenInvalid(false);
				} else {
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("sip_login", true);
					this.startActivity(intent);
				}

			}

		this.finish();
	}

	protected void initGuide() {
		guideDot1 = (ImageView) findViewById(R.id.img_dot1);
		guideDot2 = (ImageView) findViewById(R.id.img_dot2);
		guideDot3 = (ImageView) findViewById(R.id.img_dot3);
		justInButton = (Button) findViewById(R.id.btn_guide_just_in);
		justInText = (TextView) findViewById(R.id.tv_just_in);

		// Stores the current app version under the old-version key each time the guide is built.
		PreferencesUtil.putString("config_old_app_version", PreferencesUtil.getAppVersion());
		// One MATCH_PARENT params object is shared by all three pages, and FIT_XY stretches each
		// image to fill the page.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageManager imageMgr = ImageManager.getInstance();
		guidePage1 = new ImageView(this);
		guidePage1.setLayoutParams(params);
		guidePage1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageMgr.displayResource(this, guideImages[0], guidePage1, 0, 0);

		guidePage2 = new ImageView(this);
		guidePage2.setLayoutParams(params);
		guidePage2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageMgr.displayResource(this, guideImages[1], guidePage2, 0, 0);

		guidePage3 = new ImageView(this);
		guidePage3.setLayoutParams(params);
		guidePage3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageMgr.displayResource(this, guideImages[2], guidePage3, 0, 0);

		// The list is filled before the adapter is created because getCount reads its size.
		pageViews.add(0, guidePage1);
		pageViews.add(1, guidePage2);
		pageViews.add(2, guidePage3);
		viewPager = (ViewPager) findViewById(R.id.viewpager_user_guide);
		viewPager.setOnPageChangeListener(pageChangeListener);
		justInButton.setOnClickListener(clickListener);
		justInText.setOnClickListener(clickListener);
		adapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnTouchListener(touchListener);
		adapter.setViewPager(viewPager);
		gestureDetector = new GestureDetector(this, gestureListener);
		// Runs after setAdapter, so setCurrentItem has pages to move to and the first dot starts
		// selected.
		selectPage(0);
		// With the welcome flag the text link shows instead of the button; both use the same click
		// listener.
		if (AppInfo.isShowWelcome()) {
			// 去掉按钮，显示文本
			justInText.setVisibility(View.VISIBLE);
			justInButton.setVisibility(View.GONE);
		} else {
			justInText.setVisibility(View.GONE);
			justInButton.setVisibility(View.VISIBLE);
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@SuppressWarnings("rawtypes")
		private List<ImageView> pageViews;

		private ViewPager viewPager;

		public GuidePagerAdapter(@SuppressWarnings("rawtypes") List<ImageView> pageViews) {
			this.pageViews = pageViews;
		}

		/**
		 * Removes the view by position from the shared list, so positions must match the order the
		 * pages were added in.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
			System.gc();
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and rebuild every page whenever the data set
			// changes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// The pager reference is taken from the container only when setViewPager has not
			// already supplied one.
			if (null == viewPager) {
				viewPager = (ViewPager) container;
			}
			ImageView view = pageViews.get(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		public void setViewPager(ViewPager viewPager) {
			this.viewPager = viewPager;
		}

	}

	@Override
	public void registerListener() {
	}

	@Override
	public void unregisterListener() {
	}

	@Override
	public void onEvent(Object sender, int eventId, Object data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initGuide();
	}

	@Override
	protected void onDestroy() {
		// Drops the references to the three page image views when the activity is destroyed.
		guidePage1 = null;
		guidePage2 = null;
		guidePage3 = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Key code 4 closes the guide without calling navigateNext, so no next screen is opened.
		if (keyCode == 4) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
