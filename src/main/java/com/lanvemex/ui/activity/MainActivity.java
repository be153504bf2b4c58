/*
 * Hosts the app's main screen: a bottom navigation bar that switches between four tab fragments, a
 * left drawer (DragLayout), and a search overlay laid over the tabs. onCreate builds the views and
 * tabs, then starts the user-info and task requests. onResume reads one-shot flags from the latest
 * intent to jump to a tab or open the drawer. Events from UCore update the tab badges or hand off
 * to the application object. The back key closes layers in order (drawer, then search, then the
 * current tab), and only then moves the app to the background.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.TabSwitcher;
import com.lanvemex.core.UCore;
import com.lanvemex.core.UiListener;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.CallLogManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.HostManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.task.TaskInfo;
import com.lanvemex.task.TaskManager;
import com.lanvemex.ui.fragment.BaseFragment;
import com.lanvemex.ui.fragment.ContactFragment;
import com.lanvemex.ui.fragment.DialFragment;
import com.lanvemex.ui.fragment.FindFragment;
import com.lanvemex.ui.fragment.SearchFragment;
import com.lanvemex.ui.fragment.SessionFragment;
import com.lanvemex.ui.fragment.TabPageFragment;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DragLayout;
import com.lanvemex.ui.view.NavigationBar;
import com.lanvemex.ui.view.TabbarDotTextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
		implements UiListener, NavigationBar.NavigationTabListener {
	private ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private NavigationBar navigationBar;
	private LinearLayout navigationBarLayout;

	private SearchFragment searchFragment;
	private FrameLayout searchContainer;
	private TabbarDotTextView dtvMessageTips;
	private TabbarDotTextView dtvTaskTips;
	private TabbarDotTextView dtvFindTips;
	private FrameLayout subViewLayout;

	private DragLayout dl;
	private UApplication app;
	UCore eventManager;

	private boolean wasInBackground;

	/**
	 * Tab fragments in navigation order: 0 session, 1 dial, 2 contact, 3 find, filled by
	 * initViews; a position from onTabSelected indexes straight into this list.
	 */
	private List<TabPageFragment> fragments = new ArrayList<TabPageFragment>(4);
	TabPageFragment currentFragment;
	private TabSwitcher tabPagerAdapter;
	private BaseFragment subFragment;
	/**
	 * Shared by every search fragment that showSearch creates, so each new instance reports back
	 * to this activity.
	 */
	private SearchFragment.OnSearchEvent searchListener = new MainSearchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.info("MainActivity", "onCreate");
		setContentView(R.layout.activity_main);
		app = UApplication.getInstance();
		eventManager = UCore.getInstance();
		// Set by onStop and read by onRestart to decide whether the app is coming back to the
		// foreground.
		wasInBackground = false;
		// initViews must run before fragments.get(0), because it is what fills the fragment list.
		initViews();
		initDragLayout();
		currentFragment = fragments.get(0);
		requestUserInfo();
		refreshTasks();
		checkContactPermission();
	}

	private void initDragLayout() {

		dl = (DragLayout) findViewById(R.id.dl);
		// initViews already looked up the same view; this adds the drag listener on top of it.
		dl.setDragListener(new MainDragListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsCacheManager.getInstance().clear();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLogger.writeLogFile("MainActivity on onNewIntent");
		AppLogger.info("MainActivity", "on onNewIntent");
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume read the extras of the newest launch
		// instead of the original one.
		setIntent(intent);
	}

	private void checkContactPermission() {

		// Asks for contact access with a two-button dialog, but only when the first-login flag is
		// not set.
		if (!PreferencesUtil.isFirstLogin()) {

	 		CustomDialog.showPicDialog(this,
					getString(R.string.permission_open_localcontact_title),
					getString(R.string.permission_open_localcontact_dec),
					getString(R.string.permission_open_localcontact_ok),
					new MainClickListener(this),
					getString(R.string.jump_cacle),
					new MainSendMessageClickListener(this), false);

		}

	}

	@Override
	protected void onRestart() {
		AppLogger.info("MainActivity", "onRestart");
		// onStop stored whether the app reported itself in the foreground when this activity
		// stopped. If it did, and the app now reports not being in the foreground, the app is told
		// it has entered the foreground again, and the flag is cleared so this runs only once per
		// stop.
		if (wasInBackground && !app.isAppForeground()) {
			wasInBackground = false;
			app.onEnterForeground();
			EventReporter.onLog(this, "e_enter_forground");
			AppLogger.writeLogFile("TabActivity on onEnterForeground");
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Host lists are fetched again only when preferences say the user token needs a refresh.
		if (PreferencesUtil.shouldRefreshUserToken()) {
			HostManager.fetchHosts();
		}
		CommonUtils.cancelAllNotifications();
		handleSipLoginNotify();
		AppLogger.writeLogFile("TabActivity on onResume");
		checkPeriodicUpdate();

		CommonUtils.cancelMessageNotification();

		if (getIntent() != null) {
			boolean fromNotification = getIntent().getBooleanExtra("msg_notify",
					false);
			// Each flag is removed once read, so resuming again with the same intent does not
			// repeat the jump. "msg_notify" is removed whether it was set or not; the others are
			// removed only when true.
			getIntent().removeExtra("msg_notify");
			if (fromNotification) {
				View view = navigationBar.getView().findViewById(
						R.id.iv_navigationbar_chatlist);
				// Tabs are switched by simulating a click on the navigation bar icon, so the
				// navigation bar's own click handling runs just as it would for a user tap.
				navigationBar.onClick(view);
			}

			fromNotification = getIntent().getBooleanExtra("more_notify", false);
			if (fromNotification) {
				getIntent().removeExtra("more_notify");
				View view = navigationBar.getView().findViewById(
						R.id.iv_navigationbar_setting);
				navigationBar.onClick(view);
			}

			fromNotification = getIntent().getBooleanExtra("dial_pad_page", false);
			if (fromNotification) {
				getIntent().removeExtra("dial_pad_page");
				View view = navigationBar.getView().findViewById(
						R.id.iv_navigationbar_dialpad);
				navigationBar.onClick(view);
			}

			fromNotification = getIntent().getBooleanExtra("open_left_menu",
					false);
			if (fromNotification) {
				getIntent().removeExtra("open_left_menu");
				dl.open();
			}
		}

	}

	@Override
	protected void onStart() {
		AppLogger.info("MainActivity", "onStart");
		super.onStart();

	}

	@Override
	protected void onStop() {
		AppLogger.info("MainActivity", "on onStop");
		AppLogger.writeLogFile("MainActivity on onStop");
		// The flag records whether the app reported itself in the foreground at stop time. When it
		// did, the app is told it has entered the background.
		wasInBackground = app.isAppForeground();
		if (wasInBackground) {
			AppLogger.info("MainActivity", "is background process");
			app.onEnterBackground();
			AppLogger.writeLogFile("TabActivity on onEnterBackground");
		} else {
			AppLogger.info("MainActivity", "is not background process");
		}

		super.onStop();
	}
	public void setSlideEnabled(boolean enabled) {
		dl.setSlide(enabled);
	}

	public void openTips() {
		Intent intent = new Intent(this, TipsActivity.class);
		intent.putExtra("key_show_type", 5);
		startActivity(intent);
	}

	@Override
	public void onTabSelected(int position) {
		// Picking another tab asks TabSwitcher to show it and keeps the fragment it returns.
		// Picking the dial tab while it is already shown toggles its dialpad instead.
		if (fragments.get(position) != currentFragment) {
			currentFragment = tabPagerAdapter.selectTab(position);
		} else if (currentFragment instanceof DialFragment) {
			DialFragment d = (DialFragment) currentFragment;
			d.showDialpad(!d.isShowDialpad());
		}

	}

	public void setNavigationBarVisible(boolean visable) {
		navigationBarLayout.setVisibility(visable ? View.VISIBLE : View.GONE);
	}

	protected void initViews() {

		navigationBarLayout = (LinearLayout) findViewById(R.id.ll_navigation_bar_layout);

		navigationBar = new NavigationBar(this);
		navigationBarLayout.addView(navigationBar.getView(),
				matchParentParams);
		navigationBar.init();
		navigationBar.setTabListener(this);
		dtvMessageTips = (TabbarDotTextView) navigationBar.getView()
				.findViewById(R.id.dtv_new_msg_tips);
		dtvTaskTips = (TabbarDotTextView) navigationBar.getView()
				.findViewById(R.id.dtv_new_task_tips);
		dtvFindTips = (TabbarDotTextView) navigationBar.getView()
				.findViewById(R.id.dtv_new_Firends_tips);
		// The find-tab dot starts visible only if preferences report a new XMPP contact.
		dtvFindTips
				.setVisibility(PreferencesUtil.hasNewXmppContact() ? View.VISIBLE
						: View.GONE);

		searchContainer = (FrameLayout) findViewById(R.id.fl_search_container);

		subViewLayout = (FrameLayout) findViewById(R.id.fl_sub_view_layout);
		dl = (DragLayout) findViewById(R.id.dl);
		dl.setSlide(true);

		fragments.add(new SessionFragment());
		fragments.add(new DialFragment());
		fragments.add(new ContactFragment());
		fragments.add(new FindFragment());
		tabPagerAdapter = new TabSwitcher(this, R.id.tab_page,
				fragments);
		// Tab 0 (session) is shown at start, which matches currentFragment being set to
		// fragments.get(0) in onCreate.
		tabPagerAdapter.selectTab(0);

	}

	@Override
	public void onEvent(Object sender, int eventCode, Object data) {
		// Routes UCore event codes: two go to the application object, one refreshes the task
		// badge, one refreshes the message badge, and one binds the stored WeChat union id and
		// then opens any web link held in AppLinkHandler.
		switch (eventCode) {
		case 560:
			app.onTokenInvalid(true);
			break;
		case 110:
			app.onUserKick();
			break;
		case 511:
			refreshTaskTips();
			break;
		case 337:
			updateMessageTips();
			break;
		case 509:
			HttpApi.bindWeixinUser(PreferencesUtil.getWxUnionId(),
					new MainBindWxCallback(this), null);
			if (AppLinkHandler.pendingWebUrl != null)
				AppLinkHandler.openUrl(this, AppLinkHandler.pendingWebUrl.url,
						AppLinkHandler.pendingWebUrl.openInNewWindow);
			break;
		default:
			break;
		}
	}

	@Override
	public void registerListener() {
		UCore.getInstance().addListener(this);

	}

	/**
	 * Sliding is turned off while search is shown. Each call creates a new SearchFragment and adds
	 * it to the search container; hideSearch removes it and clears the field.
	 */
	public void showSearch(int type) {
		setSlideEnabled(false);
		searchContainer.setVisibility(View.VISIBLE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		searchFragment = SearchFragment.getInstance(type, searchListener);
		ft.add(R.id.fl_search_container, searchFragment);
		ft.commit();

	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);

	}

	public TabPageFragment getCurrentFragment() {
		return currentFragment;
	}

	public void openLeftMenu() {
		dl.open();
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	public void exitApp() {

		app.moveToBackground(this);

	}

	public void hideSearch() {
		setSlideEnabled(true);

		// The title is restored on whichever layer sits under the search: the sub-view fragment if
		// its layout is visible, otherwise the current tab.
		if (subViewLayout.getVisibility() == View.VISIBLE) {
			subFragment.showTitle(true, true);
		} else {

			currentFragment.showTitle(true, true);
		}

		searchContainer.setVisibility(View.GONE);
		if (searchFragment != null) {

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(searchFragment);
			ft.commit();
			searchFragment = null;
		}
	}

	public void refreshTaskTips() {
		TaskInfo myTasks = TaskManager.getInstance().getTaskInfo();
		if (null != myTasks) {
			// The task dot is shown only when the total task count is positive. If TaskManager has
			// no task info yet, the dot is left as it is.
			if (myTasks.getTotalTaskCount() <= 0) {
				dtvTaskTips.setVisibility(View.GONE);
			} else {
				dtvTaskTips.setVisibility(View.VISIBLE);
			}
		}
	}

	private void refreshTasks() {
		TaskManager.requestTaskInfo();
	}

	private void checkPeriodicUpdate() {
		if (!PreferencesUtil.isLoggedIn())
			return;
		long lastCheck = PreferencesUtil.getLastNoticeTime();
		// at most once per 24 hours
		if (Math.abs(System.currentTimeMillis() - lastCheck) >= 86400000L) {
			HttpApi.getNoticeInfo(new MainNoticeCallback(this), null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is handled here. A null result clears ContactManager.inserting and
		// returns before the super call; a successful pick is handed to ContactHelper.
		if (requestCode == 1) {

			AppLogger.info("UApplication",
					"onActivityResult Observer the contact had changed");
			if (data == null) {
				ContactManager.inserting = false;

				return;

			}
			if (resultCode == RESULT_OK) {
				ContactHelper.handleContactPicked(data, MainActivity.this);

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleSipLoginNotify() {
		if (getIntent() != null) {
			boolean sipLogin = getIntent().getBooleanExtra("sip_login_notify",
					false);
			// The flag is removed only when the user is logged in, so a flag that arrives while
			// logged out stays in the intent for a later resume.
			if (sipLogin && PreferencesUtil.isLoggedIn()) {
				getIntent().removeExtra("sip_login_notify");
				UserBusinessManager.loadSurplusTimeByType(null);
				TaskManager.requestTaskInfo();
				requestUserInfo();

			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLogger.info("MainActivity", "onLowMemory");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// No state is saved; super is not called.
	}

	private void updateMessageTips() {
		int totalUnReadCount = CallLogManager.getInstance().getTotalCount();
		// Badge rule: 0 or less hides the dot, 1 to 99 shows the number (for example 42 shows
		// "42"), and 100 or more shows "...".
		if (totalUnReadCount <= 0) {
			dtvMessageTips.setVisibility(View.GONE);
		} else if (totalUnReadCount > 0 && totalUnReadCount < 100) {
			dtvMessageTips.setText(String.valueOf(totalUnReadCount));
			dtvMessageTips.setVisibility(View.VISIBLE);
		} else {
			dtvMessageTips.setText("...");
			dtvMessageTips.setVisibility(View.VISIBLE);
		}
	}

	private void requestUserInfo() {
		if (PreferencesUtil.isLoggedIn()) {
			// Clears the stored media SMS content before asking the server for the after-login
			// info.
			PreferencesUtil.setMediaSmsContent("");
			HttpApi.getAfterLoginInfo(new MainLoginInfoCallback(this), null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true), so the system never finishes this activity
		// itself. Any other key goes to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dl.isOpen())
				dl.close();
			else if (searchFragment != null) {
				hideSearch();
			} else if (currentFragment == null || !currentFragment.onBackKeyDown())
				exitApp();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}
