/*
 * Shows the profile screen for one UContact taken from the "contact" intent extra, and adapts its
 * rows, menus and buttons to whether the contact is the logged-in user, a stranger, a follow, a
 * lanvemex, local or phone-matched contact. onCreate reads the extras, wires the click listeners
 * and calls loadContact. loadContact may swap in the stored copy from ContactManager and start an
 * HttpApi.getUserBaseInfo request, and it always ends in bindContactInfo, which copies the
 * contact's numbers into fields and sets every view. Later UCore events reach onEvent, which
 * replaces the contact and binds again. User actions go through onClick, the popup menu and helper
 * listener classes that hold this activity.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PhoneAreaLookup;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SmsSender;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.adapter.FilterAdapter;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DialogItem;
import com.lanvemex.ui.view.FlowLayout;
import com.lanvemex.ui.view.PopMenu;
import com.lanvemex.ui.view.RecordView;

import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContactInfoActivity extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * Set to true only by loadContact, when the contact uid equals the logged-in user id. Nothing
	 * here sets it back to false except onCreate and onNewIntent, so those two reset it before
	 * calling loadContact.
	 */
	private boolean isSelf = false;

	/**
	 * Read from the "is_show_existxmpp_dialog" extra. It decides whether the alert appears on
	 * create, and whether starting a chat also finishes this screen.
	 */
	private boolean showExistFriendDialog = false;
	
	/**
	 * The UCore singleton, used to dispatch the star (209, 210) and friend-request (212) events.
	 */
	UCore eventHub;

	private RelativeLayout unumberLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout phoneContentLayout;
	RelativeLayout unumberContentLayout;
	private LinearLayout emotionInfoLayout;

	private RelativeLayout gestureDialLayout;
	private RelativeLayout oneKeyDialLayout;
	private LinearLayout oneKeyDialContainer;

	private ImageView starIcon;
	private ImageView remarkIcon;
	private ImageView photoIcon;
	private ImageView editPhotoIcon;
	private TextView nameText;
	private TextView nicknameText;

	private TextView areaText;
	private TextView uNumberText;
	private ImageView sendUmsgIcon;
	TextView phoneText;
	private ImageView sendOsmsgIcon;

	private TextView ageText;
	private TextView ageLineText;
	private ImageView genderIcon;

	private ImageView topLeftIcon;
	private ImageView titleRightIcon;

	private Button addButton;

	private LinearLayout bottomMenuLayout;
	private LinearLayout bottomLayout;

	private RelativeLayout titleLayout;

	private LinearLayout leftMenuLayout;
	private LinearLayout rightMenuLayout;
	private ImageView leftMenuIcon;
	private ImageView rightMenuIcon;
	private TextView rightMenuText;
	private TextView leftMenuText;
	
	private View nicknameDivideLine;

	private RelativeLayout nicknameLayout;

	private View phoneDivideLine;
	private View forbidDivideLine;

	private TextView moodText;
	private TextView feelingStatusText;

	private RelativeLayout occupationLayout;
	private View occupationDivideLine;
	private TextView occupationText;

	private RelativeLayout companyLayout;
	private View companyDivideLine;
	private TextView companyText;

	private RelativeLayout schoolLayout;
	private View schoolDivideLine;
	private TextView schoolText;

	private RelativeLayout hometownLayout;
	private TextView hometownText;

	private RelativeLayout educationLayout;
	private RelativeLayout incomeLayout;
	private RelativeLayout interestLayout;
	private TextView educationText;
	private TextView incomeText;
	private TextView interestText;

	private RelativeLayout feelingStatusLayout;
	private RelativeLayout moodLayout;
	private View interestDivideLine;
	private View feelingStatusDivideLine;
	private View educationDivideLine;
	private View incomeDivideLine;
	private View occupationTopDivideLine;
	private View regionDivideLine;

	RecordView recordView;
	float touchDownX;
	float touchDownY;

	RelativeLayout leaveMsgButton;

	private FlowLayout selfTagsLayout;

	/**
	 * The contact being shown. loadContact, onEvent, onActivityResult and onNewIntent can all
	 * replace it, and every rebind reads it fresh.
	 */
	UContact contact;
	/**
	 * Checked by number in updateInterceptButtons to decide whether each intercept button offers
	 * intercept or cancel.
	 */
	HistoryManager interceptManager;
	private ContactManager contactManager;

	/**
	 * These four are copied from the contact at the start of bindContactInfo. Until a bind has run
	 * they are null, and after the contact is replaced they stay stale until the next bind.
	 */
	String displayName;
	String uNumber;
	String serviceNumber;
	String phoneNumber;
	private String area;

	/**
	 * Half of CommonUtils.getScreenWidth() using integer division, for example 1080 gives 540 and
	 * 1081 also gives 540. It is set in onCreate after loadContact.
	 */
	private int halfScreenWidth;

	/**
	 * The argument order is left icon, right icon, right text, left text. Callers therefore pass
	 * the free-SMS text third for the right entry and the free-phone or call-up text fourth for
	 * the left entry.
	 */
	private void setMenuItems(int leftIcon, int rightIcon,
			int rightTextId, int leftMenuId) {
		rightMenuIcon.setImageResource(rightIcon);
		rightMenuText.setText(rightTextId);
		leftMenuIcon.setImageResource(leftIcon);
		leftMenuText.setText(leftMenuId);
	}

	/**
	 * Created once when the field is set. initViews and onResume attach it to the leave-message
	 * button, and onPause detaches it.
	 */
	private View.OnTouchListener leaveMsgTouchListener = new ContactInfoRecordTouchListener(ContactInfoActivity.this);
	
	/**
	 * Does nothing for a null contact. Otherwise the contact travels serialized under "contact",
	 * which onCreate and onNewIntent read back.
	 */
	public static void launch(Context cxt, UContact contact) {
		if (contact != null) {
			Intent intent = new Intent(cxt, ContactInfoActivity.class);
			intent.putExtra("contact", contact);
			cxt.startActivity(intent);
		}
	}

	/**
	 * Same as launch, and also sets the flag that makes onCreate show the existing-friend alert.
	 */
	public static void launchWithDialog(Context cxt, UContact contact,
			boolean showDialog) {
		if (contact != null) {
			Intent intent = new Intent(cxt, ContactInfoActivity.class);
			intent.putExtra("contact", contact);
			intent.putExtra("is_show_existxmpp_dialog", showDialog);
			cxt.startActivity(intent);
		}
	}

	/**
	 * A null bitmap shows the failure toast and stops there. The rounded copy is displayed,
	 * falling back to the original if rounding returns null. The original, not the rounded copy,
	 * is saved as the avatar and sent with event 582.
	 */
	private void updatePhoto(Bitmap photo) {
		if (photo == null) {
			ToastUtil
					.showMessage(getString(R.string.more_user_photo_fail));
			return;
		}
		Bitmap roundBmp = BitmapUtil.toRoundBitmap(photo);
		if (roundBmp == null) {
			roundBmp = photo;
		}
		photoIcon.setImageBitmap(roundBmp);
		PreferencesUtil.saveAvatar(photo, true);
		// The rounded bitmap is cached only when a photo URI is stored, so an empty URI skips the
		// cache step.
		if (!TextUtils.isEmpty(PreferencesUtil.getPhotoUri())) {
			HttpApi.cacheBitmap(PreferencesUtil.getPhotoUri(),
					roundBmp);
		}
		UCore.getInstance().notifyListeners(582, photo);
	}

	/**
	 * Item ids for the popup menu entries. They are the ids that reach contactMenuItemListener
	 * when an entry is picked.
	 */
	private final static int ID_ADD_NUMBER = 9;
	private final static int ID_ONE_KEY_DIAL = 7;
	private final static int ID_GESTURE_DIAL = 6;
	private final static int ID_REMARK = 8;
	private final static int ID_DELETE_FRIEND = 13;

	private void showPopupMenu(View anchor) {
		FilterAdapter adapter = new FilterAdapter(ContactInfoActivity.this);

		// Lanvemex contacts that are not phone-type get remark, blacklist and delete entries.
		// Phone-type lanvemex contacts get none of these. Every other contact gets blacklist. Both
		// dial entries are always added.
		if (contact.isLanvemexType()) {
			if (!contact.isPhoneType()) {
				adapter.addItem(ID_REMARK,
						new DialogItem(R.drawable.icon_contactinfo_pop_edit, "修改备注"));
				adapter.addItem(ID_ADD_NUMBER, new DialogItem(
						R.drawable.icon_contactinfo_pop_addto_blacklist,
						getString(R.string.pop_addto_blacklist)));
				adapter.addItem(
						ID_DELETE_FRIEND,
						new DialogItem(R.drawable.icon_contactinfo_pop_delete,
								"删除该好友"));
			}
		} else {
			adapter.addItem(ID_ADD_NUMBER, new DialogItem(
					R.drawable.icon_contactinfo_pop_addto_blacklist,
					getString(R.string.pop_addto_blacklist)));
		}
		// Both dial entries come after the type-specific ones, so they always sit at the bottom of
		// the menu.
		adapter.addItem(ID_ONE_KEY_DIAL,
				new DialogItem(R.drawable.icon_calllog_add_to_onekeydial, "快捷拨号"));
		adapter.addItem(ID_GESTURE_DIAL,
				new DialogItem(R.drawable.icon_calllog_add_to_gesturedial, "手势拨号"));
		// The menu appears under the anchor view that onClick passes in, which is the title
		// layout.
		PopMenu popMenu = new PopMenu(this, adapter, contactMenuItemListener);
		popMenu.show(anchor, false, true);
	}

	/**
	 * Attached to both the U-number and phone texts in initViews, so either number can be copied
	 * with a long press.
	 */
	View.OnLongClickListener copyLongClickListener = new ContactInfoLongClickListener(this);

	/**
	 * Fills the blacklist dialog. A matched contact shows the U number in row one and the phone
	 * number in row two. A lanvemex contact shows only the U number, and a local contact only the
	 * phone number, with row two hidden. Any other type leaves the dialog as it was. Each button's
	 * tag holds a Boolean that is true when its number is already in interceptManager and the
	 * button offers cancel. For example, if only the phone number is listed, btn1 is tagged false
	 * and btn2 true.
	 */
	final void updateInterceptButtons(TextView phone1, TextView phone2,
			Button btn1, Button btn2, RelativeLayout numberTwolayout) {
		if (contact.hasMatch()) {
			phone1.setText(uNumber);
			phone2.setText(phoneNumber);
			if (interceptManager.containsItem(uNumber)) {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btn1.setText(R.string.activity_cancel_intercept);
				btn1.setTag(true);
			} else {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btn1.setText(R.string.activity_intercept);
				btn1.setTag(false);
			}
			if (interceptManager.containsItem(phoneNumber)) {
				btn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btn2.setText(R.string.activity_cancel_intercept);
				btn2.setTag(true);
			} else {
				btn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btn2.setText(R.string.activity_intercept);
				btn2.setTag(false);
			}
		} else if (contact.isLanvemexType()) {
			phone1.setText(uNumber);
			numberTwolayout.setVisibility(View.GONE);
			if (interceptManager.containsItem(uNumber)) {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btn1.setText(R.string.activity_cancel_intercept);
				btn1.setTag(true);
			} else {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btn1.setText(R.string.activity_intercept);
				btn1.setTag(false);
			}
		} else if (contact.isLocalType()) {
			phone1.setText(phoneNumber);
			numberTwolayout.setVisibility(View.GONE);
			if (interceptManager.containsItem(phoneNumber)) {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_cancel_intercept));
				btn1.setText(R.string.activity_cancel_intercept);
				btn1.setTag(true);
			} else {
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_btn_intercept));
				btn1.setText(R.string.activity_intercept);
				btn1.setTag(false);
			}
		}
	}

	/**
	 * Returns silently when there is no network, when the message is null, or when its title is
	 * empty. Only a message with a title is dispatched as event 212.
	 */
	private void sendAddFriendRequest(final ConversationMessage message) {
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		if (message == null || TextUtils.isEmpty(message.getTitle())) {
			return;
		}
		eventHub.dispatchEvent(212, message);
	}


	/**
	 * Receives the picks from the three-item list built in showPhotoDialog.
	 */
	AdapterView.OnItemClickListener photoDialogItemListener = new PhotoSourceItemClickListener(this);

	/**
	 * Path of the camera capture. The request-102 branch of onActivityResult reads it, and event
	 * 606 deletes the file and clears the field.
	 */
	File tempPhotoFile;
	Uri photoUri;

	/**
	 * Opens the full picture with the path, photo id and uid as extras. The enter animation is a
	 * fade with no exit animation.
	 */
	void showPicture(String uid, String path, String photoId) {
		Intent intent = new Intent(this, PictureActivity.class);
		intent.putExtra("picture_path", path);
		intent.putExtra("picture_id", photoId);
		intent.putExtra("u_id", uid);
		intent.putExtra("look_bigpic", true);
		startActivity(intent);
		this.overridePendingTransition(R.anim.enteralpha, 0);
	}

	/**
	 * Asks for confirmation before copying. ContactInfoCopyClickListener receives the text and
	 * acts on the positive button.
	 */
	void showCopyDialog(final String text) {
		CustomDialog.showConfirm(this, null,
				getString(R.string.dialpad_calllog_operate_copy),
				getString(R.string.lanvemex_sure),
				new ContactInfoCopyClickListener(
						this, text), getString(R.string.lanvemex_cancel), null);
	}

	/**
	 * Parses a "yyyy-MM-dd" birthday and shows the zodiac sign from PersonalInfoActivity.getZodiac
	 * in areaText. Calendar.MONTH counts from zero, so one is added: "1990-03-25" gives month 3
	 * and day 25. A string that does not parse only prints the stack trace and leaves areaText as
	 * it was. The default lenient parser rolls over values out of range, so "1990-13-01" reads as
	 * January 1991.
	 */
	private void showConstellation(String dateForet) {
		AppLogger.info("tag", "setConstellaton");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(dateForet);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			AppLogger.info("tag", "month:" + month + ",day:" + day
					+ ",constellation:" + PersonalInfoActivity.getZodiac(month, day));
			areaText.setVisibility(View.VISIBLE);
			areaText.setText(PersonalInfoActivity.getZodiac(month, day));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces every "|" with two spaces, so "A|B|C" becomes "A  B  C". The only caller passes
	 * non-empty text.
	 */
	private String replaceSeparator(String str) {
		if (str.contains("|")) {
			str = str.replace("|", "  ");
		}
		return str;
	}

	/**
	 * Wires the views that onCreate handles before loadContact. rightButton comes from the base
	 * class. The other click targets are wired in initViews.
	 */
	private void setClickListeners() {
		starIcon.setOnClickListener(this);
		remarkIcon.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		gestureDialLayout.setOnClickListener(this);
		oneKeyDialLayout.setOnClickListener(this);
		photoIcon.setOnClickListener(this);
		editPhotoIcon.setOnClickListener(this);
	}

	/**
	 * The branches are tested in order: a null contact closes the screen, then the self check,
	 * then stranger, follow and lanvemex, and finally a plain bind. The branches that request
	 * fresh data bind the cached data first. Their HttpApi request uses the tag req_contact_info,
	 * which onDestroy cancels.
	 */
	private void loadContact() {
		
		setTitleBarVisible(false);
		if (contact == null) {
			ToastUtil.showMessageRes(R.string.contactinfo_contact_is_null);
			finish();
			return;
		} else if (!TextUtils.isEmpty(contact.getUid())
				&& TextUtils.equals(contact.getUid(),
						PreferencesUtil.getUserId())) {
			// 当前登录用户自己的资料，按照自己的信息展示（修改资料按钮等操作）
			isSelf = true;
			bindContactInfo();
		} else if (contact.isStrangerType()
				&& ((ConversationMessage) contact).getIndex() != 2) {
			bindContactInfo();
			HttpApi.getUserBaseInfo(
					contact.getUid(), null, 0L, new ContactInfoUserCallback(
							ContactInfoActivity.this), "req_contact_info");
		} else if (contact.isFollowType()) {
			bindContactInfo();
			HttpApi.getUserBaseInfo(
					contact.getUid(), contact.getUNumber(), 0L,
					new ContactInfoFriendCallback(this), "req_contact_info");
		} else if (contact.isLanvemexType()) {
			// isSelf can be true here only if an earlier load set it. onActivityResult calls
			// loadContact without resetting the flag.
			if (isSelf) {
				bindContactInfo();
			} else {
				// The stored record replaces the passed contact, but the match flag, star flag and
				// local name are carried over from the passed copy onto the stored one.
				boolean flag = contact.isMatch();
				boolean flag2 = contact.isStar();
				String localName = contact.getLocalName();
				contact = contactManager.readStoredContact(contact.getUid());
				if (contact == null) {
					ToastUtil
							.showMessageRes(R.string.contactinfo_contact_is_null);
					finish();
					return;
				} else {
					contact.setMatch(flag);
					contact.setStar(flag2);
					contact.setLocalName(localName);
					bindContactInfo();
					HttpApi.getUserBaseInfo(contact.getUid(),
							null, 0L,
							new ContactInfoUidCallback(
									ContactInfoActivity.this),
							"req_contact_info");
				}
			}
		} else {
			bindContactInfo();
		}
	}

	/**
	 * Shown only when the launch extra asked for it. The dialog is cancelable and its one button
	 * has no listener.
	 */
	private void showExistFriendAlert() {
		if (showExistFriendDialog) {
			CustomDialog.showConfirmWithCancelable(
					this,
					getString(R.string.dialog_title_alert),
					getString(R.string.alert_exist_friend),
					getString(R.string.lanvemex_sure), null, null, null, true);
		}
	}

	/**
	 * The managers must be assigned before loadContact, which reads contactManager. onEvent
	 * ignores event 404 when its payload is null, as it is here.
	 */
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.isSelf = false;
		eventHub = UCore.getInstance();
		UCore.getInstance().dispatchEvent(404, null);
		contactManager = ContactManager.getInstance();
		interceptManager = HistoryManager.getInstance();
		// A missing extra leaves contact null, and loadContact then toasts and finishes.
		contact = (UContact) getIntent().getSerializableExtra("contact");
		showExistFriendDialog = getIntent().getBooleanExtra(
				"is_show_existxmpp_dialog", false);
		setClickListeners();
		loadContact();
		halfScreenWidth = CommonUtils.getScreenWidth() / 2;
		showExistFriendAlert();
	}

	/**
	 * The list order of take photo, gallery and view photo is what photoDialogItemListener sees as
	 * positions. The dialog is kept in listDialog so onDestroy can dismiss it.
	 */
	private void showPhotoDialog() {
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.dialog_item_take_photo));
		items.add(getString(R.string.dialog_item_from_gallery));
		items.add(getString(R.string.dialog_look_photo));
		listDialog = CustomDialog.showSelectList(this, "",
					items, photoDialogItemListener, false, "", null, "", null, true, null);
	}
	
	/**
	 * Matched contacts go to the quick-number picker. Otherwise bUnum is true for lanvemex contacts
	 * and false for local contacts.
	 */
	final void goOneKeyDial() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (contact != null) {
			if (contact.hasMatch()) {
				intent.setClass(ContactInfoActivity.this,
						SetQuickDialNumActivity.class);
				bundle.putSerializable("contact", contact);
				bundle.putBoolean("bAddOnekeyDial", true);
			} else {
				// Reported only on the non-matched path, before opening the one-key dial setup.
				EventReporter.onStop(this);
				intent.setClass(ContactInfoActivity.this,
						OneKeyDialSetActivity.class);
				// A contact that is neither local nor lanvemex type gets no bUnum extra.
				if (contact.isLocalType()) {
					bundle.putBoolean("bUnum", false);
				} else if (contact.isLanvemexType()) {
					bundle.putBoolean("bUnum", true);
				}
				bundle.putSerializable("contact", contact);
			}

			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Matched contacts go to the quick-number picker. If the phone number is empty, that picker
	 * still starts but with no extras.
	 */
	final void goGestureDial() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (contact != null) {
			if (contact.hasMatch()) {
				intent.setClass(this, SetQuickDialNumActivity.class);
				if (contact != null
						&& !TextUtils.isEmpty(contact.getPNumber())) {
					bundle.putSerializable("contact", contact);
					bundle.putBoolean("bAddGestureDial", true);
				}
			} else {
				// Non-matched contacts open the gesture editor. bUnum follows the same type rule
				// as goOneKeyDial, and unEdit is false.
				intent.setClass(this, AddGestureActivity.class);
				if (contact.isLocalType()) {
					bundle.putBoolean("bUnum", false);
				} else if (contact.isLanvemexType()) {
					bundle.putBoolean("bUnum", true);
				}
				bundle.putSerializable("contact", contact);
				bundle.putBoolean("unEdit", false);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * MessageFormat puts displayName into the resource's {0} placeholder, so with a pattern
	 * "Delete {0}?" and the name "Sam" the message reads "Delete Sam?".
	 * ContactInfoSaveClickListener handles the confirm button.
	 */
	final void confirmDeleteFriend() {
		String msg = MessageFormat.format(
				getString(R.string.contactinfo_delete_xmpp_friend),
				displayName);
		CustomDialog.showConfirm(
				this,
				getString(R.string.dialog_title_alert), 				
				msg,
				getString(R.string.dialog_btn_sure),
				new ContactInfoSaveClickListener(ContactInfoActivity.this), 
				getString(R.string.dialog_btn_cancel),
				null);
	}
	
	/**
	 * Copies the contact into the number fields and sets the visibility and text of every profile
	 * row. The view fields from initViews must be set before it runs. It can run many times, so
	 * each view is set explicitly rather than left at its layout default, apart from a few that
	 * are only ever hidden.
	 */
	final void bindContactInfo() {
		if (contact == null) {
			ToastUtil.showMessageRes(R.string.contactinfo_contact_is_null);
			finish();
			return;
		}
		// A stranger or follow becomes matched when a local contact shares its phone number. This
		// step only sets the match flag and never clears it.
		if (contact.isStrangerType() || contact.isFollowType()) {
			UContact loacalContact = contactManager.findLocalByPhone(contact
					.getPNumber());
			if (loacalContact != null) {
				contact.setMatch(true);
			}
		}
		displayName = contact.getName();
		serviceNumber = contact.getNumber();
		uNumber = contact.getUNumber();
		phoneNumber = contact.getPNumber();
		PhoneAreaLookup lookup = PhoneAreaLookup.getInstance();
		area = lookup.getLocation(phoneNumber);
		// Must run after displayName is assigned, because updateTitle falls back to it.
		updateTitle();

		// 头像绑定
		Bitmap bitmap = contact.getBitmap();
		if (bitmap != null) {
			photoIcon.setImageBitmap(bitmap);
		} else {
			photoIcon.setImageResource(R.drawable.img_contact_default_photo);
		}

		// 性别绑定
		genderIcon.setImageResource(contact.isMale() ? R.drawable.icon_man
				: R.drawable.icon_woman);

		// 是否显示发私信按钮
		if (isSelf) {
			sendUmsgIcon.setVisibility(View.INVISIBLE);
		} else {
			sendUmsgIcon.setVisibility(View.VISIBLE);
		}

		// 是否显示添加关注
		if (!TextUtils.isEmpty(PreferencesUtil.getUserId())) {
			if (isSelf) {
				starIcon.setVisibility(View.INVISIBLE);
				editPhotoIcon.setVisibility(View.VISIBLE);
			} else {
				starIcon.setVisibility(View.VISIBLE);
				editPhotoIcon.setVisibility(View.GONE);
			}
		} else {
			starIcon.setVisibility(View.GONE);
		}

		String birthday = contact.getBirthday();
		// 绑定年龄
		if (TextUtils.isEmpty(birthday)) {
			ageText.setVisibility(View.GONE);
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date birthdayDate = df.parse(birthday);
				int age = CommonUtils.getAge(birthdayDate);
				if (age <= 0) {
					ageText.setVisibility(View.VISIBLE);
					ageText.setText("0");
				} else {
					ageText.setVisibility(View.VISIBLE);
					ageText.setText("" + age);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(uNumber)) {
			unumberContentLayout.setVisibility(View.GONE);
		} else {
			unumberContentLayout.setVisibility(View.VISIBLE);
			uNumberText.setText(uNumber);
		}

		// 绑定昵称
		String nickname = contact.getNickname();
		// The nickname row appears only when a nickname exists and the contact has a remark or is
		// matched. A contact with nickname "Kit", no remark and no match therefore hides the row.
		if (TextUtils.isEmpty(nickname)
				|| (TextUtils.isEmpty(contact.getRemark()) && !contact
						.hasMatch())) {
			nicknameDivideLine.setVisibility(View.GONE);
			nicknameLayout.setVisibility(View.GONE);
		} else {
			nicknameLayout.setVisibility(View.VISIBLE);
			nicknameDivideLine.setVisibility(View.VISIBLE);
			nicknameText.setText(nickname);
		}

		// 情感状态
		UContact.FeelingStatus status = contact.getFeelingStatusOrDefault();

		String mood = contact.getMood();
		// The emotion block hides only when there is no mood and the feeling status is secret.
		// Otherwise each inner row hides on its own.
		if (TextUtils.isEmpty(mood) && status == UContact.FeelingStatus.SECRECY) {
			// 心情字符串为空并且情感状态为保密时，情感模块隐藏
			emotionInfoLayout.setVisibility(View.GONE);
		} else {
			// 显示情感模块
			emotionInfoLayout.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(mood)) {
				moodLayout.setVisibility(View.GONE);
			} else {
				moodLayout.setVisibility(View.VISIBLE);
				moodText.setText(contact.getMood());
			}

			feelingStatusText.setText(status.toString());

			if (status == UContact.FeelingStatus.SECRECY) {
				feelingStatusLayout.setVisibility(View.GONE);
				feelingStatusDivideLine.setVisibility(View.GONE);
			} else {
				feelingStatusLayout.setVisibility(View.VISIBLE);
				// The divider under the feeling row shows only when a mood row is also shown.
				if (TextUtils.isEmpty(mood)) {
					feelingStatusDivideLine.setVisibility(View.GONE);
				} else {
					feelingStatusDivideLine.setVisibility(View.VISIBLE);
				}
			}
		}

		// 自己制定的标签
		selfTagsLayout.removeAllViews();
		String tags[] = contact.getSelfTagArray();
		LayoutInflater inflater = LayoutInflater.from(this);
		if (tags != null && tags.length > 0) {
			for (String tag : tags) {
				if (!TextUtils.isEmpty(tag)) {
					TextView tagLabel = (TextView) inflater.inflate(
							R.layout.tv_contactinfo_self_tag, selfTagsLayout,
							false);
					tagLabel.setText(tag);
					selfTagsLayout.addView(tagLabel);
				}
			}
		}

		// 是否显示备注按钮
		if (!contact.isLanvemexType() || !TextUtils.isEmpty(contact.getLocalName())) {
			remarkIcon.setVisibility(View.GONE);
		}

		// Branch order matters. A matched contact takes this branch even if it is also a lanvemex
		// or friend type, so it shows both its U number and its phone row.
		if (contact.hasMatch()) {
			// For matched contacts the zodiac from the birthday wins over the phone area. The area
			// shows only when it is known and lacks the fixed marker string.
			if (!TextUtils.isEmpty(birthday)) {
				areaText.setVisibility(View.VISIBLE);
				showConstellation(birthday);
			} else if (!TextUtils.isEmpty(area) && !area.contains("未知")) {
				areaText.setVisibility(View.VISIBLE);
				areaText.setText(area);
			} else {
				areaText.setVisibility(View.GONE);
			}
			rightButton.setVisibility(View.VISIBLE);
			phoneContentLayout.setVisibility(View.VISIBLE);
			phoneDivideLine.setVisibility(View.VISIBLE);
			// Indents the phone divider 15 dp from the left. The dp value is converted to pixels
			// for this screen.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneDivideLine
					.getLayoutParams();
			params.setMargins(CommonUtils.dpToPx(this, 15), 0, 0, 0);
			phoneDivideLine.setLayoutParams(params);
			phoneText.setText(phoneNumber);
			setMenuItems(R.drawable.img_free_phone,
					R.drawable.img_free_sms, R.string.activity_contact_freesms,
					R.string.activity_contact_freephone);

			rightMenuLayout.setEnabled(true);
		} else if (contact.isLanvemexType()) {
			phoneDivideLine.setVisibility(View.GONE);
			phoneContentLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(nickname)) {
				remarkIcon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(birthday)) {
				areaText.setVisibility(View.VISIBLE);
				showConstellation(birthday);
			} else {
				areaText.setVisibility(View.GONE);
			}

			// Both fixed U numbers hide the right button and the forbid divider. Every other U
			// number shows the button.
			if (CommonUtils.containsString(uNumber, new String[] { "950130000", "950137900001" })) {
				this.rightButton.setVisibility(View.INVISIBLE);
				forbidDivideLine.setVisibility(View.GONE);
			} else {
				this.rightButton.setVisibility(View.VISIBLE);
			}

			setMenuItems(R.drawable.img_free_phone,
					R.drawable.img_free_sms, R.string.activity_contact_freesms,
					R.string.activity_contact_freephone);

			// Together these two checks enable the right menu for every U number except
			// 950137900001, which is disabled.
			if (!"950137900001".equals(this.uNumber)) {
				this.rightMenuLayout.setEnabled(true);
			}

			if ("950137900001".equals(this.uNumber)) {
				this.rightMenuLayout.setEnabled(false);
			}
		} else if (contact.isLocalType()) {
			if (!TextUtils.isEmpty(area) && !area.contains("未知")) {
				areaText.setVisibility(View.VISIBLE);
				areaText.setText(area);
			} else {
				areaText.setVisibility(View.GONE);
			}
			rightButton.setVisibility(View.VISIBLE);
			phoneContentLayout.setVisibility(View.VISIBLE);
			phoneDivideLine.setVisibility(View.GONE);
			phoneText.setText(phoneNumber);
			emotionInfoLayout.setVisibility(View.GONE);
			setMenuItems(R.drawable.img_free_phone,
					R.drawable.contactinfo_selector_invite_friend,
					R.string.activity_contact_invite_add,
					R.string.activity_contact_callup);
			// A local contact whose service number starts with 95013 gets the add-friend entry and
			// an enabled right menu. A service number that is not a mobile number disables the
			// right menu. Any other local contact keeps whatever enabled state the right menu
			// already had.
			if (!TextUtils.isEmpty(serviceNumber) && serviceNumber.startsWith("95013")) {
				setMenuItems(R.drawable.img_free_phone, R.drawable.img_add_friends,
						R.string.activity_contact_add_freinds, R.string.activity_contact_callup);
				rightMenuLayout.setEnabled(true);
			}
			else if(!CommonUtils.isMobileNumber(this.serviceNumber)) {
				rightMenuLayout.setEnabled(false);
			}
			genderIcon.setVisibility(View.GONE);
		}

		// Strangers, follows and phone-type contacts never show the star. Other contacts show it
		// unless this is the user's own profile.
		if (contact.isStrangerType() || contact.isFollowType() || contact.isPhoneType()) {
			starIcon.setVisibility(View.GONE);
		} else {
			this.starIcon.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
		}
		starIcon.setSelected(contact.isStar());

		String occupation = contact.getOccupation();
		String company = contact.getCompany();
		String school = contact.getSchool();
		String nativeRegion = contact.getNativeRegion();
		// Each divider is set by more than one row below, and the later statement wins. The
		// occupation divider ends up visible only when company is non-empty, and the company
		// divider only when school is non-empty. For example, occupation "Nurse" with an empty
		// company sets the occupation divider visible, then hides it again.
		if (TextUtils.isEmpty(occupation)) {
			occupationLayout.setVisibility(View.GONE);
			occupationDivideLine.setVisibility(View.GONE);
		} else {
			occupationText.setText(occupation);
			occupationLayout.setVisibility(View.VISIBLE);
			occupationDivideLine.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(company)) {
			companyLayout.setVisibility(View.GONE);
			occupationDivideLine.setVisibility(View.GONE);

		} else {
			companyLayout.setVisibility(View.VISIBLE);
			companyText.setText(company);
			occupationDivideLine.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(school)) {
			schoolLayout.setVisibility(View.GONE);
			companyDivideLine.setVisibility(View.GONE);
		} else {
			schoolLayout.setVisibility(View.VISIBLE);
			schoolText.setText(school);
			companyDivideLine.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(nativeRegion)) {
			schoolDivideLine.setVisibility(View.GONE);
			hometownLayout.setVisibility(View.GONE);
		} else {
			hometownLayout.setVisibility(View.VISIBLE);
			nativeRegion = replaceSeparator(nativeRegion);
			hometownText.setText(nativeRegion);
			schoolDivideLine.setVisibility(View.VISIBLE);
		}

		// When all four work and home fields are empty, every divider in the block is hidden,
		// including the top and region lines that are never shown here.
		if (TextUtils.isEmpty(occupation) && TextUtils.isEmpty(company)
				&& TextUtils.isEmpty(school) && TextUtils.isEmpty(nativeRegion)) {
			occupationTopDivideLine.setVisibility(View.GONE);
			occupationDivideLine.setVisibility(View.GONE);
			companyDivideLine.setVisibility(View.GONE);
			schoolDivideLine.setVisibility(View.GONE);
			regionDivideLine.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(occupation) && TextUtils.isEmpty(company)) {
			occupationDivideLine.setVisibility(View.GONE);
		}
		// The school divider stays visible only when a hometown exists and at least one of
		// occupation, company or school is non-empty.
		if (TextUtils.isEmpty(occupation) && TextUtils.isEmpty(company)
				&& TextUtils.isEmpty(school)) {
			schoolDivideLine.setVisibility(View.GONE);
		}

		// The text is set even when the row is hidden, so a later change to the row's visibility
		// shows current data.
		UContact.Education education = contact.getEducationOrDefault();
		educationText.setText(education.toString());
		if (education == UContact.Education.SECRECY) {
			educationLayout.setVisibility(View.GONE);
			educationDivideLine.setVisibility(View.GONE);
		} else {
			educationLayout.setVisibility(View.VISIBLE);
			educationDivideLine.setVisibility(View.VISIBLE);
		}

		UContact.MonthIncome income = contact.getMonthIncomeOrDefault();
		incomeText.setText(income.toString());
		if (income == UContact.MonthIncome.SECRECY) {
			incomeDivideLine.setVisibility(View.GONE);
			incomeLayout.setVisibility(View.GONE);
		} else {
			incomeDivideLine.setVisibility(View.VISIBLE);
			incomeLayout.setVisibility(View.VISIBLE);
		}

		String interest = contact.getInterest();
		if (TextUtils.isEmpty(interest)) {
			interestLayout.setVisibility(View.GONE);
			interestDivideLine.setVisibility(View.GONE);
		} else {
			interestLayout.setVisibility(View.VISIBLE);
			interestDivideLine.setVisibility(View.VISIBLE);
			interestText.setText(interest);
		}

		// Strangers and follows lose the popup menu and dial entries. Index 1 on a
		// ConversationMessage labels the add button as agree, and anything else labels it as add.
		if (contact.isStrangerType() || contact.isFollowType()) {
			titleRightIcon.setVisibility(View.GONE);

			oneKeyDialContainer.setVisibility(View.GONE);
			gestureDialLayout.setVisibility(View.GONE);
			oneKeyDialLayout.setVisibility(View.GONE);

			if (contact instanceof ConversationMessage
					&& ((ConversationMessage) contact).getIndex() == 1) {
				addButton
						.setText(getString(R.string.activity_dialog_add_agree));
			} else {
				addButton
						.setText(getString(R.string.activity_dialog_add_number));
			}
			// A contact with a phone number but no U number would swap the add button for the
			// bottom menu. The bottom menu is hidden again at the end of this method either way.
			if (TextUtils.isEmpty(contact.getUNumber())
					&& !TextUtils.isEmpty(contact.getPNumber())) {
				addButton.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				bottomMenuLayout.setVisibility(View.GONE);
			}
		} else {
			// On the user's own profile the add button becomes an edit button. Its click opens
			// PersonalInfoActivity for request 103.
			if (isSelf) {
				findViewById(R.id.iv_free).setVisibility(View.INVISIBLE);
				findViewById(R.id.iv_uphone_call).setVisibility(View.INVISIBLE);
				titleRightIcon.setVisibility(View.INVISIBLE);
				addButton.setVisibility(View.VISIBLE);
				addButton.setText("编辑资料");
				bottomMenuLayout.setVisibility(View.GONE);
			} else {
				findViewById(R.id.iv_free).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_uphone_call).setVisibility(View.VISIBLE);
				titleRightIcon.setVisibility(View.VISIBLE);

				addButton.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
			}

			oneKeyDialContainer.setVisibility(View.GONE);
			gestureDialLayout.setVisibility(View.GONE);
			oneKeyDialLayout.setVisibility(View.GONE);
		}

		// After both branches the bottom menu always ends hidden. The leave-message button is
		// hidden while the add button shows, and nothing in this method shows it again.
		bottomMenuLayout.setVisibility(View.GONE);
		if(addButton.getVisibility() == View.VISIBLE){
			leaveMsgButton.setVisibility(View.GONE);
		}
		// Must run after the U-number row's visibility is set above. When that row is visible the
		// recorder targets the uid and the U number, and otherwise it gets a null uid and the
		// phone text.
		if(unumberContentLayout.getVisibility() == View.VISIBLE){
			recordView.bindTarget(contact, contact.getUid(), uNumberText.getText().toString());
		}else{
			recordView.bindTarget(contact, null, phoneText.getText().toString());
		}

		// Without a U number the SMS icon becomes the invite icon. That matches onClick, which
		// then takes the invite path.
		if (TextUtils.isEmpty(uNumber)) {
			sendOsmsgIcon
					.setImageResource(R.drawable.selector_infor_invate_icon);
		}
	}

	/**
	 * When both a local name and a remark exist the title reads remark(local), for example
	 * "Team(Sam)". Otherwise it shows displayName.
	 */
	final void updateTitle() {
		String local = contact.getLocalName();
		String remark = contact.getRemark();
		if (!TextUtils.isEmpty(local) && !TextUtils.isEmpty(remark)) {
			nameText.setText(remark + "(" + local + ")");
		} else {
			nameText.setText(displayName);
		}
	}

	/**
	 * The new state comes from the icon's selected state, not from contact.isStar. When the star
	 * limit is reached, adding is refused and the icon stays unchanged. Event 209 adds the star
	 * and event 210 removes it.
	 */
	private void toggleStar() {
		if (contact != null) {
			boolean selected = !starIcon.isSelected();
			if (selected) {
				if (!contactManager.canSelectMore()) {
					ToastUtil
							.showMessage(getString(R.string.alert_star_contact_limit));
					return;
				}
				contact.setStar(true);
				eventHub.dispatchEvent(209, contact);
				ToastUtil
						.showMessage(getString(R.string.alert_add_star_contact_success));
			} else {
				contact.setStar(false);
				eventHub.dispatchEvent(210, contact);
				ToastUtil
						.showMessage(getString(R.string.alert_remove_star_contact_success));
			}
			starIcon.setSelected(selected);
		}
	}

	/**
	 * The dialog is prefilled with the current remark. ContactInfoEditClickListener handles the
	 * submit button.
	 */
	final void editRemark() {
		String title = getString(R.string.edit_remark);
		String msg = contact.getRemark();
		String submit = getString(R.string.dialog_btn_sure);
		String cancel = getString(R.string.dialog_btn_cancel);
		CustomDialog.showCenteredAlert(this,
				title,
				msg,
				"",
				4, -1,
				submit,
				new ContactInfoEditClickListener(ContactInfoActivity.this),
				cancel, null);
	}

	/**
	 * Takes the number rows and buttons from the dialog view and fills them through
	 * updateInterceptButtons. Each button's listener gets all five views so one tap can refresh
	 * both rows.
	 */
	final void showInterceptDialog() {
		View interceptDialog = CommonUtils.showBlacklistDialog(this);
		TextView phone1 = (TextView) interceptDialog
				.findViewById(R.id.tv_dialog_number_one);
		TextView phone2 = (TextView) interceptDialog
				.findViewById(R.id.tv_dialog_number_two);

		Button cancelBtn1 = (Button) interceptDialog
				.findViewById(R.id.btn_intercept_one);
		Button cancelBtn2 = (Button) interceptDialog
				.findViewById(R.id.btn_intercept_two);
		RelativeLayout numberTwolayout = (RelativeLayout) interceptDialog
				.findViewById(R.id.rl_phone_number);
		updateInterceptButtons(phone1, phone2, cancelBtn1, cancelBtn2,
				numberTwolayout);
		cancelBtn1.setOnClickListener(new ContactInfoToggleListener(this, cancelBtn1, phone1, phone2, cancelBtn2, numberTwolayout));
		cancelBtn2.setOnClickListener(new ContactInfoToggleReverseListener(this, cancelBtn2, phone1, phone2, cancelBtn1, numberTwolayout));
	}

	/**
	 * Handles the popup entries by the ID_ constants used in showPopupMenu.
	 */
	private AdapterView.OnItemClickListener contactMenuItemListener = new ContactActionItemClickListener(this);

	/**
	 * Calls the service number. On success the left menu stays disabled until onResume enables it
	 * again.
	 */
	private void callContact() {
		if (contact != null) {
			if (CallActivity.startCall(this, contact, serviceNumber)) {
				EventReporter.onPageStart(this, "联系人详情");
				leftMenuLayout.setEnabled(false);
			}
		}
	}
			
	/**
	 * A lanvemex contact opens chat, finishing this screen when the existing-friend flag is set. A
	 * local contact with a 95013 service number sends a friend request and finishes. Otherwise the
	 * local contact gets an SMS invite to its phone number. Any other type, or a logged-out user,
	 * gets nothing here.
	 */
	private void startChatOrInvite() {
		if (contact.isLanvemexType()) {
			if (CommonUtils.checkLoggedIn(this)) {
				if (showExistFriendDialog) {
					ChatActivity.startChatWithFlag(this, contact, contact.getUid(), "", true);
					finish();
				} else {
					ChatActivity.startChat(this, contact, contact.getUid(), "");
				}
			}
		} else if (contact.isLocalType()) {
			if (CommonUtils.checkLoggedIn(this)) {
				if (!TextUtils.isEmpty(serviceNumber) && serviceNumber.startsWith("95013")) {
					FriendRequester.addFriend(this, serviceNumber);
					finish();
					return;
				}
				String number = this.phoneNumber;

				// A 12-character number with a leading 0 loses that digit, so "013812345678"
				// becomes "13812345678".
				if (!TextUtils.isEmpty(number) && number.startsWith("0")
						&& number.length() == 12) {
					number = number.substring(1);
				}
				if (!TextUtils.isEmpty(number)) {

					ArrayList<String> numbers = new ArrayList<String>();
					numbers.add(number);
					// Sets the shared static task page before sending, so the send is credited to
					// this page.
					SmsSender.defaultTaskType = TaskPage.CONTACT_INFO;
					CommonUtils.sendMessages(numbers, SmsSender.SmsType.TYPE_INVITE, true);
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact_info;
	}

	/**
	 * Reacts only to the event ids handled below and ignores all others.
	 */
	@Override
	public void onEvent(Object sender, int event, Object data) {
		switch (event) {
		case 216:
		case 217: {
			if (data != null) {
				// The incoming object replaces the shown contact only when isSameContact matches
				// it. The screen then rebinds from it.
				UContact contact = (UContact) data;
				if (contact.isSameContact(this.contact)) {
					this.contact = contact;
					bindContactInfo();
				}
			}
			break;
		}
		case 251: {
			// The contact is looked up again by service number. If no lanvemex contact exists any
			// more, the screen closes.
			contact = ContactManager.getInstance().findLanvemexByPhone(
					serviceNumber);
			if (contact == null) {
				finish();
				return;
			}
			bindContactInfo();
			break;
		}
		case 404: {
			if(data != null) {
				// The gesture welcome shows only when exactly one entry arrives, gesture dial is
				// not yet flagged and that entry is not matched. Setting the flag afterward keeps
				// it from showing again.
				ArrayList<ContactInfo> list = (ArrayList<ContactInfo>) data;
				if(!list.isEmpty()) {
					ContactInfo contactinfo = (ContactInfo) list.get(0);
					UContact uContact = contactinfo.getContact();
					if(uContact != null ) {
						if(list.size() == 1 && !PreferencesUtil.isGestureDial() && !uContact.hasMatch()) {
							CustomDialog.showGestureWelcome(ContactInfoActivity.this);
							PreferencesUtil.setGestureDial(true);
						}
					}
				}				
			}
			break;
		}
		case 606: {
			// 新头像
			if (data != null) {
				// If the field is null the temp path is rebuilt, so the delete always targets the
				// capture file and the field always ends null.
				if (tempPhotoFile == null) {
					tempPhotoFile = new File(FileUtils.getPhotoDir(),
							"temp.upng");
				}
				if (tempPhotoFile != null) {
					tempPhotoFile.delete();
					tempPhotoFile = null;
				}
				// Without a network the new bitmap is dropped with a toast and is not saved.
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtil.showMessageRes(R.string.network_error);
				} else {
					updatePhoto((Bitmap) data);
				}
			}
			break;
		}

		}
	}

	/**
	 * Kept so onDestroy can dismiss the photo source list.
	 */
	CustomDialog listDialog;

	/**
	 * Looks up every view and wires number taps, long-press copy, menus and the leave-message
	 * touch listener. It starts with the add button visible and the bottom menu hidden, and
	 * bindContactInfo then adjusts both.
	 */
	@Override
	protected void initViews() {

		titleLayout = (RelativeLayout) findViewById(R.id.activity_base_title);

		nameText = (TextView) findViewById(R.id.tv_name);
		areaText = (TextView) findViewById(R.id.tv_area);
		photoIcon = (ImageView) findViewById(R.id.iv_photo);
		editPhotoIcon = (ImageView) findViewById(R.id.iv_editphoto);
		starIcon = (ImageView) findViewById(R.id.iv_star);

		uNumberText = (TextView) findViewById(R.id.tv_unumber);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		uNumberText.setOnClickListener(this);
		phoneText.setOnClickListener(this);

		uNumberText.setOnLongClickListener(copyLongClickListener);
		phoneText.setOnLongClickListener(copyLongClickListener);

		ageText = (TextView) findViewById(R.id.tv_age);
		ageLineText = (TextView) findViewById(R.id.tv_age_line);
		genderIcon = (ImageView) findViewById(R.id.iv_contactinfo_gender);
		remarkIcon = (ImageView) findViewById(R.id.iv_contactinfo_remark);

		unumberLayout = (RelativeLayout) findViewById(R.id.rl_unumber);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		phoneContentLayout = (RelativeLayout) findViewById(R.id.rl_phone_content);
		unumberContentLayout = (RelativeLayout) findViewById(R.id.rl_unumber_content);

		phoneLayout.setOnClickListener(this);
		unumberLayout.setOnClickListener(this);

		topLeftIcon = (ImageView) findViewById(R.id.iv_top_left);
		titleRightIcon = (ImageView) findViewById(R.id.iv_title_right);
		topLeftIcon.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);

		addButton = (Button) findViewById(R.id.btn_contact_info_add);
		addButton.setOnClickListener(this);

		bottomMenuLayout = (LinearLayout) findViewById(R.id.ll_contactinfo_bottom_menu);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		phoneDivideLine = findViewById(R.id.view_phone_divide_line);
		forbidDivideLine = findViewById(R.id.view_contact_forbid_line);

		oneKeyDialContainer = (LinearLayout) findViewById(R.id.ll_onekeydial);
		oneKeyDialLayout = (RelativeLayout) findViewById(R.id.rl_onekeydial);
		gestureDialLayout = (RelativeLayout) findViewById(R.id.rl_gesturedial);

		leftMenuLayout = (LinearLayout) findViewById(R.id.ll_contactinfo_left_menu);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_contactinfo_right_menu);
		leftMenuIcon = (ImageView) findViewById(R.id.iv_contactinfo_left_menu);
		rightMenuIcon = (ImageView) findViewById(R.id.iv_contactinfo_right_menu);
		rightMenuText = (TextView) findViewById(R.id.tv_contactinfo_right_menu);
		leftMenuText = (TextView) findViewById(R.id.tv_contactinfo_left_menu);
		occupationLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_occaupation_rl);
		companyLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_company_rl);
		schoolLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_school_rl);
		hometownLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_hometown_rl);

		occupationText = (TextView) findViewById(R.id.activity_contact_info_occupation_tv);
		companyText = (TextView) findViewById(R.id.activity_contact_info_company_tv);
		schoolText = (TextView) findViewById(R.id.activity_contact_info_school_tv);
		hometownText = (TextView) findViewById(R.id.activity_contact_info_hometown_tv);

		occupationDivideLine = findViewById(R.id.view_occupation_divide_line);
		occupationTopDivideLine = findViewById(R.id.view_occupation_divide_line_top);

		companyDivideLine = findViewById(R.id.view_company_divide_line);
		schoolDivideLine = findViewById(R.id.view_school_divide_line);
		regionDivideLine = findViewById(R.id.view_region_divide_line);

		leftMenuLayout.setOnClickListener(this);
		rightMenuLayout.setOnClickListener(this);

		emotionInfoLayout = (LinearLayout) findViewById(R.id.ll_contactinfo_emotion_info);
		moodLayout = (RelativeLayout) findViewById(R.id.rl_contactinfo_mood);
		moodText = (TextView) findViewById(R.id.tv_mood);
		feelingStatusLayout = (RelativeLayout) findViewById(R.id.rl_contactinfo_feel_status);
		feelingStatusText = (TextView) findViewById(R.id.tv_contactinfo_feel_status);
		feelingStatusDivideLine = findViewById(R.id.view_feeling_status_divide_line);

		educationLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_education_rl);
		incomeLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_monthincome_rl);
		interestLayout = (RelativeLayout) findViewById(R.id.activity_contact_info_interest_rl);
		educationText = (TextView) findViewById(R.id.activity_contact_info_education_tv);
		incomeText = (TextView) findViewById(R.id.activity_contact_info_monthincome_tv);
		interestText = (TextView) findViewById(R.id.activity_contact_info_interest_tv);

		educationDivideLine = findViewById(R.id.view_education_divide_line);
		incomeDivideLine = findViewById(R.id.view_income_divide_line);
		interestDivideLine = findViewById(R.id.view_interest_divide_line);

		selfTagsLayout = (FlowLayout) findViewById(R.id.fl_contactinfo_self_tags);

		sendUmsgIcon = (ImageView) findViewById(R.id.iv_uphone_send_umsg);
		sendOsmsgIcon = (ImageView) findViewById(R.id.iv_phone_send_osmsg);
		sendUmsgIcon.setOnClickListener(this);
		sendOsmsgIcon.setOnClickListener(this);

		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_contactinfo_nickname);
		nicknameText = (TextView) findViewById(R.id.tv_contactinfo_nickname);

		nicknameDivideLine = findViewById(R.id.view_nickname_divide_line);

		addButton.setVisibility(View.VISIBLE);
		bottomMenuLayout.setVisibility(View.GONE);
		
		recordView = (RecordView) findViewById(R.id.record_view);
		leaveMsgButton = (RelativeLayout) findViewById(R.id.rl_leave_msg_btn);
		leaveMsgButton.setOnTouchListener(leaveMsgTouchListener);
	}

	@Override
	public void registerListeners() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListeners() {
		UCore.getInstance().removeListener(this);
	}

	/**
	 * Request 101 is the gallery and request 102 is the camera. Both open CropImgActivity with a
	 * plain start, not for a result. The image path is resolved with the API 19 helper on Android
	 * 4.4 or later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 用相册更换头像
		case 101:
			if (resultCode == RESULT_OK && (data != null)) {
				Uri photoUri = data.getData();
				String imgPath = Build.VERSION.SDK_INT >= 19 ? BitmapUtil.getImagePathApi19(ContactInfoActivity.this,
						photoUri) : BitmapUtil.getImagePath(ContactInfoActivity.this,
						photoUri);
				Intent intent = new Intent(ContactInfoActivity.this,
						CropImgActivity.class);
				intent.putExtra("imgPath", imgPath);
				startActivity(intent);
			}
			break;
		case 102:
			if (resultCode == RESULT_OK) {

				Intent intent = new Intent(ContactInfoActivity.this,
						CropImgActivity.class);
				// With no temp file the cropper starts without an imgPath extra.
				if (tempPhotoFile != null && tempPhotoFile.getPath() != null) {
					intent.putExtra("imgPath",
							tempPhotoFile.getPath());
				}
				startActivity(intent);
			}

			break;

		}

		// PersonalInfoActivity returns the edited contact with result 104. It is reloaded without
		// resetting isSelf.
		if (requestCode == 103 && resultCode == 104) {
			if (data != null) {
				contact = (UContact) data.getSerializableExtra("contact");
				loadContact();
			}

		}

	}

	/**
	 * Every tap first requires a logged-in user, and otherwise does nothing here.
	 */
	@Override
	public void onClick(View v) {
		if (!CommonUtils.checkLoggedIn(this)) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_top_left:
			// 返回
			finish();
			break;
		case R.id.iv_title_right:
			// 右侧弹出列表
			showPopupMenu(titleLayout);
			break;
		case R.id.iv_star:
			// 加入星友或取消关注
			toggleStar();
			break;
		case R.id.iv_contactinfo_remark:
			// 修改星友备注
			editRemark();
			break;
		case R.id.iv_photo:
		case R.id.iv_editphoto:
			// Photo taps only act on lanvemex-type contacts. Your own photo opens the source
			// picker, and anyone else's opens the enlarged picture.
			if (this.contact != null) {
				if (this.contact.isLanvemexType()) {
					if (isSelf) {
						//修改头像
						showPhotoDialog();
					} else {
						// 放大
						String path = FileUtils.getImagePath(
								this.contact.getPhotoId(), false);
						showPicture(this.contact.getUid(), path, this.contact
								.getPhotoId());
					}
					return;
				}
			}

			break;

		case R.id.rl_unumber:
		case R.id.tv_unumber:
		case R.id.iv_uphone_call:
			// 拨打U电话
			if (this.contact != null) {
				if (!TextUtils.isEmpty(this.contact.getUNumber())) {
					EventReporter.onPageStart(this, "联系人详情");
					CallActivity.startCall(this, this.contact, this.contact.getUNumber());
				}
			}
			break;
		case R.id.iv_uphone_send_umsg:
			// 发私信（跳转到聊天界面）
			if (this.contact != null && CommonUtils.checkLoggedIn(this)) {
				// Strangers and follows are sent to the add-friend screen with their U number
				// instead of chat. An empty U number does nothing.
				if (contact.isStrangerType() || contact.isFollowType()) {
					// 非正式好友，跳去添加
					String number = contact.getUNumber();
					if (!TextUtils.isEmpty(number)) {
						AddXmppFriendActivity.launch(this, number);
					}
				} else {
					if (showExistFriendDialog) {
						ChatActivity.startChatWithFlag(this, contact, contact.getUid(), "", true);
						finish();
					} else {
						ChatActivity.startChat(this, contact, contact.getUid(), "");
					}
				}
			}
			break;

		case R.id.rl_phone:
		case R.id.tv_phone:
		case R.id.iv_phone_call:
			// 拨打电话
			if (!TextUtils.isEmpty(phoneNumber)) {
				EventReporter.onPageStart(this, "联系人详情");
				CallActivity.startCall(this, this.contact, this.phoneNumber);
			}
			break;
		case R.id.iv_phone_send_osmsg:
			// When the U-number row is shown, the system SMS app opens for the phone number.
			// Otherwise only a displayed mobile number can be invited, after the same leading-zero
			// trim as startChatOrInvite.
			if(unumberContentLayout.getVisibility() == View.VISIBLE){
				// 给好友发短信
				Uri smsToUri = Uri.parse("smsto:" + contact.getPNumber());  
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
				startActivity(mIntent);  
			}else{
			String phone = phoneText.getText().toString().trim();
			if (CommonUtils.isMobileNumber(phone)) {
				// 邀请手机号联系人
				String number = this.phoneNumber;
				if (!TextUtils.isEmpty(number) && number.startsWith("0")
						&& number.length() == 12) {
					number = number.substring(1);
				}
				if (!TextUtils.isEmpty(number)) {
					ArrayList<String> numbers = new ArrayList<String>();
					numbers.add(number);
					SmsSender.defaultTaskType = TaskPage.CONTACT_INFO;
					CommonUtils.sendMessages(numbers, SmsSender.SmsType.TYPE_INVITE, true);
				}
			} else {
				ToastUtil.showMessage("目前只能邀请手机号联系人");
			}
			}
			break;

		case R.id.rl_onekeydial:
			// 快捷拨号
			goOneKeyDial();
			break;
		case R.id.rl_gesturedial:
			// 手势拨号
			goGestureDial();
			break;
		case R.id.btn_contact_info_add:
			// 添加好友
			if (isSelf) {
				Intent intent = new Intent(this, PersonalInfoActivity.class);
				startActivityForResult(intent, 103);
			} else if (this.contact != null) {
				if (this.contact.isStrangerType()) {
					// Stranger-type contacts must be ConversationMessage instances for this cast,
					// as in loadContact.
					ConversationMessage message = (ConversationMessage) this.contact;
					if (message.getIndex() == 1) {
						sendAddFriendRequest(message);
					} else {
						// 发送添加好友的请求
						String number = this.contact.getUNumber();
						if (!TextUtils.isEmpty(number)) {
							AddXmppFriendActivity.launch(this, number);
						}
					}
				} else if (this.contact.isFollowType()) {
					String number = this.contact.getUNumber();
					if (!TextUtils.isEmpty(number)) {
						AddXmppFriendActivity.launch(this, number);
					}
				}
			}
			break;
		case R.id.ll_contactinfo_left_menu:
			// 打电话
			callContact();
			break;
		case R.id.ll_contactinfo_right_menu:
			// 发消息
			startChatOrInvite();

			break;
		}
	}

	/**
	 * Cancels any pending req_contact_info request so its callback no longer arrives, then
	 * dismisses the photo source list if one was shown.
	 */
	@Override
	protected void onDestroy() {
		HttpApi.removeRequest("req_contact_info");
		super.onDestroy();
		if(listDialog != null) {
			listDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Reuses this screen for a new contact. setIntent makes getIntent return the new intent, and
	 * isSelf is cleared before the reload. The existing-friend flag is not read again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		this.isSelf = false;
		super.onNewIntent(intent);
		setIntent(intent);
		this.contact = (UContact) getIntent().getSerializableExtra("contact");
		loadContact();
	}

	/**
	 * Hides the recorder, detaches the leave-message listener and stops any recording in progress,
	 * so no recording continues while paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		recordView.setVisibility(View.GONE);
		leaveMsgButton.setOnTouchListener(null);
		recordView.setRecording(false);
	}

	/**
	 * Reattaches the listener removed in onPause and enables the left menu again after callContact
	 * disabled it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		leaveMsgButton.setOnTouchListener(leaveMsgTouchListener);
		leftMenuLayout.setEnabled(true);
	}
}
