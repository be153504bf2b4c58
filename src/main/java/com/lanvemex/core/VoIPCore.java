/*
 * Keeps a single VoIP session alive and logged in, carries calls and chat messages through the
 * VoIP and voice engines, and turns server push payloads into chat, friend-request and
 * contact-removal updates. Engine callbacks such as onLoginSuccess, onCallIn, onMessageReceived,
 * onKeepAliveAck and onCallEnd update state and notify the UCore listener, while handleCoreEvent
 * maps integer event codes to engine actions. runTimer arms an alarm aimed at VoIPTimerReceiver;
 * keepAlive clears keepAliveAcked and posts a CheckAliveTask 30 000 ms ahead, which onKeepAliveAck
 * removes, and if the task runs first it posts event 106, the relogin case. create must be called
 * before getInstance returns anything but null.
 */
package com.lanvemex.core;

import android.content.Intent;
import android.text.TextUtils;

import com.garlero.voipbase.VoIPEngine;
import com.garlero.voipbase.VoiceEngine;
import com.lanvemex.UApplication;
import com.lanvemex.bean.UnReadMsg;
import com.lanvemex.common.AlarmScheduler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.VoiceRecorder;
import com.lanvemex.common.WakeLockManager;
import com.lanvemex.data.ChatMessageManager;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.data.UserSyncManager;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ConversationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VoIPCore extends CoreEventHandler {

	/**
	 * Set once by create and never reset here.
	 */
	private static VoIPCore instance = null;
	private VoIPEngine voipEngine;
	private VoiceEngine voiceEngine;
	private HistoryManager callState;
	private UApplication app;
	UCore listener;
	private WakeLockManager powerHelper;
	/**
	 * Set true only by onLoginSuccess and false only by scheduleRelogin; keepAlive and event 114
	 * use it to choose between a keep-alive and a fresh login.
	 */
	private boolean online;
	/**
	 * Counts immediate logins made by scheduleRelogin; values 0 through 10 pass its check, so at
	 * most 11 logins run before it only re-arms the timer, until onLoginSuccess resets the count.
	 */
	private int loginRetries;
	/**
	 * Set by quit and reported by hasQuit.
	 */
	public static boolean exited;

	private VoIPCore(UCore listener) {
		AppLogger.debug("VoIPCore", "SIPCore..." );
		this.listener = listener;
		this.app = UApplication.getInstance();
		this.voipEngine = VoIPEngine.getInstance();
		this.voiceEngine = VoiceEngine.getInstance();
		this.callState = HistoryManager.getInstance();
		powerHelper = new WakeLockManager();
		online = false;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls ignore
	 * their listener and return the first instance.
	 */
	public static synchronized VoIPCore create(UCore listener) {
		if(instance == null) {
			instance = new VoIPCore(listener);
		}
		return instance;
	}

	/**
	 * 处理服务器的push推送
	 * 
	 * @param content json串
	 */
	private void handlePushMessage(String content) {
		// The outer JSON holds infoType, a data field that is itself a JSON string parsed again,
		// and an optional userInfo string; a missing infoType or data, or bad JSON, throws and the
		// catch blocks drop the push.
		try {
			JSONObject json = new JSONObject(content);
			int infoType = json.getInt("infoType");
			String data = json.getString("data");

			JSONObject dataJson = new JSONObject(data);
			// chat message push (1 single, 10 without explicit recipient allowed)
			if (infoType == 1 || infoType == 10) {
				AppLogger.error("VoIPCore", content);
				/**data:{
				 * 	id="消息ID",
				 * 	sender="发送者ID",
				 * 	recipient="接收者ID",
				 * 	content="消息内容",
				 *  	createTime="消息时间戳（ms）"
				 * },*/
				String id = "";
				String sender = "";
				String recipient = "";
				String msgContent = "";
				boolean isSenderOpUser = false;
				long createTime = 0;
				int contentType = 0;
				// Every data field is optional: an absent or JSON-null key keeps the default set
				// above.
				if (!dataJson.isNull("id")) {
					id = dataJson.getString("id");
				}
				if (!dataJson.isNull("sender")) {
					sender = dataJson.getString("sender");
				}
				if (!dataJson.isNull("recipient")) {
					recipient = dataJson.getString("recipient");
				}
				if (!dataJson.isNull("content")) {
					msgContent = dataJson.getString("content");
				}
				if (!dataJson.isNull("createTime")) {
					createTime = dataJson.getLong("createTime");
				}
				if (!dataJson.isNull("contentType")) {
					contentType = dataJson.getInt("contentType");
				}
				if (!dataJson.isNull("isSenderOpUser")) {
					isSenderOpUser = dataJson.getBoolean("isSenderOpUser");
				}
				// For infoType 10 an empty recipient is replaced by the current user's id, so the
				// equality check below passes.
				if (infoType == 10 && TextUtils.isEmpty(recipient)) {
					recipient = PreferencesUtil.getUserId();
				}
				// Only messages addressed to the logged-in user reach ChatMessageManager; any
				// other recipient is ignored without notice.
				if (PreferencesUtil.getUserId().equals(recipient)) {
					String senderHyid = "";
					// userInfo is another nested JSON string; its hyid becomes the sender number
					// and stays empty when absent.
					if (!json.isNull("userInfo")) {
						String userInfo = json.getString("userInfo");
						JSONObject userJson = new JSONObject(userInfo);
						if (userJson != null && !userJson.isNull("hyid")) {
							senderHyid = userJson.getString("hyid");
						}
					}
					UnReadMsg unreadMsg = new UnReadMsg();
					unreadMsg.setContent(msgContent);
					unreadMsg.setContentType(contentType);
					unreadMsg.setCreateTime(createTime);
					unreadMsg.setSenderOpUser(isSenderOpUser);
					unreadMsg.setId(id);
					unreadMsg.setSender(sender);
					unreadMsg.setSenderNumber(senderHyid);
					
					ChatMessageManager chatManager = ChatMessageManager.getInstance();
					chatManager.handleUnreadMessage(unreadMsg);
				}
			} else if (CommonUtils.containsInt(infoType, new int[] {
					3, // 申请加为好友请求
					2, // 好友申请回复
					4 })) { // 好友推荐
				String channel = "";  //描述：identity_判断是我关注的还是我主动添加的
				String createTime = "";
				String friendUid = "";
				String fromUid = "";
				String recommendedUid = "";
				String hyid = "";
				String id = "";
				String nickname = "";
				String noteName = "";
				String userInfo = "";
				String verifyInfo = "";
				String avatar = "";
				String mobile = "";
				long time = 0;
				// Used when data carries no status key.
				int status  = 6;
				if (!dataJson.isNull("noteName"))
					noteName = dataJson.getString("noteName");
				if (!dataJson.isNull("verifyInfo"))
					verifyInfo = dataJson.getString("verifyInfo");
				if (!dataJson.isNull("id")) {
					id = dataJson.getString("id");
				}
				if (!dataJson.isNull("createTime")) {
					createTime = dataJson.getString("createTime");
				}
				if (!dataJson.isNull("status")) {
					status = dataJson.getInt("status");
				}
				// createTime is read as a string here and converted with parseLongSafe, unlike the
				// chat branch, which reads it as a long.
				time = CommonUtils.parseLongSafe(createTime);
				if (!dataJson.isNull("channel")) {
					channel = dataJson.getString("channel");
				}
				if (!json.isNull("userInfo")) {// userInfo 里面不一定有头像等等信息
					userInfo = json.getString("userInfo");
				}
				JSONObject userJson = new JSONObject(userInfo);
				if (!userJson.isNull("avatar")) {
					avatar = userJson.getString("avatar");
				}
				if (!userJson.isNull("hyid")) {
					hyid = userJson.getString("hyid");
				}
				if (!userJson.isNull("nickname")) {
					nickname = userJson.getString("nickname");
				}
				if (!userJson.isNull("mobile")) {
					mobile = userJson.getString("mobile");
				}
				// Only friendUid is optional; fromUid and recommendedUid are read with getString,
				// so if either is missing for its type the JSONException drops the whole push.
				if (infoType == 3) {
					// 申请加为好友请求
					if (!dataJson.isNull("friendUid")) {
						friendUid = dataJson.getString("friendUid");
					}
				} else if (infoType == 2) {
					// 好友申请回复
					fromUid = dataJson.getString("fromUid");
				} else if (infoType == 4) {
					// 好友推荐
					recommendedUid = dataJson.getString("recommendedUid");
				}
				ConversationMessage conversation = new ConversationMessage();
				conversation.setPhotoId(avatar);
				if (infoType == 3) {
					conversation.setUid(friendUid);
				} else if (infoType == 2) {
					conversation.setUid(fromUid);
				} else if (infoType == 4) {
					conversation.setUid(recommendedUid);
				}
				conversation.setNickname(nickname);
				conversation.setUNumber(hyid);
				conversation.setTimestamp(time);
				conversation.setTag(noteName);
				conversation.setAuthor(verifyInfo);
				conversation.setPNumber(mobile);
				// Every branch below sets the index again, so this status value is never what gets
				// kept; status only matters for a type 2 reply, where status 2 gives index 2 and
				// any other value, for example 1, gives index 1.
				conversation.setIndex(status);  //描述：状态:0-无或待我处理(识别标记，不存数据库;1-拒绝;2-接受;3-忽略;-1-删除)
				conversation.setTitle(id);//描述：id_好友申请信息消息id(每一条好友信息对应一个id，根据id是否更新消息)
				conversation.setNote(channel);
				if (infoType == 3) {
					// 申请加为好友请求
					conversation.setIndex(2);
				} else if (infoType == 2) {
					// 好友申请回复
					if (status == 2) {
						conversation.setIndex(2);//已经接受了
					} else {
						conversation.setIndex(1);//对方点击拒绝了
					}
				} else if (infoType == 4) {
					// 好友推荐
					conversation.setIndex(7);
				} else {
					conversation.setIndex(2);
				}
				UserSyncManager.getInstance().processNewRecord(conversation);
			} else if (infoType == 5) {//对方删除你
				// friendUid is required; without it the push is dropped by the catch below.
				String friendUid = dataJson.getString("friendUid");
				UserSyncManager.getInstance().removeLocalContact(friendUid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static VoIPCore getInstance() {
		return instance;
	}

	/**
	 * Both dispatch helpers forward straight to listener.notifyListeners.
	 */
	private void dispatchEventWithData(int what, Object o) {
		this.listener.notifyListeners(what, o);
	}

	private void dispatchEvent(int what) {
		this.listener.notifyListeners(what, null);
	}

	/**
	 * Returns false only when the app is in the background and either the last login was under 60
	 * 000 ms ago or the network is 3G; for example a login 45 000 ms ago gives false in the
	 * background and true in the foreground.
	 */
	private boolean canLogin() {
		boolean ret = true;
		long last = PreferencesUtil.getLastUmpLoginTime();
		if (System.currentTimeMillis() - last < 60 * 1000
				|| (NetworkUtils.is3G())) {
			if (this.app.isInBackground()) {
				ret = false;
			}
		}

		AppLogger.writeLogFile("isCanLogin:" + ret);
		return ret;
	}

	/**
	 * Runs the superclass quit first, arms runTimer with 0, sets exited so hasQuit reports true,
	 * then asks the application to kill its process.
	 */
	@Override
	public void quit() {
		AppLogger.info("VoIPCore", "sip exit");
		super.quit();
		runTimer(0);
		exited = true;
		UApplication.getInstance().killProcess();
		AppLogger.writeLogFile("sip exit");
	}
	
	/**
	 * The message argument is not read; the ack is sent through listener.dispatchEvent as event
	 * 335.
	 */
	public void sendSmsNotice(int action,String number,String message) {
		if(!TextUtils.isEmpty(number)) {
			ChatMessage chatMessage = new ChatMessage();
			// the ack carries the sent message's id (its log id) where the signature says number
			chatMessage.setLogId(number);
			// Action 1 gives mode 1 and any other action, for example 0, gives mode 2.
			chatMessage.setMode(action != 1 ? 2 : 1);
			listener.dispatchEvent(335, chatMessage);
		}
	}

	/**
	 * Returns without sending for a null message, an empty sender, or a message that is neither
	 * single chat, file nor video.
	 */
	public void sendMessage(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return;
		}
		if (TextUtils.isEmpty(chatMessage.getSender())) {
			return;
		}
		if (!chatMessage.isSingleChat() && !chatMessage.isFile() && !chatMessage.isVideo()) {
			return;
		}

		String content = "";
		int mode = 1;
		// Single chat is tested first, so a message that also reports file or video is sent as
		// mode 1.
		if (chatMessage.isSingleChat()) {
			// a chat text is kept as the msgId, the id as the log id
			content = chatMessage.getMsgId();
		} else if (chatMessage.isFile()) {
			content = chatMessage.getContent();
			mode = 6;
		} else if (chatMessage.isVideo()) {
			content = chatMessage.getContent();
			mode = 5;
		}
		AppLogger.info("VoIPCore", "msgId:" + chatMessage.getLogId() + " content:" + content);
		// The log id goes along so later acks and callbacks can refer to this message by it.
		voipEngine.SendMessage(chatMessage.getSender(), chatMessage.getNumber(), content, chatMessage.getLogId(), mode);
	}

	public void onCallIn(String number) {
		AppLogger.writeLogFile("sip onCallIn, number=" + number);
		if (TextUtils.isEmpty(number)) {
			return;
		}

		// A number already held in callState gets a view recorded and event 132 posted, which
		// handleCoreEvent answers by stopping voice and refusing the call; any other number raises
		// the incoming-call broadcast below.
		if (this.callState.containsItem(number)) {
			this.callState.recordView(number);
			this.postCoreEvent(132, null);
		} else {
			// Any active voice recorder is released before the ordered CALL_IN broadcast carrying
			// the number.
			VoiceRecorder recorder = VoiceRecorder.getInstance();
			if (recorder != null) {
				recorder.releaseRecorder();
			}
			Intent intent = new Intent("com.lanvemex.CALL_IN");
			intent.putExtra("number", number);
			UApplication.getInstance().sendOrderedBroadcast(intent, null);
		}
	}

	public void onMessageReceived(String from, String hyId, String content) {
		// Empty content is ignored; anything else is logged and parsed as a push payload.
		if (!TextUtils.isEmpty(content)) {
			AppLogger.info("VoIPCore", "message:" + content);
			AppLogger.writeLogFile("receiveMessage :" + content);
			this.handlePushMessage(content);
		}
	}

	public void setAwake(boolean isAwake) {
		powerHelper.setKeepAlive(isAwake);
	}

	/**
	 * Marks the session offline and requests a sync before branching: 515 notifies 110, 512
	 * notifies 560, error 1 or a false canLogin waits 60, background on 3G waits 60, else logs in
	 * now with a 30 timer. For example, error 0 in the foreground on wifi with loginRetries 3 logs
	 * in, arms 30 and leaves loginRetries at 4.
	 */
	public void scheduleRelogin(int errorCode) {
		this.online = false;
		this.listener.requestSync();
		if (errorCode == 515) {
			this.listener.notifyListeners(110, null);
		} else if (errorCode == 512) {
			this.listener.notifyListeners(560, null);
		} else if (errorCode == 1
				|| !this.canLogin()) {
			runTimer(60);
		} else {
			if (this.app.isInBackground() && NetworkUtils.is3G()) {
				runTimer(60);
			} else {
				if (loginRetries <= 10) {
					voipEngine.login();
					runTimer(30);
					loginRetries++;
				} else {
					runTimer(30);
				}
			}
		}
	}

	/**
	 * Unknown codes fall to default and do nothing; the login cases 116, 106 and 114 arm a 30
	 * timer after calling login, and 116 and 106 arm 60 when login is skipped.
	 */
	@Override
	public void handleCoreEvent(int eventType, Object obj) {
		switch (eventType) {
		case 112: {
			AppLogger.info("VoIPCore", "VOIPCore keep alive");
			AppLogger.writeLogFile("VOIPCore ump keep alive");
			this.keepAlive();
			break;
		}
		case 116: {
			AppLogger.info("VoIPCore", "VOIPCore sip login");
			AppLogger.writeLogFile("VOIPCore sip login");
			if (NetworkUtils.isNetworkAvailable() && this.canLogin()) {
				voipEngine.login();
				runTimer(30);
			} else {
				runTimer(60);
			}
			break;
		}
		case 132: {
			AppLogger.writeLogFile("U_REFUSE_CALL");
			voiceEngine.stopVoice();
			voiceEngine.stopSendRingTone();
			voipEngine.RefuseCall();
			break;
		}
		case 133: {
			AppLogger.writeLogFile("U_END_CALL");
			voiceEngine.stopVoice();
			voipEngine.EndCall();
			break;
		}
		case 135: {
			// obj must be a String here; any other type throws ClassCastException.
			String s = (String) obj;
			AppLogger.writeLogFile("U_SEND_DTMF :" + s);
			voipEngine.SendDTMF(s);
			break;
		}
		case 145: {
			AppLogger.writeLogFile("U_EXIT");
			quit();
			break;
		}
		// touch this message if answer phone call
		case 136: {
			AppLogger.writeLogFile("answer Call");
			this.voiceEngine.startVoice();
			this.voipEngine.AnswerCall();
			break;
		}
		case 114:
		{
			AppLogger.writeLogFile("logout, ump ----U_ENTER_FOREGROUND-------");
			// When already online this event does nothing.
			if (!online){
				voipEngine.login();
				runTimer(30);
			}
			break;
		}
		case 104: {
			// Zeroing the last login time keeps canLogin's 60 000 ms window from blocking the next
			// login.
			PreferencesUtil.setLastUmpLoginTime(0);
			this.voipEngine.Logout();
			runTimer(0);
			AppLogger.writeLogFile("logout, ump " + "---------logout------------");
			break;
		}
		case 120: {
			AppLogger.writeLogFile("U_SEND_MSG");
			if(obj!=null){
				this.sendMessage((ChatMessage) obj);
			}	
			break;
		}
		case 130: {
			// The number is normalized before it is handed to the engine.
			String number = (String) obj;
			number = CommonUtils.normalizeMobileNumber(number);
			AppLogger.writeLogFile("callout :" + number);
			AppLogger.info("VoIPCore", "call out :" + number);
			this.voipEngine.Call(number);
			break;
		}
		case 106: {
			AppLogger.writeLogFile("VOIPCore relogin");
			AppLogger.debug("VoIPCore", "VOIPCore sip relogin");
			if (NetworkUtils.isNetworkAvailable() && this.canLogin()) {
				// The session is logged out synchronously before the new login is started.
				this.voipEngine.SyncLogout();
				this.voipEngine.login();
				runTimer(30);
			} else {
				runTimer(60);
			}
			break;
		}
		case 101: {
			AppLogger.info("VoIPCore", "VOIPCore stop");
			AppLogger.writeLogFile("VOIPCore stop");
			this.voipEngine.Logout();
			break;
		}
		case 105: {
			// 后台登录
			AppLogger.writeLogFile("VOIPCore away");
			// Does not log out; it only re-arms a 60 timer and releases the awake state.
			runTimer(60);
			setAwake(false);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean hasQuit() {
		return exited;
	}

	/**
	 * Clears the last login time so canLogin's recent-login test passes, then follows the same
	 * branches as scheduleRelogin.
	 */
	public void restartLogin(int errorCode) {
		PreferencesUtil.setLastUmpLoginTime(0);
		this.scheduleRelogin(errorCode);
	}

	public void onCallEnd(int reason) {
		AppLogger.writeLogFile("onCallEnd ," + "code:" + reason);
		this.dispatchEventWithData(134, new Integer(
				reason));
	}

	public boolean isOnline() {
		return this.online;
	}

	/**
	 * Package-private so CheckAliveTask can read it; false from a keep-alive send until its ack
	 * arrives.
	 */
	boolean keepAliveAcked = false;

	/**
	 * Without network it arms 60 and releases the awake state; on 3G in the background it logs out
	 * if online and arms 180; otherwise it holds the awake state and either sends a keep-alive
	 * with a 30 000 ms check or, when offline, logs out and in again with a 30 timer.
	 */
	public void keepAlive() {
		if (!NetworkUtils.isNetworkAvailable()) {
			AppLogger.writeLogFile("network is not Available");
			runTimer(60);
			setAwake(false);
		} else if (NetworkUtils.is3G() && this.app.isInBackground()) {
			AppLogger.writeLogFile("is 2G and background");
			if (online)
				this.voipEngine.Logout();
			runTimer(180);
			setAwake(false);
		} else {
			setAwake(true);
			if (online) {
				this.voipEngine.KeepAlive();
				// Cleared so that only an onKeepAliveAck arriving after this point stops
				// CheckAliveTask from posting the relogin event.
				keepAliveAcked = false;
				this.startCheckAlive();
			} else {
				this.voipEngine.Logout();
				this.voipEngine.login();
				runTimer(30);
			}
		}
	}

	/**
	 * Callers in this class pass 0, 30, 60 or 180, and each call goes to AlarmScheduler aimed at
	 * VoIPTimerReceiver.
	 */
	public void runTimer(int time) {
		AppLogger.info("VoIPCore", "VOIP run timer:" + time);
		AppLogger.writeLogFile("sip runTimer:" + time);
		AlarmScheduler.scheduleAlarm(null, time,
				VoIPTimerReceiver.class);
	}

	/**
	 * One shared task instance, so removeCallbacks in startCheckAlive and stopCheckAlive matches
	 * the Runnable that was posted.
	 */
	private Runnable checkAliveTask = new CheckAliveTask(this);

	public void startCheckAlive() {
		AppLogger.info("VoIPCore", "add check alive task");
		// Removing before posting leaves one pending check, due 30 000 ms after the latest call,
		// however often keepAlive runs.
		handler.removeCallbacks(checkAliveTask);
		handler.postDelayed(checkAliveTask, 30000L);
	}

	public void stopCheckAlive() {
		AppLogger.info("VoIPCore", "remove check alive task");
		handler.removeCallbacks(checkAliveTask);
	}

	/**
	 * Resets the retry count, stores the login time that canLogin compares against, marks the
	 * session online, requests a sync, calls SetAutoKeepAlive with 0, arms a 60 timer and raises
	 * event 107.
	 */
	public void onLoginSuccess() {
		loginRetries = 0;
		PreferencesUtil.setLastUmpLoginTime(System.currentTimeMillis());
		online = true;
		listener.requestSync();
		voipEngine.SetAutoKeepAlive(0);
		runTimer(60);// 登录成功 ，闹钟开始启动
		// Event 107 goes out twice, once through listener.dispatchEvent and once through
		// notifyListeners.
		listener.dispatchEvent(107, null);
		
		this.dispatchEvent(107);
	}

	public void onCallRing() {
		AppLogger.debug("VoIPCore", "onCallRing");
		AppLogger.writeLogFile("onCallRing");
		this.dispatchEvent(137);
	}

	public void onCallOK() {
		AppLogger.writeLogFile("onCallOK");
		AppLogger.debug("VoIPCore", "onCallOK");
		this.dispatchEvent(136);

	}

	public void onKeepAlive() {
		AppLogger.verbose("VoIPCore", "VoIPCore onKeepAlive.");
	}

	/**
	 * Records the ack, cancels the pending CheckAliveTask, arms the next cycle 60 ahead and
	 * releases the awake state until keepAlive takes it again.
	 */
	public void onKeepAliveAck() {
		AppLogger.verbose("VoIPCore", "VoIPCore onKeepAliveAck.");
		keepAliveAcked = true;
		stopCheckAlive();
		runTimer(30 * 2);
		setAwake(false);
	}
}
