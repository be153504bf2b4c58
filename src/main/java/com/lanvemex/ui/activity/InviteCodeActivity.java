/*
 * Shows the user's own invite code with a copy button and two share menus. On create it shows a
 * loading dialog and requests activity tip text through InviteRankCallback. If no code is stored,
 * it disables the copy button and fetches the code through InviteCodeLoadCallback. The left and
 * right menus set shareType to 2 or 3 and open a six-item PopMenu whose clicks go to
 * ShareChannelItemClickListener2. shareInviteTo stores the chosen type and channel and requests
 * share content, and share later uses the stored shareChannel to choose which TaskManager call
 * opens the target.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.Channel;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.task.ShareChannel;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.adapter.FilterAdapter2;
import com.lanvemex.ui.view.DialogItem;
import com.lanvemex.ui.view.PopMenu;

public class InviteCodeActivity extends TitleBaseActivity implements View.OnClickListener {

	TextView descView;

	private LinearLayout leftMenu;
	
	private LinearLayout rightMenu;
	
	/**
	 * Share type sent with the share request, 2 from the left menu and 3 from the right;
	 * onCreate's own request passes 1 directly.
	 */
	int shareType = 2;
	
	
	/**
	 * Channel chosen by the last shareInviteTo call, defaulting to QQ. share reads it to decide
	 * how to open the target.
	 */
	ShareChannel shareChannel = ShareChannel.QQ;
	
	/**
	 * Single listener for all share popup menus, created with this activity.
	 */
	private AdapterView.OnItemClickListener menuItemListener = new ShareChannelItemClickListener2(this);

	/**
	 * Opens the share target for the loaded content. A null channel is ignored. Each ShareChannel
	 * value maps to a different TaskManager call tagged INVITE_CODE, and a value matching none of
	 * the five branches does nothing.
	 */
	void share(Channel channel) {
		if (channel == null) {
			return;
		} else {
			if (shareChannel == ShareChannel.QQ) {
				TaskManager.openPageForced(this, channel, TaskPage.INVITE_CODE);
			} else if (shareChannel == ShareChannel.SINA) {
				TaskManager.openShareActivity(this, channel, false, TaskPage.INVITE_CODE);
			} else if (shareChannel == ShareChannel.WX_CIRCLE) {
				TaskManager.shareToWeChat(this, channel, TaskPage.INVITE_CODE);
			} else if (shareChannel == ShareChannel.WX_SESSION) {
				TaskManager.shareToWeChatCircle(this, channel, TaskPage.INVITE_CODE);
			} else if (shareChannel == ShareChannel.SMS) {
				TaskManager.openInvite(this, channel, TaskPage.INVITE_CODE);
			}
		}
	}

	/**
	 * The activity tip request starts right after the base onCreate, so its loading dialog appears
	 * while the screen is first shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
	}

	/**
	 * Shows a loading dialog and requests the "zhongqiu" activity tip with type 1 and no channel.
	 * InviteRankCallback receives the result.
	 */
	private void initTitleBar() {
		showLoadingDialog("正在加载信息");
		HttpApi.getActivityTip("zhongqiu",1,null, new InviteRankCallback(this), null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_setting_invitation_code;
	}

	@Override
	public void onResponse(Object object, int requestCode, Object arg2) {

	}

	

	/**
	 * Records the type and channel before sending the request, so that when the response arrives
	 * share acts on this selection; for example, type 3 with SINA leads to openShareActivity.
	 */
	public void shareInviteTo(int type, ShareChannel channel) {
		showLoadingDialog("正在分享...");
		shareType = type;
		shareChannel = channel;
		HttpApi.getActivityTip("zhongqiu",shareType,shareChannel, new InviteCodeShareCallback(this), null);
	}
	
	
	/**
	 * Builds the six share options at fixed positions 0 to 5 and shows them in a PopMenu anchored
	 * to the given view. showRight picks which side the menu opens toward.
	 */
	public void showShareMenu(final View view, final boolean showRight) {
		FilterAdapter2 adapter = new FilterAdapter2(this);
		adapter.setItem(0, new DialogItem(R.drawable.selector_invitecode_share_sina, getString(R.string.more_invitecode_share_to_sina)));
		adapter.setItem(1, new DialogItem(R.drawable.selector_invitecode_share_wx, getString(R.string.more_invitecode_share_to_wx)));
		adapter.setItem(2, new DialogItem(R.drawable.selector_invitecode_share_wxcircle, getString(R.string.more_invitecode_share_to_wx_circle)));
		adapter.setItem(3, new DialogItem(R.drawable.selector_invitecode_share_qq, getString(R.string.more_invitecode_share_to_qq)));
		adapter.setItem(4, new DialogItem(R.drawable.selector_invitecode_share_tweibo, getString(R.string.more_invitecode_share_to_t_weibo)));
		adapter.setItem(5, new DialogItem(R.drawable.selector_invitecode_share_contact, getString(R.string.more_invitecode_share_to_contact)));
		// Item clicks in the menu go to menuItemListener, which holds this activity.
		new PopMenu(this, adapter, menuItemListener).show(view, showRight);
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.more_invitation_code);
		leftButton.setVisibility(View.VISIBLE);
		leftMenu = (LinearLayout)findViewById(R.id.ll_invitation_left_menu);
		rightMenu = (LinearLayout)findViewById(R.id.ll_invitation_right_menu);
		descView = (TextView)findViewById(R.id.tv_invitation_activity_desc);
		// A stored code is shown straight away. Otherwise copying is disabled and the code is
		// requested from the server.
		if (!TextUtils.isEmpty(PreferencesUtil.getInviteCode())) {
			((TextView) findViewById(R.id.tv_invitation_code)).setText(PreferencesUtil.getInviteCode());
		} else {
			// The copy listener is still attached below, but the disabled button ignores clicks
			// until something enables it.
			findViewById(R.id.btn_invitation_copy).setEnabled(false);
			HttpApi.getInviteCode(new InviteCodeLoadCallback(this), null);
		}
		
		findViewById(R.id.btn_invitation_copy).setOnClickListener(this);
		findViewById(R.id.tv_invitation_go_share).setOnClickListener(this);
		leftMenu.setOnClickListener(this);
		rightMenu.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invitation_copy:
			// Copies the stored code read at click time, not the text shown on screen.
			CommonUtils.copyToClipboardWithToast(this, PreferencesUtil.getInviteCode(), getString(R.string.more_invite_copy_success));
			break;
		case R.id.tv_invitation_go_share:
			InviteOrTellFriendsActvity.launch(this);
			break;
		case R.id.ll_invitation_left_menu:
			// Left menu uses share type 2 and anchors the popup to itself.
			shareType = 2;
			showShareMenu(v,true);
			break;
		case R.id.ll_invitation_right_menu:
			shareType = 3;
			// Right menu uses share type 3 but anchors the popup to leftMenu, opening it toward
			// the left.
			showShareMenu(leftMenu,false);
			break;
		default:
			break;
		}
	}

}
