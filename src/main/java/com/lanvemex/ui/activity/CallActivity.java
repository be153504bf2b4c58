/*
 * Runs the full-screen screen for one VoIP call, incoming or outgoing, from ringing or dialling
 * through the post-call screens. Static helpers such as placeCall check and route a number, then
 * launchCall starts the activity with type, number and contact extras that initCallFromIntent
 * reads to reset its flags and build the layout. Progress arrives as UCore events in onEvent
 * (answered, rejected, ended, relogin, ad download states), and user actions go through onClick.
 * Both paths end in finishCall, which saves a UCallLog, stops the timer and picks the screen or
 * dialog shown next. The fields state, answered, callClosed and duration carry the call's progress
 * between these methods.
 */
package com.lanvemex.ui.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlero.voipbase.VOIPConfig;
import com.garlero.voipbase.VoiceEngine;
import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.bean.GamePackage;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.AudioSupportChecker;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PhoneAreaLookup;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ProximitySensorManager;
import com.lanvemex.common.SmsSender;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.common.WakeLockManager;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.BlacklistManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.contact2.Channel;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.task.ShareChannel;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.adapter.RecommendAdapter;
import com.lanvemex.ui.adapter.ShareAdapter;
import com.lanvemex.ui.adapter.ShareItem;
import com.lanvemex.ui.adapter.SingleChoiceDialogAdapter;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.RecordView;
import com.lanvemex.ui.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subscribes to UCore events through registerListener, and serves as click listener for the dial
 * pad, menu and end-screen buttons bound in initTitleBar.
 */
public class CallActivity extends TitleBaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Tag used in every AppLogger line of this class.
	 */
	private static final String TAG = "CallActivity";
	/**
	 * Tag cancelled with HttpApi.removeRequest in onDestroy.
	 */
	private static final String REQ_TAG_SEND_SMS = "req_tag_send_sms";

	/**
	 * Call types share one number range with the STATE_ values below, because state starts equal
	 * to the call type. Each state is one more than the previous, so none collides with a type:
	 * CONNECTED 2, SELF_HUNG_UP 3, REMOTE_HUNG_UP 4, ENDED 5, ALERT 6.
	 */
	public static int TYPE_INCOMING = 0;
	public static int TYPE_OUTGOING = 1;
	/**
	 * 已连接
	 */
	public static int STATE_CONNECTED = TYPE_OUTGOING + 1;
	/**
	 * Given to state by onCallEnded when an incoming call ends without being connected.
	 */
	public static int STATE_SELF_HUNG_UP = STATE_CONNECTED + 1;
	/**
	 * Given to state by onCallRejected.
	 */
	public static int STATE_REMOTE_HUNG_UP = STATE_SELF_HUNG_UP + 1;
	/**
	 * 通话结束
	 */
	public static int STATE_ENDED = STATE_REMOTE_HUNG_UP + 1;
	/**
	 * 弹框显示中
	 */
	public static int STATE_ALERT = STATE_ENDED + 1;

	/**
	 * One static dismiss listener is shared by the ad, pay, add-contact and record-permission
	 * dialogs.
	 */
	static DialogInterface.OnDismissListener dismissListener = new CallStateDismissListener();

	/**
	 * Holds TYPE_INCOMING or TYPE_OUTGOING until the call connects, then STATE_CONNECTED or a
	 * hang-up state. onEvent uses state == TYPE_OUTGOING to mean an outgoing call that never
	 * connected.
	 */
	int state;
	/**
	 * Seconds of connected talk, reset to 0 in initCallFromIntent and read when the call log is
	 * saved.
	 */
	int duration;
	/**
	 * Log entry built in initCallFromIntent and sent in finishCall. Its non-null value also tells
	 * onDestroy that a call was started.
	 */
	private UCallLog callRecord;
	private boolean muted;
	boolean speakerOn;
	private Timer timer;
	private TimerTask timerTask;
	PowerManager powerManager;
	WakeLockManager ringHelper;
	private View overlayView;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Despite its name, this is true while the keyguard lock exists and the keyguard is still
	 * enabled, and false while the lock holds it disabled. The two keyguard methods flip it so
	 * each disable is matched by at most one re-enable.
	 */
	private boolean keyguardDisabled;

	// 中部中间接听按钮
	private ImageView answerButton;
	// 拨号盘
	private ImageView dialpadButton;
	private ImageView contactsButton;
	// 开启扬声器
	private ImageView speakerButton;
	// 静音按钮
	private ImageView muteButton;
	// 底部菜单布局
	private RelativeLayout menuLayout;
	// 显示通话名称
	private TextView nameText;
	// 显示手机号
	private TextView phoneText;
	// 显示归属地
	private TextView addressText;
	// 显示通话状态
	private TextView statusText;

	/** adapter（通话过程推荐广告的适配器） **/
	private RecommendAdapter adsAdapter;
	/** 通话过程 ScrollListView **/
	private ScrollListView recommendList;
	/**
	 * Set on the first end event with a relogin error code and never cleared, so each activity
	 * instance retries through relogin at most once.
	 */
	private boolean reconnectPending;
	// 呼叫中的总布局
	private RelativeLayout connectingLayout;
	// 通话结束的总布局
	private RelativeLayout connectedEndLayout;
	private RelativeLayout unconnectedEndLayout;
	private TextView connectedBackText;
	// 通话结束 页面语音回拨按钮
	TextView voiceCallText;
	private TextView unconnectedBackText;
	private TextView callAgainText;
	// 挂断
	Button endButton;
	// 通话中顶部布局
	LinearLayout topInfoLayout;
	// 通话中bg image
	RecordView recordView;
	float touchX;
	float touchY;
	// 拨号盘的总布局
	private RelativeLayout keyboardLayout;
	// 显示头像
	private TextView photoText;
	private VoiceEngine voiceEngine;
	// 通话中部底部布局
	private RelativeLayout middleLayout;
	// 挂断中间按钮
	private ImageView hangUpButton;
	// 订票布局
	private View orderTicketView;
	/**
	 * Posted by startTimeoutTimer for outgoing calls, and removed when the call is answered,
	 * rejected or ended.
	 */
	private Runnable timeoutTask;
	ProximitySensorManager callHelper;
	// 呼出的渐变黑布局
	View blackView;
	private View touchView;
	/**
	 * Blacklist lookup, used only by shouldSubmitCall.
	 */
	private BlacklistManager settingsStore;
	/**
	 * Not read or written anywhere in this class.
	 */
	String pendingTicketId;
	/**
	 * Becomes true only when an outgoing call ends while remoteUnanswered is set. It gates
	 * shouldOfferSms.
	 */
	private boolean redialAllowed;
	/**
	 * Set by onCallRejected, and read in onCallEnded to tell an unanswered call from a system
	 * hang-up.
	 */
	private boolean remoteUnanswered;
	/**
	 * Set for outgoing numbers ending in 95105105. finishCall then shows the ticket panel instead
	 * of the usual end screen.
	 */
	private boolean trainCall;
	/**
	 * Set by showOrderTicket, so that the hang-up button closes the activity instead of hanging up
	 * again.
	 */
	private boolean callFinished;
	ShareContentManager taskManager;
	private ContactManager contactRepository;
	private ImageView menuButton;
	// 回复短信布局
	private RelativeLayout replyLayout;
	// 接通后中部底部布局
	private RelativeLayout endLayout;
	// 接通前中部底部布局
	private RelativeLayout answerLayout;
	DownloadManagerHelper appStateManager;
	ShareChannel sharePlatform;
	private UApplication application;
	UCore eventCenter;
	UContact contact;
	String number;
	private String displayName;
	private String location;
	private int callType;
	/**
	 * Guards the end event so that only the first one per call is handled. initCallFromIntent
	 * clears it for a relogin retry or a new intent.
	 */
	private boolean callEndHandled = false;
	/**
	 * Set once finishCall has run for the current call. It makes finishCall and onCallEnded run
	 * only once, and tells onDestroy whether to hang up.
	 */
	private boolean callClosed = false;
	/**
	 * When true, finishCall shows the free-order dialog instead of the other end screens.
	 */
	boolean freeOrderPending = false;
	/**
	 * Set to the same text as REQ_TAG_SEND_SMS, but never read afterwards.
	 */
	private final String smsRequestTag;
	/**
	 * 回复信息内容
	 */
	String[] quickReplyTexts;
	/**
	 * Keys matched to quickReplyTexts by index, one for each of the four replies.
	 */
	String[] quickReplyKeys;
	List<AdsContentItem> adsItems;
	/**
	 * Becomes true only in onCallAnswered. It decides whether the end screen shows talk time and
	 * ads, or the redial options.
	 */
	private boolean answered;
	/**
	 * Set when the user taps redial on the end screen, so that the 608 event brings back the
	 * calling layout.
	 */
	private boolean redialing;
	/**
	 * Set on any tap of the hang-up button, before the call is ended.
	 */
	boolean userHungUp;
	private View.OnTouchListener voiceCallTouchListener;
	View.OnClickListener adClickListener;
	AdapterView.OnItemClickListener recommendItemClickListener;
	private AdapterView.OnItemClickListener replyItemClickListener;
	private View.OnTouchListener touchViewListener;
	private ProximitySensorManager.ProximityListener callEventListener;
	private AdapterView.OnItemClickListener shareItemClickListener;

	/**
	 * All listeners are built once with a reference to this activity, so they stay valid across
	 * onNewIntent re-initialisation.
	 */
	public CallActivity() {
		this.smsRequestTag = "req_tag_send_sms";
		this.quickReplyTexts = (new String[] { "现在不方便接听，稍后给你回复。",
				"现在不方便接听，稍后再联系我好吗？", "现在不方便接听，有什么事吗？",
				"我马上到。" });
		this.quickReplyKeys = new String[] { "quickreply_1", "quickreply_2",
				"quickreply_3", "quickreply_4" };
		this.adsItems = new ArrayList<AdsContentItem>();
		this.answered = false;
		this.redialing = false;
		this.userHungUp = false;
		this.voiceCallTouchListener = new RecordTouchListener(this);
		this.adClickListener = new AdsButtonClickListener(this);
		this.recommendItemClickListener = new AdsItemClickListener(this);
		this.replyItemClickListener = new CallSmsItemClickListener(this);
		this.touchViewListener = new CallTouchListener(this);
		this.callEventListener = new CallStateListener(this);
		this.shareItemClickListener = new ShareChannelItemClickListener(this);
	}

	/**
	 * Creates the keyguard lock on first use. It then disables the keyguard only if the flag shows
	 * it is still enabled, so repeated onResume calls don't stack disables. Any failure from the
	 * system service is printed and ignored.
	 */
	final void disableKeyguard() {
		try {
			if (keyguardManager == null) {
				keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				keyguardLock = keyguardManager.newKeyguardLock("lanveMex");
				keyguardDisabled = true;
			}
			if (keyguardDisabled) {
				keyguardLock.disableKeyguard();
				keyguardDisabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reverses disableKeyguard on pause. If disableKeyguard has never run, keyguardLock is null
	 * and the exception is caught here.
	 */
	private void reenableKeyguard() {
		try {
			if (!keyguardDisabled) {
				keyguardLock.reenableKeyguard();
				keyguardDisabled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the cached end-of-call picture ad only when both its image and target URL are
	 * non-empty. Before the dialog appears, it sends event 609, so the call state becomes
	 * STATE_ALERT.
	 */
	private void showAdDialog() {
		AdsContentItem adInfo = AdsCacheManager.getInstance()
				.getCallReleaseDialog();
		if (adInfo == null) {
			return;
		}

		String imgUrl = adInfo.getImgUrl();
		String targetUrl = adInfo.getTargetUrl().trim();

		if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(targetUrl)) {
			UCore.getInstance().notifyListeners(609, null);
			CustomDialog dialog = CustomDialog.showPicBanner(CallActivity.this,
					imgUrl, new AdClickListener(this, adInfo), null, true);
			if (dialog != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		}
	}

	/**
	 * Holds only for a mobile number, after an unanswered outgoing call, while the tell-number
	 * preference is on.
	 */
	private boolean shouldOfferSms() {
		return CommonUtils.isMobileNumber(number) && redialAllowed
				&& PreferencesUtil.isTellNumber();
	}

	/**
	 * Uses the hang-up SMS layout with its text and send button set for telling friends a new
	 * number. The dialog can't be closed by touching outside it, so the user must pick cancel or
	 * send.
	 */
	private void showSendSmsDialog() {
		UCore.getInstance().notifyListeners(609, null);
		CustomDialog customDialog = new CustomDialog(this,
				R.layout.layout_send_hung_sms);
		View contentView = customDialog.getContentView();
		TextView textView = ((TextView) contentView
				.findViewById(R.id.tv_send_sms));
		textView.setText(R.string.call_first_tell_number_desc);
		Button cancelButton = (Button) contentView
				.findViewById(R.id.btn_dialog_cancel);
		Button sendButton = (Button) contentView
				.findViewById(R.id.btn_dialog_send);
		sendButton.setText(R.string.call_tell_new_number);

		cancelButton.setOnClickListener(new DismissDialogListener(this,
				customDialog));
		sendButton.setOnClickListener(new TellFriendSmsListener(this));
		customDialog.setOnDismissListener(new DialogDismissListener(this));
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	/**
	 * Checked after an outgoing call connects. It queries the server only for mobile numbers that
	 * aren't blocked and aren't already known app users; a null contact counts as not a user.
	 */
	private boolean shouldSubmitCall() {
		return (contact == null || !contact.isLanvemexUser())
				&& CommonUtils.isMobileNumber(number)
				&& !settingsStore.isBlocked(number);

	}

	private void submitCall() {
		HttpApi.checkUser(this.number, new CheckPhoneCallback(this), null);
	}

	/**
	 * Requests tips with the key "gjdx". TipsCallback handles the result.
	 */
	final void requestTaskList() {
		HttpApi.getTips("gjdx", new TipsCallback(this), null);
	}

	/**
	 * Replaces the in-call controls with the ticket panel, and marks the call as finished so the
	 * hang-up button closes the screen.
	 */
	private void showOrderTicket() {
		callFinished = true;
		orderTicketView.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		middleLayout.setVisibility(View.VISIBLE);
		keyboardLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns a new list in the same order with the same item objects, nulls included. Items with
	 * no package name are left as they are. The item whose package equals pname gets the given
	 * state when both pname and state are non-empty. Every other item gets the button text from
	 * DownloadManagerHelper for its package. With a null pname, every item is refreshed from
	 * DownloadManagerHelper.
	 */
	private List<AdsContentItem> updateAdsState(List<AdsContentItem> items,
			String pname, String state) {
		List<AdsContentItem> result = new ArrayList<AdsContentItem>();
		for (int i = 0; i < items.size(); i++) {
			AdsContentItem item = items.get(i);
			if (item != null) {
				String apkPackageName = item.getApkPackageName();
				if (!TextUtils.isEmpty(apkPackageName)) {
					if (!TextUtils.isEmpty(pname) && !TextUtils.isEmpty(state)
							&& apkPackageName.equals(pname)) {
						item.setAppState(state);
					} else {
						item.setAppState(appStateManager.getButtonText(apkPackageName));
					}
				}
			}
			result.add(item);
		}
		return result;
	}

	/**
	 * Reports a successful invite SMS to the server. InviteGiftCallback handles the reply.
	 */
	private void requestInvite(int courtesy, int result, String number) {
		HttpApi.giveGift(courtesy, result, number, new InviteGiftCallback(this),
				null);
	}

	/**
	 * Offers to continue the call anyway or to switch to a callback. When context is not an
	 * Activity, nothing is shown and the call that led here is dropped.
	 */
	private static void showRecordPermissionDialog(Context context,
			final int type, final UContact contact, final String number) {
		if (context instanceof Activity) {
			UCore.getInstance().notifyListeners(609, null);
			CustomDialog dialog = CustomDialog.showAlertSimple(
					context,
					context.getString(R.string.call_no_record_permission_alert),
					context.getString(R.string.call_no_record_permission_desc), 3,
					context.getString(R.string.call_no_record_continue),
					new CallMenuClickListener(context, type, contact, number),
					context.getString(R.string.call_no_record_callback),
					new CallBackClickListener(number, contact, context), true);
			if (dialog != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		}
	}

	/**
	 * 按选择的渠道分享（QQ、微信朋友圈、微信好友、短信）
	 */
	void shareCallRecord(Channel channel) {
		// Picks the share action from sharePlatform, which grabTicket stores. A null channel or an
		// unmatched platform does nothing.
		if (channel != null) {
			if (sharePlatform == ShareChannel.QQ) {
				TaskManager.openPageForced(this, channel,
						TaskPage.CALL_ACTIVITY);
			} else if (sharePlatform == ShareChannel.WX_CIRCLE) {
				TaskManager.shareToWeChat(this, channel,
						TaskPage.CALL_ACTIVITY);
			} else if (sharePlatform == ShareChannel.WX_SESSION) {
				TaskManager.shareToWeChatCircle(this, channel,
						TaskPage.CALL_ACTIVITY);
			} else if (sharePlatform == ShareChannel.SMS) {
				TaskManager.openInvite(this, channel,
						TaskPage.CALL_ACTIVITY);
			}
		}
	}

	/**
	 * Asks whether to save the number to local contacts. The yes and no buttons each get the
	 * contact.
	 */
	private void promptAddContact(UContact contact, Context context) {
		if (contact != null) {
			String message = context
					.getString(R.string.call_add_unumber_to_local);
			UCore.getInstance().notifyListeners(609, null);
			CustomDialog dialog = CustomDialog.showConfirm(context,
					context.getString(R.string.dialog_btn_alert), message,
					context.getString(R.string.dialog_btn_yes),
					new CallOptionClickListener(this, contact),
					context.getString(R.string.dialog_btn_no),
					new CallOptionTimeClickListener(this, contact));
			if (dialog != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		}
	}

	/**
	 * Opens the call screen as an incoming call, using the application context. An empty number is
	 * ignored.
	 */
	public static void callContact(UContact contact, String number) {
		if (!TextUtils.isEmpty(number)) {
			launchCall(null, TYPE_INCOMING, contact, number, false);
		}
	}

	/**
	 * Handles the engine's end code once, as callClosed guards it, after the pending timeout is
	 * removed. An incoming call not yet connected is logged as missed (type 3) and the missed
	 * count goes up. For an outgoing call, code 1 means the other side hung up. Any other code is
	 * counted as unanswered or as a system hang-up. Codes 774 and 771 open the balance dialog. The
	 * rest look up a message in VOIPConfig.errMap, falling back to a generic failure text, which
	 * event 611 shows on the end button.
	 */
	private void onCallEnded(Integer code) {
		getHandler().removeCallbacks(timeoutTask);
		if (!callClosed) {
			// Auto-unboxing: a null code would throw here.
			int resultCode = code;
			AppLogger.info(TAG, resultCode + "resultCode");
			if (callType == TYPE_INCOMING) {// 被叫
				if (state != STATE_CONNECTED) {
					state = STATE_SELF_HUNG_UP;
					callRecord.setType(3);
					PreferencesUtil.incrementMissedCallCount();
				}
				voiceEngine.stopRing();
				ringHelper.setCallWakeLock(false);
				CommonUtils.playSoundWithSpeaker(R.raw.qav_video_close,
						speakerOn);
				finishCall();
			} else {// 主叫
				CommonUtils.playSoundWithSpeaker(R.raw.qav_video_close,
						speakerOn);
				// Code 1 ends the screen without the error text or the proximity cleanup below,
				// though finishCall unregisters the sensor anyway.
				if (resultCode == 1) {// 对方挂断
					EventReporter.onEventCount(this, "对方挂断", 1);
					finishCall();
				} else {
					if (remoteUnanswered) {// 对方无人接听
						EventReporter.onEventCount(this, "对方未接", resultCode);
						redialAllowed = true;
					} else {// 系统挂断
						EventReporter.onEventCount(this, "系统挂断", resultCode);
					}
					callHelper.unregister();
					if (blackView.getVisibility() == View.VISIBLE) {
						blackView.setVisibility(View.GONE);
					}
					// errMap is indexed by the engine's result code; a missing entry gives null,
					// which the empty check below replaces.
					String txt = VOIPConfig.errMap.get(resultCode);
					if (resultCode == 774) {// 欠费
						showInsufficientBalance(resultCode);
					} else if (resultCode == 771) {
						showInsufficientBalance(resultCode);
					} else {
						if (TextUtils.isEmpty(txt)) {
							txt = getString(R.string.alert_call_fail);
						}
						new EndCallClickListener(this);
						// Calling finishCall first lets it choose the end layout; the 611 text
						// then overwrites the end button label.
						if (shouldOfferSms()) {
							finishCall();
						} else {
							finishCall();
							UCore.getInstance().notifyListeners(611, txt);
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads the ad list from the cache each time, so any earlier updates to the list are
	 * replaced by cached objects. Nothing is redrawn when the cache list is empty or the adapter
	 * isn't built yet.
	 */
	private void updateAdItems(String packageName, String appState) {
		adsItems = AdsCacheManager.getInstance().getCallReleaseList();
		if (adsItems != null && !adsItems.isEmpty() && adsAdapter != null) {
			adsItems = updateAdsState(adsItems, packageName, appState);
			adsAdapter.setItems(adsItems);
		}
	}

	/**
	 * The incoming branch shows the answer controls, holds the wake lock, and rings unless the
	 * mute time preference is active. Quick replies are offered for mobile numbers, or for service
	 * numbers whose contact is an app user. The other branch shows the in-call menu and dial pad,
	 * and hides the answer and reply areas.
	 */
	private void updateCallLayout(boolean isIncoming) {
		if (isIncoming) {
			connectedEndLayout.setVisibility(View.GONE);
			unconnectedEndLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);

			ringHelper.setCallWakeLock(true);
			if (!PreferencesUtil.isInMuteTime()) {
				voiceEngine.startRing();
			}

			menuLayout.setVisibility(View.INVISIBLE);
			dialpadButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			if ((CommonUtils.isMobileNumber(number))
					|| (CommonUtils.isServiceNumber(number) && contact != null && contact
							.isLanvemexUser())) {
				replyLayout.setVisibility(View.VISIBLE);
			} else {
				replyLayout.setVisibility(View.GONE);
			}

			answerLayout.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.VISIBLE);
			answerButton.setVisibility(View.GONE);
			dialpadButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			replyLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Plain outgoing call without the redial flag.
	 */
	public static boolean startCall(Context context, UContact contact,
			String number) {
		return placeCall(context, contact, number, false);
	}

	/**
	 * Routes a dialled number. An empty number shows an error. "*#06#" shows the user agent.
	 * "950130000" goes to the system dialer. Numbers that are not mobile, not service and don't
	 * start with 0 are rewritten or offered to the system dialer. Everything else uses the in-app
	 * call only when the network is up, not on 3G, and UCore is ready; otherwise the system dialer
	 * is used. Every path returns false.
	 */
	public static boolean placeCall(Context context, UContact contact,
			String number, boolean reDial) {
		if (TextUtils.isEmpty(number)) {
			CustomDialog.showMessage(
					context,
					context.getString(R.string.call_fail_title),
					context.getString(R.string.alert_null_number));
		} else if (number.equals("*#06#")) {
			CustomDialog.showMessage(
					context,
					context.getString(R.string.version_info_title),
					AppInfo.getUserAgent());
		} else if (number.equals("950130000")) {
			CommonUtils.callNumber(context, "950130000");
		} else if (!CommonUtils.isMobileNumber(number)
				&& !CommonUtils.isServiceNumber(number)
				&& !number.startsWith("0")) {
			// A short number gets the saved default zone in front and is routed again. For
			// example, zone 010 followed by the short number becomes one number starting 010. With
			// no zone saved, the user is asked to add one.
			if (CommonUtils.isShortNumber(number)) {
				String areaCode = PreferencesUtil.getDefaultZone();
				if (TextUtils.isEmpty(areaCode)) {
					CustomDialog.showConfirm(context,
							context.getString(R.string.call_fail_title),
							context.getString(R.string.show_dial_rule),
							context.getString(R.string.dialog_btn_add_areacode),
							new SetDefaultZoneClickListener(context, areaCode),
							context.getString(R.string.dialog_btn_cancel), null);
				} else {
					startCall(context, contact, new StringBuffer()
							.append(areaCode).append(number).toString());
				}
			} else if (number.startsWith("86")) {
				// strip 86 prefix
				startCall(context, contact, number.substring(2));
			} else {
				CustomDialog.showConfirm(context, number,
						context.getString(R.string.show_dial_os_call),
						context.getString(R.string.dial_os_call),
						new CopyTextClickListener(context, number),
						context.getString(R.string.dialog_btn_cancel), null);
			}
		} else if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.is3G()
				&& UCore.getInstance().isReady()) {
			launchCall(context, TYPE_OUTGOING, contact, number, reDial);
		} else {
			CommonUtils.callNumber(context, number);
		}
		return false;
	}

	/**
	 * The code is not used; 774 and 771 both show the same balance message.
	 */
	private void showInsufficientBalance(int code) {
		showPayDialog(getString(R.string.call_byyingbi_notenough), false);
	}

	/**
	 * Reports a successful callback SMS to the server. ShareGiftCallback handles the reply.
	 */
	private void requestCallBack(int courtesy, int result, String number) {
		HttpApi.giveGift(courtesy, result, number,
				new ShareGiftCallback(this), null);
	}

	/**
	 * Event 608 is sent first, so an end screen on redial returns to the calling layout. A call to
	 * the user's own number is refused with a toast. A null context is replaced by the application
	 * context, which is why the intent sets FLAG_ACTIVITY_NEW_TASK: starting an activity from a
	 * non-Activity context needs that flag. An outgoing redial is stopped for the
	 * record-permission dialog when recording is unsupported.
	 */
	static void launchCall(Context context, int type, UContact contact,
			String phoneNumber, boolean reDial) {
		UCore.getInstance().notifyListeners(608, null);
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (phoneNumber.equals(PreferencesUtil.getUserNumber())) {
				ToastUtil
						.showMessageRes(R.string.call_cannt_dial_self_number);
			} else {
				if (context == null) {
					context = UApplication.getInstance()
							.getApplicationContext();
				}
				if (type == TYPE_OUTGOING) {
					// 没有录音权限
					if (!AudioSupportChecker.isRecordingSupported() && reDial) {
						showRecordPermissionDialog(context, type, contact,
								phoneNumber);
						return;
					}
					// Only outgoing calls that get past the permission check are stored as the
					// recent call.
					PreferencesUtil.setRecentCalllog(phoneNumber);
				}
				// These three extras are the keys initCallFromIntent reads back.
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putString("number", phoneNumber);
				bundle.putSerializable("contact", contact);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(context, CallActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				context.startActivity(intent);
			}

		}
	}

	/**
	 * The first key pressed adds a dash after the shown number, and later keys append directly.
	 * For example, "X" becomes "X-1" and then "X-12". Only the first character of digit is played
	 * as a tone; the whole string goes out with event 0x87.
	 */
	private void appendDigit(String digit) {
		String text = phoneText.getText().toString();
		if (text.contains("-")) {
			phoneText.setText(text + digit);
		} else {
			phoneText.setText(text + "-" + digit);
		}
		voiceEngine.playKeyTone(digit.charAt(0));
		eventCenter.dispatchEvent(0x87, digit);
	}

	/**
	 * The left button only closes the dialog, while the right one opens recharge through
	 * CallRechargeClickListener.
	 */
	private void showPayDialog(String message, boolean isNotInstallOffer) {
		UCore.getInstance().notifyListeners(609, null);
		CustomDialog dialog = CustomDialog.showConfirm(this, null, message,
				getString(R.string.pay_back), null,
				getString(R.string.pay_to_charge),
				new CallRechargeClickListener(this));
		if (dialog != null) {
			dialog.setOnDismissListener(dismissListener);
		}
	}

	/**
	 * Resets every per-call flag, because onNewIntent and the relogin retry both call this on the
	 * same instance. reconnectPending is not reset here. An empty or self number finishes the
	 * activity. The name and location are then resolved, the call log is started, and the outgoing
	 * or incoming branch sets up the layout.
	 */
	private void initCallFromIntent() {
		callFinished = false;
		callClosed = false;
		remoteUnanswered = false;
		redialAllowed = false;
		trainCall = false;
		freeOrderPending = false;
		callEndHandled = false;
		answered = false;
		userHungUp = false;
		redialing = false;
		callHelper.register();
		duration = 0;
		Bundle bundle = getIntent().getExtras();
		number = bundle.getString("number");
		if (!TextUtils.isEmpty(number)) {
			// Normalising can empty the number, which is checked again just below.
			number = CommonUtils.normalizePhoneNumber(number);
			if (TextUtils.isEmpty(number)) {
				finish();
				return;
			}
			if (number.equals(PreferencesUtil.getUserNumber())) {
				ToastUtil
						.showMessageRes(R.string.call_cannt_dial_self_number);
				finish();
				return;
			}
			if (CommonUtils.isMobileNumber(number)) {
				getHandler().postDelayed(new CallActivityRunnable(this), 200L);
			}
			phoneText.setText(number);
			// The location is shown only when no contact name is shown, the number doesn't start
			// with 95013, and the lookup didn't return "未知".
			location = PhoneAreaLookup.getInstance().getLocation(number);
			contact = (UContact) bundle.getSerializable("contact");

			if (contact == null) {
				// When the launcher passed no contact, the local address book is searched by
				// number.
				contact = contactRepository.findContactByPhone(number);
			}
			callType = bundle.getInt("type");
			// state starts as the call type, which the relogin check in onEvent relies on.
			state = callType;
			if (contact != null) {
				displayName = contact.getName();
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(displayName);
				CommonUtils.setContactAvatar(contact, photoText);
			} else {
				displayName = number;
				nameText.setVisibility(View.GONE);
				CommonUtils.setContactAvatar((UContact) null, photoText);
			}
			if (number.startsWith("95013") || "未知".equals(location)) {
				addressText.setVisibility(View.GONE);
			} else {
				if (nameText.getVisibility() != View.VISIBLE) {
					addressText.setVisibility(View.VISIBLE);
				} else {
					addressText.setVisibility(View.GONE);
				}
			}

			addressText.setText(location);
			keyboardLayout.setVisibility(View.GONE);
			// A cancelled java.util.Timer can't schedule again, so each call gets a fresh Timer
			// and task and the old one is stopped.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new UiTimerTask(this);
			callRecord = new UCallLog();
			long now = System.currentTimeMillis();
			// The current time in milliseconds is also stored, as text, in the contact-name field.
			callRecord.setContactName(String.valueOf(now));
			callRecord.setTime(now);

			callRecord.setNumber(number);
			callRecord.setNumberArea(location);
			callRecord.setMatchedContact(contact);
			// Lookup state 1 when on Wi-Fi, otherwise 2.
			callRecord
					.setLookupState(NetworkUtils.isWifiConnected(this) ? 1 : 2);
			// Call log types used here: 1 outgoing, 2 incoming, and 3 set later for a missed
			// incoming call.
			if (callType == TYPE_OUTGOING) { // 去電
				// Mute stays disabled until onCallAnswered enables it.
				muteButton.setClickable(false);
				muteButton.setImageResource(R.drawable.img_mute_press);
				application.setCallState(displayName, TYPE_OUTGOING);
				callRecord.setType(1);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.call_state_calling);
				answerButton.setVisibility(View.GONE);
				updateCallLayout(false);
				startTimeoutTimer();
				eventCenter.dispatchEvent(0x82, number);

				if (number.endsWith("95105105")) {
					toggleKeyboard();
					photoText
							.setBackgroundResource(R.drawable.img_train_photo);
					trainCall = true;
				}
			} else {// 來電
				application.setCallState(displayName, TYPE_INCOMING);
				callRecord.setType(2);
				statusText.setVisibility(View.VISIBLE);
				if (NetworkUtils.isWifiConnected(this)) {
					statusText.setText(R.string.call_state_receive_wifi);
				} else {
					statusText.setText(R.string.call_state_receive_3G);
				}
				answerButton.setVisibility(View.VISIBLE);
				updateCallLayout(true);
			}

			recordView.setDuration(90);
			recordView.setRoundBg(R.drawable.img_recordview_callpage);
			if (contact != null) {
				recordView.setContact(contact, contact.getUid(), number);
			} else {
				recordView.setContact(null, null, number);
			}
			topInfoLayout.setVisibility(View.VISIBLE);
			recordView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * postDelayed takes milliseconds, so 0xc350 is 50000 ms, a 50-second limit for an outgoing
	 * call to be answered.
	 */
	private void startTimeoutTimer() {
		timeoutTask = new CallTimeoutRunnable(this);
		getHandler().postDelayed(timeoutTask, 0xc350);
	}

	/**
	 * Local answer of an incoming call. It stops the ring and wake lock, marks the call connected,
	 * and sends event 136 to the engine. It does not set answered; only onCallAnswered does that.
	 */
	private void answerCall() {
		if (callType == TYPE_INCOMING) {
			voiceEngine.stopRing();
			ringHelper.setCallWakeLock(false);
		}

		application.setCallState(displayName, CallActivity.STATE_CONNECTED);
		state = CallActivity.STATE_CONNECTED;

		eventCenter.dispatchEvent(136, null);
		updateCallLayout(false);
		startCallTimer();
	}

	/**
	 * Sends the hang-up event, closes the screen through finishCall, then refreshes the remaining
	 * call time.
	 */
	final void hangUpSelf() {
		if (callType == TYPE_INCOMING) {
			voiceEngine.stopRing();
			ringHelper.setCallWakeLock(false);
		}
		eventCenter.dispatchEvent(0x85, null);
		finishCall();
		UserBusinessManager.loadSurplusTime((String) null);
	}

	// 格式化通话时间
	private String formatDuration() {
		// Example: 125 s gives "02:05", and 6005 s gives 100 min 5 s, printed as "100:05" with the
		// three-digit pattern.
		int minute = duration / 60;
		int second = duration % 60;

		String text = "";
		if (minute < 100) {
			text = String.format("%02d:%02d", minute, second);
		} else {
			text = String.format("%03d:%02d", minute, second);
		}
		return text;
	}

	/**
	 * Adds one second and shows the new time.
	 */
	final void incrementDuration() {
		duration++;
		final String text = formatDuration();
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(text);
	}

	/**
	 * Schedules the timer task every 1000 ms after a first 1000 ms delay. After finishCall cancels
	 * and nulls the task, this does nothing. java.util.Timer throws when a task is scheduled twice
	 * or the timer is cancelled; the catch keeps that from crashing the call.
	 */
	private void startCallTimer() {
		voiceEngine.callOKVibrator(true);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("00:00");
		if (timer != null) {
			if (timerTask != null) {
				try {
					timer.schedule(timerTask, 1000, 1000);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
		}
	}

	/**
	 * The proximity sensor and black cover are always released, even on repeat calls. The rest
	 * runs once per call. It stops the timer, shows talk time or "已挂断"/"未接通", saves and sends the
	 * call log, then picks the next screen in this order: ticket panel, free-order dialog, SMS
	 * offer, add-contact prompt for an addable contact with talk time above 0, or the plain end
	 * layout.
	 */
	final void finishCall() {
		callHelper.unregister();
		if (blackView.getVisibility() == View.VISIBLE) {
			blackView.setVisibility(View.GONE);
		}
		if (!callClosed) {
			callClosed = true;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (answered) {// 通话中挂断
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(formatDuration());// 设置计时时间
			} else {
				if (callType == TYPE_INCOMING) {
					statusText.setVisibility(View.GONE);
					statusText.setText("");
					endButton.setText("已挂断");
				} else if (callType == TYPE_OUTGOING) {// 未接通
					statusText.setVisibility(View.GONE);
					statusText.setText("");
					endButton.setText("未接通");
				} else {
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(formatDuration());// 设置计时时间
				}
			}
			callRecord.setDuration(duration);
			callRecord.setNumberArea(location);
			eventCenter.dispatchEvent(0x12f, callRecord);
			ChatMessage.send(callRecord);
			// The ticket flow also removes the outgoing timeout, so it can't fire after the panel
			// is shown.
			if (trainCall) {
				if (timeoutTask != null) {
					getHandler().removeCallbacks(timeoutTask);
				}
				showOrderTicket();
			} else if (freeOrderPending) {
				showFreeOrderDialog();
			} else if (shouldOfferSms()) {
				showSendSmsDialog();
			} else if (CommonUtils.isAddableNumber(contact)
					&& duration > 0) {
				promptAddContact(contact, this);
			} else {
				showUnconnectedEnd();
			}
		}
	}

	/**
	 * Marks the call ended, then shows one of two end layouts. After an answered call it shows the
	 * ad dialog, the refreshed ad list and the connected end layout. Otherwise it shows redial
	 * options: voice callback for mobile or service numbers only, and a "回电" or "重拨" button
	 * depending on call type.
	 */
	final void showUnconnectedEnd() {
		application.setCallState(displayName, STATE_ENDED);
		connectingLayout.setVisibility(View.GONE);
		if (answered) {
			showAdDialog();
			updateAdItems(null, null);
			connectedEndLayout.setVisibility(View.VISIBLE);
			unconnectedEndLayout.setVisibility(View.GONE);
		} else {
			connectedEndLayout.setVisibility(View.GONE);
			unconnectedEndLayout.setVisibility(View.VISIBLE);
			if ((CommonUtils.isMobileNumber(number))
					|| CommonUtils.isServiceNumber(number)) {
				voiceCallText.setVisibility(View.VISIBLE);
			} else {
				// 不显示语音回拨
				voiceCallText.setVisibility(View.INVISIBLE);
			}
			getResources().getDrawable(R.drawable.selector_btn_callpage_recall);
			if (callType == TYPE_INCOMING) {
				Drawable selector = getResources().getDrawable(
						R.drawable.selector_btn_callpage_callback);
				callAgainText.setCompoundDrawablesWithIntrinsicBounds(null,
						selector, null, null);
				callAgainText.setText("回电");
			} else {
				Drawable selector = getResources().getDrawable(
						R.drawable.selector_btn_callpage_recall);
				callAgainText.setCompoundDrawablesWithIntrinsicBounds(null,
						selector, null, null);
				callAgainText.setText("重拨");
			}
		}

	}

	/**
	 * Runs on event 136. It marks the call answered, enables mute, cancels the answer timeout,
	 * starts counting seconds, and may check whether the number is an app user.
	 */
	private void onCallAnswered() {// 接通后的操作
		answered = true;
		muteButton.setClickable(true);
		muteButton.setImageResource(R.drawable.call_selector_menu_mute);
		getHandler().removeCallbacks(timeoutTask);
		application.setCallState(displayName, CallActivity.STATE_CONNECTED);
		state = CallActivity.STATE_CONNECTED;
		startCallTimer();
		if (shouldSubmitCall()) {
			submitCall();
		}
	}

	/**
	 * Runs on event 137. onCallEnded later uses remoteUnanswered to treat the end as unanswered
	 * and to allow the SMS offer.
	 */
	private void onCallRejected() {// 拨打电话被拒绝
		getHandler().removeCallbacks(timeoutTask);
		state = STATE_REMOTE_HUNG_UP;
		remoteUnanswered = true;
	}

	/**
	 * Flips the speaker each time; the icon and the engine always follow the new value.
	 */
	private void toggleSpeaker() {
		speakerOn = !speakerOn;
		if (speakerOn) {
			speakerButton.setImageResource(R.drawable.img_speaker_select);
		} else {
			speakerButton.setImageResource(R.drawable.call_selector_menu_speaker);
		}
		voiceEngine.setSpeaker(speakerOn);
	}

	/**
	 * Before the call connects, a tap only redraws the disabled icon and the mute state is left
	 * unchanged.
	 */
	private void toggleMute() {
		if (state != STATE_CONNECTED) {
			muteButton.setImageResource(R.drawable.img_mute_press);
		} else {
			muted = !muted;
			if (muted) {
				muteButton.setImageResource(R.drawable.img_mute_select);
			} else {
				muteButton.setImageResource(R.drawable.call_selector_menu_mute);
			}

			voiceEngine.setMute(muted);
		}
	}

	/**
	 * Opening the keypad closes the menu panel, so only one of the two shows at a time.
	 */
	private void toggleKeyboard() {
		if (keyboardLayout.getVisibility() == View.GONE) {
			keyboardLayout.setVisibility(View.VISIBLE);
			dialpadButton
					.setImageResource(R.drawable.btn_calling_keyboard_down_selector);
			if (menuLayout.getVisibility() == View.VISIBLE) {
				menuButton
						.setImageResource(R.drawable.call_menu_btn_selector);
				menuLayout.setVisibility(View.GONE);
			}
		} else {
			keyboardLayout.setVisibility(View.GONE);
			dialpadButton
					.setImageResource(R.drawable.call_selector_menu_selector);
		}
	}

	// 重拨时恢复呼叫中的布局
	private void showConnectedEnd() {
		if (redialing) {
			connectedEndLayout.setVisibility(View.GONE);
			unconnectedEndLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The four quick replies are added by index. The list dialog is 270 dp wide, converted to
	 * pixels.
	 */
	private void showReplyOptions() {

		SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter(this);
		adapter.addItem(0, quickReplyTexts[0]);
		adapter.addItem(1, quickReplyTexts[1]);
		adapter.addItem(2, quickReplyTexts[2]);
		adapter.addItem(3, quickReplyTexts[3]);
		int windowWidth = CommonUtils.dpToPx(this, 270);
		AppLogger.info(TAG, "width:" + windowWidth);
		CustomDialog.showTitledListDialog(this, "", adapter,
				replyItemClickListener, null, null, null, null, true,
				windowWidth);
	}

	/**
	 * Opening the menu closes the keypad; toggleKeyboard does the reverse.
	 */
	private void toggleMenu() {
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.INVISIBLE);
			menuButton.setImageResource(R.drawable.call_menu_btn_selector);
		} else {
			if (keyboardLayout.getVisibility() == View.VISIBLE) {
				dialpadButton
						.setImageResource(R.drawable.call_selector_menu_selector);
				keyboardLayout.setVisibility(View.GONE);
			}
			menuLayout.setVisibility(View.VISIBLE);
			menuButton
					.setImageResource(R.drawable.btn_calling_menu_down_selector);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_call2;
	}

	/**
	 * Does nothing without network, as checkNetworkOrAlert shows its own alert. Otherwise it
	 * stores the chosen platform for shareCallRecord and requests the share text.
	 */
	public void grabTicket(ShareChannel shareChannel) {
		if (NetworkUtils.checkNetworkOrAlert(this)) {

			showLoading(getString(R.string.call_order_ticket_sharing));
			this.sharePlatform = shareChannel;
			HttpApi.getActivityTip("qiangpiao", 2, this.sharePlatform,
					new ShareMsgCallback(this), null);
		}
	}

	/**
	 * Dispatches UCore events. 107 re-runs setup after a relogin this screen asked for. 134 ends
	 * the call, or asks for relogin once when an outgoing call that never connected fails with
	 * 256, 257 or 769. 136 and 137 mark answer and rejection. 430 to 435 update ad download
	 * labels. 607 closes the screen. 608 restores the calling layout on redial. 609 and 610 set
	 * the alert or ended state. 611 shows an error text on the end button.
	 */
	@Override
	public void onEvent(Object sender, int eventId, Object param) {
		switch (eventId) {
		case 107: // 重新登录的回调
			if (reconnectPending) {
				AppLogger.info(TAG, "u_LOGIN_SUCCESS AND RE CALL ");
				initCallFromIntent();
			}
			break;
		case 134: // 挂断
			if (!callEndHandled) {
				callEndHandled = true;
				Integer resultCode = (Integer) param;
				// After a relogin request, the break skips onCallEnded; the retried call clears
				// callEndHandled for its own end event.
				if (state == TYPE_OUTGOING
						&& CommonUtils.containsInt(resultCode.intValue(),
								new int[] { 256, 257, 769 })
						&& !reconnectPending) {
					AppLogger.info(TAG, "U_CALL_END AND RELOGIN ");
					reconnectPending = true;
					eventCenter.dispatchEvent(106, null);
					break;
				}
				AppLogger.info(TAG, "onCall end");
				onCallEnded(resultCode);
			}
			break;
		case 136: // 对方接听
			onCallAnswered();
			break;
		case 137: // 对方拒绝
			onCallRejected();
			break;
		case 430:
			if (param != null) {
				updateAdItems(((GamePackage) param).getPakcageName(),
						"UNDOWNLOAD");
			}
			break;
		case 431:
			if (param != null) {
				updateAdItems(((GamePackage) param).getPakcageName(), "打开");
			}
			break;
		case 432:
			if (param != null) {
				updateAdItems(((GamePackage) param).getPakcageName(), "安装");
			}
			break;
		case 433:
			if (param != null) {
				updateAdItems(((GamePackage) param).getPakcageName(),
						"UNDOWNLOAD");
			}
			break;
		case 435:
			if (param != null) {
				updateAdItems((String) param, "下载中...");
			}
			break;
		case 607:
			finish();
			break;
		case 608:
			showConnectedEnd();
			break;
		case 609:
			application.setCallState(displayName,
					CallActivity.STATE_ALERT);
			break;
		case 610:
			application.setCallState(displayName, STATE_ENDED);
			break;
		case 611:
			if (endButton != null && param != null) {
				String message = (String) param;
				if (!TextUtils.isEmpty(message)) {
					endButton.setText(message);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the base container's side margins and padding so the call layout fills the width. It
	 * also binds the views and connects the ad list to its adapter and click listeners.
	 */
	@Override
	protected void initViews() {

		setTitleBarVisible(false);
		LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		containerLayoutParams.leftMargin = 0;
		containerLayoutParams.rightMargin = 0;
		container.setPadding(0, 0, 0, 0);

		nameText = (TextView) findViewById(R.id.tv_call_name);
		addressText = (TextView) findViewById(R.id.tv_call_address);
		phoneText = (TextView) findViewById(R.id.tv_call_phone);
		statusText = (TextView) findViewById(R.id.tv_call_status);
		photoText = (TextView) findViewById(R.id.tv_call_photo);
		menuLayout = (RelativeLayout) findViewById(R.id.ll_call_menu);
		muteButton = (ImageView) findViewById(R.id.iv_call_menu_mute);
		speakerButton = (ImageView) findViewById(R.id.iv_call_menu_speaker);
		contactsButton = (ImageView) findViewById(R.id.iv_call_menu_contacts);
		dialpadButton = (ImageView) findViewById(R.id.iv_call_menu_dialpad);
		answerButton = (ImageView) findViewById(R.id.iv_call_middle_answer);
		keyboardLayout = (RelativeLayout) findViewById(R.id.rl_call_keyboard);
		middleLayout = (RelativeLayout) findViewById(R.id.ll_call_middle);
		blackView = findViewById(R.id.rl_call_blackview);
		touchView = findViewById(R.id.view_call_touch);
		orderTicketView = findViewById(R.id.include_order_ticket);
		menuButton = (ImageView) findViewById(R.id.iv_call_menu_btn);
		replyLayout = (RelativeLayout) findViewById(R.id.rl_call_reply_message_layout);
		endLayout = (RelativeLayout) findViewById(R.id.rl_call_middle_end_layout);
		answerLayout = (RelativeLayout) findViewById(R.id.rl_call_middle_answer_layout);
		connectingLayout = (RelativeLayout) findViewById(R.id.rl_call);
		connectedEndLayout = (RelativeLayout) findViewById(R.id.rl_call_connected_end);
		unconnectedEndLayout = (RelativeLayout) findViewById(R.id.rl_call_unconnected_end);
		connectedBackText = (TextView) findViewById(R.id.tv_call_connected_back_noads);
		unconnectedBackText = (TextView) findViewById(R.id.tv_call_unconnected_back);
		callAgainText = (TextView) findViewById(R.id.tv_call_unconnected_call_again);
		voiceCallText = (TextView) findViewById(R.id.tv_call_unconnected_yuyin);
		endButton = (Button) findViewById(R.id.btn_call_unconnected_end);
		recommendList = (ScrollListView) this
				.findViewById(R.id.lv_recommends);
		topInfoLayout = (LinearLayout) this
				.findViewById(R.id.ll_top_callinfo);
		recordView = (RecordView) this.findViewById(R.id.record_view);// 通话背景
		voiceCallText.setOnTouchListener(voiceCallTouchListener);
		// 初始化-适配器和监听器
		adsAdapter = new RecommendAdapter(this);
		recommendList.setAdapter(adsAdapter);
		recommendList.setOnItemClickListener(recommendItemClickListener);
		adsAdapter.setClickListener(adClickListener);
	}

	/**
	 * Needed for onEvent to receive the call events.
	 */
	@Override
	public void registerListener() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);
	}

	/**
	 * Sends every keypad, answer, hang-up, menu, ticket-panel and end-screen button to onClick.
	 */
	public void initTitleBar() {
		findViewById(R.id.iv_call_d_one).setOnClickListener(this);
		findViewById(R.id.iv_call_d_two).setOnClickListener(this);
		findViewById(R.id.iv_call_d_three).setOnClickListener(this);
		findViewById(R.id.iv_call_d_four).setOnClickListener(this);
		findViewById(R.id.iv_call_d_five).setOnClickListener(this);
		findViewById(R.id.iv_call_d_six).setOnClickListener(this);
		findViewById(R.id.iv_call_d_seven).setOnClickListener(this);
		findViewById(R.id.iv_call_d_eight).setOnClickListener(this);
		findViewById(R.id.iv_call_d_nine).setOnClickListener(this);
		findViewById(R.id.iv_call_d_zero).setOnClickListener(this);
		findViewById(R.id.iv_call_d_star).setOnClickListener(this);
		findViewById(R.id.iv_call_d_pound).setOnClickListener(this);
		findViewById(R.id.iv_call_middle_answer).setOnClickListener(this);
		findViewById(R.id.iv_call_middle_end).setOnClickListener(this);
		hangUpButton = (ImageView) findViewById(R.id.iv_call_middle_end);
		findViewById(R.id.iv_call_menu_mute).setOnClickListener(this);
		findViewById(R.id.iv_call_menu_contacts).setOnClickListener(this);
		findViewById(R.id.iv_call_menu_dialpad).setOnClickListener(this);
		findViewById(R.id.iv_call_menu_speaker).setOnClickListener(this);
		findViewById(R.id.rl_order_ticket_secret).setOnClickListener(this);
		findViewById(R.id.rl_order_ticket_redial).setOnClickListener(this);
		findViewById(R.id.rl_order_ticket_order_share)
				.setOnClickListener(this);
		blackView.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
		connectedBackText.setOnClickListener(this);
		callAgainText.setOnClickListener(this);
		unconnectedBackText.setOnClickListener(this);
	}

	/**
	 * After more than 300 seconds of talk, the five-minute text replaces the free-order text. For
	 * example, 301 s picks the five-minute message and 300 s keeps the free-order one.
	 */
	public void showFreeOrderDialog() {
		String message = getString(R.string.call_present_free_this_order);
		String text = duration > 300 ? getString(R.string.call_present_5_minute)
				: message;

		CustomDialog customDialog = new CustomDialog(this,
				R.layout.layout_send_hung_sms);

		View contentView = customDialog.getContentView();
		((TextView) contentView.findViewById(R.id.tv_send_sms)).setText(text);
		Button cancelButton = (Button) contentView
				.findViewById(R.id.btn_dialog_cancel);
		Button sendButton = (Button) contentView
				.findViewById(R.id.btn_dialog_send);

		cancelButton.setOnClickListener(new DialogDismissClickListener(this,
				customDialog));
		sendButton.setOnClickListener(new InviteSmsClickListener(this));
		customDialog.setOnDismissListener(new CallDismissListener(this));
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	/**
	 * Offers four share targets. The int passed with each item is the key given to the adapter,
	 * which differs from the order of the add calls.
	 */
	public void showShareDialog() {
		ShareItem shareItem = new ShareItem(R.drawable.img_more_task_qq,
				getString(R.string.share_qq));
		ShareItem wxShareItem = new ShareItem(R.drawable.img_more_task_wxcircle,
				getString(R.string.share_wx_circle));
		ShareItem wxFriendShareItem = new ShareItem(
				R.drawable.img_more_task_wxsession,
				getString(R.string.share_wx_friend));
		ShareItem inviteItem = new ShareItem(
				R.drawable.img_more_task_invitefriend,
				getString(R.string.share_to_contact));

		ShareAdapter adapter = new ShareAdapter(this);
		adapter.addItem(0, inviteItem);
		adapter.addItem(2, wxShareItem);
		adapter.addItem(3, wxFriendShareItem);
		adapter.addItem(1, shareItem);

		int width = CommonUtils.dpToPx(this, 280);
		CustomDialog.showTitledListDialog(this, null, adapter,
				shareItemClickListener, null, null, null, null, false, width);

	}

	/**
	 * Handles the buttons set up in initTitleBar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_call_connected_back_noads:// 通话之后返回
		case R.id.tv_call_unconnected_back:// 通话之后返回
			finish();
			break;
		case R.id.tv_call_unconnected_call_again:// 重新拨号
			// Setting redialing before startCall lets the 608 event sent by launchCall bring back
			// the calling layout.
			redialing = true;
			startCall(this, null, number);
			break;
		case R.id.iv_call_menu_dialpad:// 拨号盘
			toggleKeyboard();
			break;
		case R.id.iv_call_menu_btn: // 菜单开关
			toggleMenu();
			break;

		case R.id.iv_call_middle_end: // 挂断
			// Once the ticket panel has been shown, this button closes the screen instead of
			// hanging up a second time.
			userHungUp = true;
			if (callFinished) {
				finish();
			} else {
				EventReporter.onEventCount(this, "自己挂断", 1);
				hangUpSelf();
			}
			break;
		case R.id.iv_call_middle_answer:
			answerLayout.setVisibility(View.GONE);
			answerCall();
			break;
		case R.id.rl_call_reply_message_layout: // 快速回复
			showReplyOptions();
			break;
		case R.id.iv_call_d_one: // 1
			appendDigit("1");
			break;
		case R.id.iv_call_d_two: // 2
			appendDigit("2");
			break;
		case R.id.iv_call_d_three: // 3
			appendDigit("3");
			break;
		case R.id.iv_call_d_four: // 4
			appendDigit("4");
			break;
		case R.id.iv_call_d_five: // 5
			appendDigit("5");
			break;
		case R.id.iv_call_d_six: // 6
			appendDigit("6");
			break;
		case R.id.iv_call_d_seven: // 7
			appendDigit("7");
			break;
		case R.id.iv_call_d_eight: // 8
			appendDigit("8");
			break;
		case R.id.iv_call_d_nine: // 9
			appendDigit("9");
			break;
		case R.id.iv_call_d_star: // *
			appendDigit("*");
			break;
		case R.id.iv_call_d_zero: // 0
			appendDigit("0");
			break;
		case R.id.iv_call_d_pound: // #
			appendDigit("#");
			break;
		case R.id.iv_call_menu_mute: // 静音开关
			toggleMute();
			break;
		case R.id.iv_call_menu_speaker: // 扬声器开关
			toggleSpeaker();
			break;
		case R.id.iv_call_menu_contacts: // 通讯录
			Intent intentContacts = new Intent(this, FriendsActivity.class);
			intentContacts.putExtra("show_contacts_from_callview", true);
			startActivity(intentContacts);
			break;
		case R.id.rl_order_ticket_secret:
			String url = PreferencesUtil.getSnatchTicketUrl();
			if (!TextUtils.isEmpty(url)) {
				AppLinkHandler.openInBrowser(this, url);
			}
			break;
		case R.id.rl_order_ticket_redial:
			startCall(this, null, number);
			break;
		case R.id.rl_order_ticket_order_share:
			showShareDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Window flags let the call screen show over the lock screen and dismiss the keyguard, full
	 * screen. They are added before super.onCreate because requestWindowFeature must come before
	 * content is set. Shared services and the proximity helper are created before
	 * initCallFromIntent, which uses them.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(bundle);
		// Orientation is locked for every brand except the one named here.
		if (!Build.BRAND.equalsIgnoreCase("archos")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		settingsStore = BlacklistManager.getInstance();
		ringHelper = new WakeLockManager();
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		taskManager = ShareContentManager.getInstance();
		contactRepository = ContactManager.getInstance();
		touchView.setOnTouchListener(touchViewListener);
		application = UApplication.getInstance();
		eventCenter = UCore.getInstance();
		voiceEngine = VoiceEngine.getInstance(this);
		callHelper = new ProximitySensorManager(application,
				callEventListener);
		appStateManager = DownloadManagerHelper.getInstance();
		initTitleBar();
		initCallFromIntent();
	}

	/**
	 * If the screen closes while a call is still open, hangUpSelf ends it so the log is saved. The
	 * timers, wake lock and sensor are then released, whatever the call state.
	 */
	@Override
	protected void onDestroy() {
		HttpApi.removeRequest(REQ_TAG_SEND_SMS);
		CommonUtils.cancelCallNotification();
		// The tell-number preference only lasts for one call screen.
		if (PreferencesUtil.isTellNumber()) {
			PreferencesUtil.setIsTellNumber(false);
		}
		application.setCallState(displayName, STATE_ENDED);
		getHandler().removeCallbacks(timeoutTask);
		if (!callClosed && callRecord != null) {
			hangUpSelf();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		ringHelper.setCallWakeLock(false);
		callHelper.unregister();
		super.onDestroy();
	}

	/**
	 * Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

	/**
	 * Back never leaves a live call: it reaches the end check, which closes the screen only when
	 * an end layout is visible, and returns true. Volume keys that the engine doesn't handle take
	 * the same path. Home, menu and search are consumed only when overlayView is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			if (overlayView != null) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP: // 调大音量键
			if (voiceEngine.adjustVolume(true)) {
				return true;
			}
			if (voiceEngine.adjustVolume(false)) {
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN: // 减小音量键
			if (voiceEngine.adjustVolume(false)) {
				return true;
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		if (connectedEndLayout.getVisibility() == View.VISIBLE
				|| unconnectedEndLayout.getVisibility() == View.VISIBLE) {
			finish();
		}
		return true;
	}

	/**
	 * A new launch while this screen exists replaces the intent and re-runs setup for the new
	 * number.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initCallFromIntent();
	}

	/**
	 * Moves the call to a notification and gives the keyguard back while the screen is hidden;
	 * onResume undoes both.
	 */
	@Override
	protected void onPause() {
		AppLogger.info(TAG, "onpause");
		application.showCallNotification();
		reenableKeyguard();
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppLogger.info(TAG, "onResume");
		CommonUtils.cancelAllNotifications();
		disableKeyguard();
		super.onResume();
	}

	/**
	 * Handles the result of an invite or callback SMS. Type 1 reports an invite, type 0 reports a
	 * callback, and any other type reports nothing. Only the error and failure paths close the
	 * loading dialog here.
	 */
	class InviteCallback implements SmsSender.SmsCallback {

		private int inviteType;

		public InviteCallback(int type) {
			inviteType = type;
		}

		@Override
		public void onError(Exception error, SmsSender.SmsType sms) {
			EventReporter.onWarning(CallActivity.this, TaskPage.CALL_ACTIVITY,
					"发送异常");
			ToastUtil.showMessageRes(R.string.call_invite_invite_fail);
			CallActivity.this.dismissLoading();
		}

		@Override
		public void onSuccess(ArrayList<String> targetNumbers, SmsSender.SmsType sms) {
			EventReporter.onWarning(CallActivity.this, TaskPage.CALL_ACTIVITY,
					"发送成功");
			if (inviteType == 1) {
				CallActivity.this.requestInvite(4, sms.getCode(), CallActivity.this.number);
			} else if (inviteType == 0) {
				CallActivity.this.requestCallBack(2, sms.getCode(), CallActivity.this.number);
			}
		}

		@Override
		public void onFailure(ArrayList<String> targetNumbers, SmsSender.SmsType sms) {
			EventReporter.onWarning(CallActivity.this, TaskPage.CALL_ACTIVITY,
					"发送失败");
			ToastUtil.showMessageRes(R.string.call_invite_invite_fail);
			CallActivity.this.dismissLoading();
		}
	}
}
