/*
 * Drives the dial tab, which has three parts: a keypad that builds a number in a buffer mirrored
 * to the title view, a gesture overlay that matches drawn strokes against a stored gesture library
 * to pick a contact, and a swipeable list that shows either the full call log or search results
 * for the typed digits. Every change to the displayed number fires a text watcher, which cancels
 * the running search and starts a background one. That search's result swaps the list adapter and
 * updates the area label and the side panels. Call logs arrive through core events requested in
 * onActivityCreated. Page sliding in the host activity is turned off while the dialpad is up, a
 * row is swiped open or digits are present.
 */
package com.lanvemex.ui.fragment;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlero.voipbase.VoiceEngine;
import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.CarrierUtils;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactHelper;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PhoneAreaLookup;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SmsSender;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.ContactSearcher;
import com.lanvemex.data.ListItemManager;
import com.lanvemex.data.SlotCache;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.activity.CallActivity;
import com.lanvemex.ui.activity.CallLogInfoActivity;
import com.lanvemex.ui.activity.ContactInfoActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.PermissionResolveActivity;
import com.lanvemex.ui.adapter.CallLogAdapter2;
import com.lanvemex.ui.view.NavigationBar;
import com.lanvemex.ui.view.drageview.DragDelListView;
import com.lanvemex.ui.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘界面，包括拨号盘和手势拨号盘的逻辑和显示
 */
public class DialFragment extends TabPageFragment implements
        View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "DialFragment";
    /**
     * Set in initSubView by casting getActivity(), so the host must be a MainActivity; most
     * handlers below call into it directly.
     */
    MainActivity mainActivity;

    /**
     * tvArea receives the carrier or area label computed by queryNumberArea and getAraeByNumber.
     */
    private TextView tvDial, tvShowNum, tvArea;

    private ContactManager contactManager;

    // 需要显示的号码
    private StringBuffer sbNumber = new StringBuffer();

    private RelativeLayout iv_0, iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7,
            iv_8, iv_9, iv_pound, iv_star;
    private ImageView iv_call, iv_del, ivPaste;
    private LinearLayout llBottom;// 显示出联系人界面和取消按钮界面
    private TextView tvCancleDial;

    /**
     * True while the overlay holding the keypad is shown; every sliding decision in this class
     * reads it together with the list's swipe state.
     */
    boolean isShowDialpad = false;

    private View includeCalllogResolve, includeAddContact;
    private ViewStub viewStubCalllogGuide;
    private RelativeLayout rlCalllogGuide, callLogGuide;

    // 在所有手势中存储手势的文件
    private File mStoreFile = null;

    GestureOverlayView gestureOverlay;

    /**
     * Holds the name of the last matched gesture entry; the gesture-call button later passes it to
     * callNumber as the number, together with gestureContact. Both keep their values across
     * gestures until a new match or the fallback replaces them.
     */
    private String phone;
    private UContact gestureContact;

    // 所有拨号记录
    private List<UCallLog> allCalllogs;

    // 显示拨号列表的listView
    DragDelListView listView;

    private Animation showAnim, hideAnim;

    private CallLogAdapter2<UCallLog> calllogAdapter;

    private View viewDialTitle;

    /**
     * Gesture entries in list form; callFirstGesture offers the first one as a candidate when
     * recognition is weak.
     */
    private ListItemManager gesDialManager;

    /**
     * One-key dial slots read by callByNum with the digit 0 to 9 of a long-pressed key.
     */
    private SlotCache quickDialManager;
    private GestureLibrary gestureLibrary;
    /**
     * Result of the last gestureLibrary.load(); while false, each gesture callback hides the shade
     * and ignores the stroke.
     */
    private boolean isLoaded;
    private Gesture gesturedial;
    private CallLogAdapter2<Object> searchLogAdapter;

    /**
     * Rebuilt on each long press by showCalllogInfoDialog and set back to null by
     * dismissInfoDialog.
     */
    private CustomDialog infoDialog;

    // for operation click. show info dialog.
    UCallLog longSelectedLog;
    /**
     * Carrier name cached from the first three digits. It is reset to an empty string only when
     * the search key becomes empty, so for longer numbers queryNumberArea reuses the value found
     * while fewer digits were typed.
     */
    private String mOperation;

    /**
     * Grey layer shown while a stroke is being drawn or a gesture candidate waits for
     * confirmation.
     */
    LinearLayout llShade;

    public boolean isShowDialpad() {
        return isShowDialpad;
    }

    /**
     * Keeps the host's page sliding off while a list row is swiped open, so a horizontal drag on
     * the row does not also change tabs.
     */
    DragDelListView.SwipeListener swipeListener = new DragDelListView.SwipeListener() {

        @Override
        public void onSwipeOpen(int position) {
            mainActivity.setSlideEnabled(false); // 滑动时禁止横向滑动
        }

        @Override
        public void onSwipeClose(int position) {
            // Closing a row restores sliding only when the dialpad is hidden; other open rows are
            // not consulted here.
            mainActivity.setSlideEnabled(!isShowDialpad());
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_dialpad;
    }

    @Override
    protected void initSubView(View rootView) {
        AppLogger.info(TAG, "initSubView ");
        mainActivity = (MainActivity) getActivity();
        iv_1 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_1);
        iv_2 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_2);
        iv_3 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_3);
        iv_4 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_4);
        iv_5 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_5);
        iv_6 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_6);
        iv_7 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_7);
        iv_8 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_8);
        iv_9 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_9);
        iv_star = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_star);
        iv_0 = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_0);
        iv_pound = (RelativeLayout) rootView
                .findViewById(R.id.dialpadactivity_key_pound);
        ivPaste = (ImageView) rootView
                .findViewById(R.id.dialpadactivity_key_add_contact);
        iv_call = (ImageView) rootView
                .findViewById(R.id.dialpadactivity_key_call_out);
        iv_del = (ImageView) rootView
                .findViewById(R.id.dialpadactivity_key_delete);

        // initTitle looks tvArea up again in the inflated title view, and that later assignment is
        // the one the label code writes to.
        tvArea = (TextView) rootView
                .findViewById(R.id.tv_dialpad_number_area);

        listView = (DragDelListView) rootView
                .findViewById(R.id.dialpadactivity_listview);
        listView.setOnSwipeListener(swipeListener);

        // Both adapters start with no data; the search adapter is attached only once a non-empty
        // key is searched, and the call log adapter is filled when event 306 delivers the list.
        searchLogAdapter = new CallLogAdapter2<Object>(activity,
                null);
        calllogAdapter = new CallLogAdapter2<UCallLog>(
                activity, null);
        listView.setAdapter(calllogAdapter);

        gestureOverlay = (GestureOverlayView) rootView
                .findViewById(R.id.gestureoverlay_view);

        // 设置手势的宽度
        float dimension = UApplication.getInstance().getResources()
                .getDimension(R.dimen.gestureStrokeWidth);
        // getDimension returns pixels, so the stroke width follows the screen density.
        gestureOverlay.setGestureStrokeWidth(dimension);

        gestureOverlay.addOnGestureListener(new GesturesListener());
        // The performed listener does nothing; recognition is done in
        // GesturesListener.onGestureEnded instead.
        gestureOverlay.addOnGesturePerformedListener(gesturesPerformedListener);

        llShade = (LinearLayout) rootView
                .findViewById(R.id.dialpadactivity_dial_shade);
        llBottom = (LinearLayout) rootView
                .findViewById(R.id.ll_dialpad_bottom);
        tvCancleDial = (TextView) rootView
                .findViewById(R.id.tv_dialpad_cancle);
        tvDial = (TextView) rootView
                .findViewById(R.id.tv_dialpad_gesturecall);

        includeCalllogResolve = rootView
                .findViewById(R.id.include_dialpadactivity_calllog_none);
        includeAddContact = rootView
                .findViewById(R.id.include_dialpad_add_contact);
        rootView.findViewById(R.id.btn_calllog_resolve).setOnClickListener(this);
        rootView.findViewById(R.id.rl_dialpad_create_contact).setOnClickListener(this);
        rootView.findViewById(R.id.rl_dialpad_add_to_exist_contact).setOnClickListener(this);

        initAnim();
        initTitle();
        setListener();

        // The guide is inflated from this stub only when setPosition first needs it.
        viewStubCalllogGuide = (ViewStub) rootView.findViewById(R.id.viewstub_calllog_guide);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contactManager = ContactManager.getInstance();
        gesDialManager = ListItemManager.getInstance();
        quickDialManager = SlotCache.getInstance();
        // Loads the stored gestures; until this runs, isLoaded is false and every drawn stroke is
        // dismissed.
        getGestureLibray();

        UCore.getInstance().dispatchEvent(305, null); // 获取拨号记录

    }

    @Override
    public boolean onBackKeyDown() {
        // Returning false leaves the back key to the host.
        return false;
    }

    @Override
    public void registerListener() {
        // Events 306, 404 and 582 reach handleUIEvent only between registerListener and
        // unregisterListener.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterListener() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                if (mainActivity != null) {
                    mainActivity.openLeftMenu();
                }
                break;

            case R.id.tv_calllog_operate_copy:
                // for copy
                if (longSelectedLog != null) {
                    // After copying, checkClipBoard runs again so the paste key can appear when
                    // the keypad is empty.
                    CommonUtils.copyToClipboard(mainActivity, longSelectedLog.getNumber());
                    checkClipBoard();
                    dismissInfoDialog();
                }
                break;

            case R.id.tv_calllog_operate_info:

                // The three outcomes here match the label showCalllogInfoDialog chose: unknown
                // service numbers get a friend request, other unknown numbers get the add-contact
                // options, registered contacts open their info page and unregistered ones get an
                // invite SMS.
                if (longSelectedLog != null) {
                    UContact contactInfo = longSelectedLog.getMatchedContact();
                    if (contactInfo == null) {
                        if (CommonUtils.isServiceNumber(longSelectedLog.getNumber())) {
                            if (!NetworkUtils.checkNetworkOrAlert(mainActivity)) {
                                // Without a network the break skips dismissInfoDialog, so the
                                // dialog stays open.
                                break;
                            }
                            FriendRequester.sendFriendRequest(null,
                                    longSelectedLog.getNumber(), "", false);
                        } else {
                            ContactHelper.showContactOptions(
                                    longSelectedLog.getNumber(), mainActivity);
                        }
                    } else {
                        if (contactInfo.isRegistered()) {
                            ContactInfoActivity
                                    .launch(mainActivity, contactInfo);
                        } else {
                            ArrayList<String> nums = new ArrayList<String>();
                            nums.add(longSelectedLog.getNumber());
                            // The static task type is set before sendMessages so the invite is
                            // tagged as coming from the call log page.
                            SmsSender.defaultTaskType = TaskPage.CALLLOG_INFO;
                            CommonUtils.sendMessages(nums,
                                    SmsSender.SmsType.TYPE_INVITE, true);
                        }
                    }
                    dismissInfoDialog();
                }

                break;

            case R.id.tv_calllog_operate_calllog_detail:
                // Opens the detail screen for the long-pressed log and closes the dialog.
                CallLogInfoActivity.start(mainActivity, longSelectedLog, 0);
                dismissInfoDialog();
                break;

            // Each digit, star and pound key appends its character through setPressedKey, which
            // also plays the tone.
            case R.id.dialpadactivity_key_1:
                setPressedKey("1");
                break;

            case R.id.dialpadactivity_key_2:
                setPressedKey("2");
                break;

            case R.id.dialpadactivity_key_3:
                setPressedKey("3");
                break;

            case R.id.dialpadactivity_key_4:
                setPressedKey("4");
                break;

            case R.id.dialpadactivity_key_5:
                setPressedKey("5");
                break;

            case R.id.dialpadactivity_key_6:
                setPressedKey("6");
                break;

            case R.id.dialpadactivity_key_7:
                setPressedKey("7");
                break;

            case R.id.dialpadactivity_key_8:
                setPressedKey("8");
                break;

            case R.id.dialpadactivity_key_9:
                setPressedKey("9");
                break;

            case R.id.dialpadactivity_key_star:
                setPressedKey("*");
                break;

            case R.id.dialpadactivity_key_0:
                setPressedKey("0");
                break;

            case R.id.dialpadactivity_key_pound:
                setPressedKey("#");
                break;

            case R.id.dialpadactivity_key_add_contact:
                pasteNumber();
                break;

            case R.id.dialpadactivity_key_call_out:
                // With an empty buffer the first press fills in the most recent call log number
                // without dialing; the second press calls it. If no recent number exists, makeCall
                // runs with an empty number and callNumber shows the empty-number alert.
                if (TextUtils.isEmpty(sbNumber.toString())) {
                    sbNumber.append(PreferencesUtil.getRecentCalllog());
                    if (TextUtils.isEmpty(sbNumber)) {
                        makeCall();
                    } else {
                        // Setting the text fires dialTextWatcher, which starts a search for the
                        // filled-in number.
                        tvShowNum.setText(sbNumber.toString());
                        refreshDialView(sbNumber.toString());
                    }
                } else {
                    makeCall();
                }
                break;

            case R.id.dialpadactivity_key_delete:
                deleteNumber();
                break;

            case R.id.tv_dialpad_cancle:
                isShowGesture(false);
                break;

            case R.id.tv_dialpad_gesturecall:
                // Restores the tabs, calls the pending gesture candidate only if the library is
                // loaded, has entries and the candidate contact has a number, then hides the shade
                // in every case.
                isShowTab(true);

                if (isLoaded) {
                    if (!gestureLibrary.getGestureEntries().isEmpty()) {
                        if (null != gestureContact
                                && !TextUtils
                                .isEmpty(gestureContact.getPNumber())) {
                            callNumber(phone, gestureContact);
                        }
                    }
                }
                isShowGesture(false);
                break;
            case R.id.rl_dialpad_create_contact:

                // Both contact panel actions take the number from the display rather than from
                // sbNumber.
                String showNumber = tvShowNum.getText().toString();
                ContactHelper.insertContact(mainActivity, "", showNumber);
                break;
            case R.id.rl_dialpad_add_to_exist_contact:

                String showNum = tvShowNum.getText().toString();
                ContactHelper.editContact(mainActivity, "", showNum);
                break;

            case R.id.iv_calllog_guide_close:
            case R.id.rl_dialllog_guide:
                // The close icon and the guide background both hide the guide and store the flag,
                // so showCalllogGuide no longer shows it.
                rlCalllogGuide.setVisibility(View.GONE);
                PreferencesUtil.setShowCalllogGuide(false);
                break;

            case R.id.btn_calllog_resolve:
                PermissionResolveActivity.start(mainActivity, 0);
                break;

            case R.id.rl_delet:
                // The row index is read from the tag stored under R.id.ll_calllog_item_index on
                // the clicked delete view and is looked up in calllogAdapter.
                int position = (int) v.getTag(R.id.ll_calllog_item_index);
                deleteCallLog((UCallLog) calllogAdapter.getItem(position));
                break;

            default:
                break;
        }
    }

    /**
     * 初始化拨号盘的动画效果
     */
    private void initAnim() {
        // Slides are relative to the overlay's own height: showAnim moves it from one full height
        // below up into place, hideAnim moves it from place down one full height.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        // Both slides last 300 ms.
        hideAnim.setDuration(300);
        showAnim.setDuration(300);

        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The stroke is made visible at both start and end of the slide-in.
                gestureOverlay.setGestureVisible(true);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                gestureOverlay.setGestureVisible(true);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The stroke is hidden only after the slide-out finishes, not when it starts.
                gestureOverlay.setGestureVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 初始化拨号盘的头部布局，显示正在拨打的电话，该电话的属地，若为我脸图片，显示我脸图片
     */
    private void initTitle() {
        // The custom title goes into layoutTitle from the base page and holds the dialed number
        // and its area label.
        viewDialTitle = View.inflate(activity,R.layout.layout_dialpad_custom_title, null);
        layoutTitle.addView(viewDialTitle);

        tvShowNum = (TextView) viewDialTitle
                .findViewById(R.id.tv_dialpad_dial_number);

        tvArea = (TextView) viewDialTitle
                .findViewById(R.id.tv_dialpad_number_area);

        tvActivityTitle.setText(R.string.dialpad_calllog_title);
        // 设置点击事件
        ivLeftBtn.setOnClickListener(this);

        showMyPhoto();
    }

    private class GesturesListener implements GestureOverlayView.OnGestureListener {
        // 对手势的取消，开始，结束，多点触控和手势时间的处理
        @Override
        public void onGestureStarted(GestureOverlayView overlay,
                                     MotionEvent event) {
            // The start point lets onGesture tell a tap from a drawn stroke.
            startX = (int) event.getX();
            startY = (int) event.getY();
            gestureOverlay.setGestureVisible(false);
        }

        @Override
        public void onGestureEnded(final GestureOverlayView aOverlay,
                                   MotionEvent event) {

            // With gesture dialing turned off the end of a stroke does nothing; onGesture has
            // already hidden the shade in that case.
            if (PreferencesUtil.isGestureEnabled()) {
                if (!isLoaded) {
                    isShowGesture(false);
                    return;
                }

                // 接着执行已命名过的手势
                gesturedial = aOverlay.getGesture();

                // Strokes whose total length, as reported by Gesture.getLength, is under 120 are
                // dropped without recognition.
                if (gesturedial.getLength() < 120.0f) {
                    isShowGesture(false);
                    return;
                }

                @SuppressWarnings("deprecation")
                ArrayList<Prediction> predictions = gestureLibrary
                        .recognize(gesturedial);

                if (predictions.isEmpty()
                        || gestureLibrary.getGestureEntries().isEmpty()) {
                    isShowGesture(false);
                    return;
                }
                AppLogger.debug(TAG,
                        predictions.size() + predictions.toString());
                Prediction prediction = predictions.get(0);
                // A null top prediction is handled like a weak score: the first stored gesture
                // contact is offered instead.
                if (prediction == null) {
                    isShowTab(false);
                    isShowGesture(true);
                    callFirstGesture();
                    return;
                }

                if (prediction.score < 2.0) { // 相似度过低时，显示第一个手势联系人以备选择
                    isShowTab(false);
                    isShowGesture(true);
                    callFirstGesture();
                    return;
                }

                // 正常识別到手势相似度高，获的识別的手势名称

                String mGestureName = prediction.name;
                if (TextUtils.isEmpty(mGestureName)) {
                    isShowTab(false);
                    isShowGesture(true);
                    callFirstGesture();
                    return;
                }

                // Thresholds on the top score, for example: 1.5 shows the first stored entry as a
                // fallback, 2.5 shows a call prompt for the matched contact, and 3.2 calls it at
                // once.
                ContactInfo gestureInfo = ListItemManager.getInstance()
                        .getItem(mGestureName);
                if (gestureInfo != null) {
                    String contactName = gestureInfo.getName();
                    UContact contact = gestureInfo.getContact();
                    // An entry with an empty name, or a similar gesture with no contact to show,
                    // only restores the tabs. The previous phone and gestureContact are left
                    // untouched.
                    if (TextUtils.isEmpty(contactName) || (contact == null && prediction.score <= 3.0)) {
                        isShowTab(true);

                    } else {
                        // The match replaces the previous candidate, so a later tap on the
                        // gesture-call button dials this one.
                        gestureContact = contact;
                        phone = contactName;
                        if (prediction.score <= 3.0) { // 若手勢名称中有相似手势，显示可能想要的联系手势

                            AppLogger.debug(TAG, "有相似的手势" + prediction.score);
                            isShowTab(false);
                            isShowGesture(true);

                            // The prompt reads as the call text followed by the contact name;
                            // tapping it runs the tv_dialpad_gesturecall case.
                            tvDial.setText(getString(R.string.dialpad_call)
                                    + gestureContact.getName());

                        } else if (prediction.score > 3.0) {

                            // A high score dials straight away and then hides the shade and
                            // restores the tabs.
                            callNumber(phone, gestureContact);
                            isShowGesture(false);

                            AppLogger.debug(TAG, "相似度极高或一样");
                        }
                    }

                }
            }

        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent ev) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            if (Math.abs(x - startX) < 30
                    && Math.abs(y - startY) < 30) {
                isShowGesture(false);
                return;
            }

            if (PreferencesUtil.isGestureEnabled()) {

                if (isLoaded) {
                    if (!gestureLibrary.getGestureEntries().isEmpty()) {
                        isShowGesture(true);
                    } else {
                        isShowGesture(false);
                    }
                } else {
                    isShowGesture(false);
                }
            } else {
                isShowGesture(false);
            }

        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay,
                                       MotionEvent event) {
            // Cancelling hides only the shade; the stroke visibility and tabs are left as they
            // are.
            llShade.setVisibility(View.INVISIBLE);
        }
    }

    // 显示或隐藏灰色的阴影
    private void isShowGesture(boolean isPerformed) {
        // Showing sets both the stroke and the shade visible; hiding clears both and also brings
        // the tabs back through isShowTab(true).
        if (isPerformed) {
            gestureOverlay.setGestureVisible(true);
            llShade.setVisibility(View.VISIBLE);
        } else {
            gestureOverlay.setGestureVisible(false);
            llShade.setVisibility(View.INVISIBLE);
            isShowTab(true);
        }
    }

    /**
     * Set in onGestureStarted and compared against each move in onGesture.
     */
    private int startX = 0;
    private int startY = 0;

    /**
     * The listener body is empty; registration only satisfies the overlay API.
     */
    GestureOverlayView.OnGesturePerformedListener gesturesPerformedListener = new GestureOverlayView.OnGesturePerformedListener() {

        @Override
        public void onGesturePerformed(GestureOverlayView overlay,
                                       Gesture aGesture) {

        }
    };

    @SuppressWarnings("deprecation")
    private void getGestureLibray() {

        if (mStoreFile == null) {
            mStoreFile = new File(FileUtils.getGesturesDir(), "gesture");
        }
        if (gestureLibrary == null) {
            gestureLibrary = GestureLibraries.fromFile(mStoreFile);
        }
        isLoaded = gestureLibrary.load();

    }

    public void setListener() {
        // Every keypad key gets a click listener, but only digits 0 to 9 and the delete key get
        // long-press handling.
        iv_0.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        iv_4.setOnClickListener(this);
        iv_5.setOnClickListener(this);
        iv_6.setOnClickListener(this);
        iv_7.setOnClickListener(this);
        iv_8.setOnClickListener(this);
        iv_9.setOnClickListener(this);
        iv_star.setOnClickListener(this);
        iv_pound.setOnClickListener(this);

        ivPaste.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        iv_del.setOnClickListener(this);

        tvCancleDial.setOnClickListener(this);
        tvDial.setOnClickListener(this);

        iv_0.setOnLongClickListener(this);
        iv_1.setOnLongClickListener(this);
        iv_2.setOnLongClickListener(this);
        iv_3.setOnLongClickListener(this);
        iv_4.setOnLongClickListener(this);
        iv_5.setOnLongClickListener(this);
        iv_6.setOnLongClickListener(this);
        iv_7.setOnLongClickListener(this);
        iv_8.setOnLongClickListener(this);
        iv_9.setOnLongClickListener(this);

        iv_del.setOnLongClickListener(this);

        listView.setOnScrollListener(calllogScrollListener);

        // The adapter reports inner row clicks, such as the rl_delet delete button, to onClick in
        // this fragment.
        calllogAdapter.setOnItemClickListener(this);
        listView.setOnItemClickListener(calllogItemClickListener);
        listView.setOnItemLongClickListener(calllogItemLongClickListener);
        // The watcher is attached last, after the title view and both adapters exist, because its
        // first event already searches and touches the list.
        tvShowNum.addTextChangedListener(dialTextWatcher);

    }

    /**
     * 监听输入号码的变化
     */
    private TextWatcher dialTextWatcher = new TextWatcher() {
        // An empty number clears the area label and allows page sliding only when the dialpad is
        // hidden and no row is swiped open. A non-empty number locks sliding. Either starts a new
        // search; an empty one restores the full call log. The label for this prefix is set at
        // once, ahead of the search result.
        @Override
        public void afterTextChanged(Editable s) {
            String strnum = s.toString();
            searchCallLog();
            if (TextUtils.isEmpty(strnum)) {
                queryNumberArea(strnum);
                mainActivity.setSlideEnabled(!isShowDialpad
                        && listView.isSlideClosed());

            } else {
                mainActivity.setSlideEnabled(false);
                if (s.toString().startsWith("95013")) {
                    tvArea.setText("友聊号");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * 按下数字键
     */
    private void setPressedKey(String number) {
        // The tone is chosen from the first character of the key string, and the vibration call
        // runs on each key press.
        VoiceEngine.getInstance(mainActivity).playKeyTone(number.charAt(0));
        VoiceEngine.getInstance(mainActivity).dialVibrator(false);

        // The buffer is appended first and its whole content pushed to the display, keeping the
        // two equal; the setText then triggers the search through the watcher.
        sbNumber.append(number);
        String num = sbNumber.toString();
        tvShowNum.setText(num);
        refreshDialView(num);
    }

    /**
     * 删除号码
     */
    private void deleteNumber() {
        // Deleting on an empty buffer does nothing; with "138" it leaves "13" and refreshes the
        // display and search.
        if (sbNumber.length() > 0) {
            sbNumber.deleteCharAt(sbNumber.length() - 1);
            tvShowNum.setText(sbNumber);
            refreshDialView(sbNumber.toString());
        }
    }

    // 号码为空时隐藏删除键和头部布局
    private void refreshDialView(String number) {
        // The delete key becomes INVISIBLE so it keeps its place in the keypad, while the title
        // view is GONE.
        if (TextUtils.isEmpty(number)) {
            iv_del.setVisibility(View.INVISIBLE);
            viewDialTitle.setVisibility(View.GONE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
            viewDialTitle.setVisibility(View.VISIBLE);
        }
    }

    // 显示全部通话记录且记录为空时，显示权限提示
    private void refreshPermissionView() {
        // The permission panel appears only when the full call log adapter is attached and the
        // list is null or empty; with search results attached it stays hidden even when the search
        // found nothing.
        if (listView.getAdapter() == calllogAdapter
                && (allCalllogs == null || allCalllogs.size() == 0)) {
            includeCalllogResolve.setVisibility(View.VISIBLE);
        } else {
            includeCalllogResolve.setVisibility(View.GONE);
        }
    }

    /**
     * Sliding is only changed when this fragment is the current page. It stays off while the
     * dialpad is shown or a row is open.
     */
    @Override
    public void onResume() {
        // The clipboard and guide are checked again on each resume, since the clipboard may have
        // changed while away and logs may have arrived.
        AppLogger.info(TAG, "onResume");
        super.onResume();
        checkClipBoard();
        showCalllogGuide();
        refreshDialView(tvShowNum.getText().toString());
        // Sliding is only changed when this fragment is the current page; otherwise another page
        // owns that state.
        if (mainActivity.getCurrentFragment() instanceof DialFragment) {
            mainActivity.setSlideEnabled(!isShowDialpad && listView.isSlideClosed());
        }
    }

    @Override
    public void onSubPagePause() {
        // Leaving the sub-page closes any row left swiped open.
        if (listView != null)
            listView.resetSlide();
    }

    @Override
    public void onSubPageResume() {
        // Logs arriving while another sub-page was shown may now allow the guide, so it is checked
        // again here.
        AppLogger.info(TAG, "onSubPageResume");
        showCalllogGuide();
    }

    /**
     * 剪切板有号码时显示粘贴键
     */
    public void checkClipBoard() {
        // 当拨号盘号码为空时，有剪切板数据显示，可以复制
        if (CommonUtils.hasClipboardNumber()
                && TextUtils.isEmpty(tvShowNum.getText())) {
            ivPaste.setVisibility(View.VISIBLE);
            ivPaste.setBackgroundResource(R.drawable.btn_clipboard);
        } else {
            ivPaste.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清空号码
     */
    public void clearNumber() {
        // Clearing the display first fires the watcher, whose empty-key search restores the full
        // call log; the buffer is then emptied to match.
        tvShowNum.setText("");
        sbNumber.delete(0, sbNumber.length());
        refreshDialView(tvShowNum.getText().toString());
    }

    /**
     * 显示出联系人界面和取消按钮界面
     */
    final void isShowTab(boolean isTrue) {
        // true hides the bottom row with the gesture call and cancel buttons and shows the
        // navigation bar; false does the reverse for gesture confirmation.
        llBottom.setVisibility(isTrue ? View.GONE : View.VISIBLE);
        mainActivity.setNavigationBarVisible(isTrue);
    }

    private void makeCall() {
        // The contact is looked up by the exact buffer content and may be null, in which case
        // callNumber dials the bare number.
        String number = sbNumber.toString();
        UContact contact = contactManager.findContactByPhone(number);
        callNumber(number, contact);
    }

    final void callNumber(String number, UContact contact) {
        // Nothing happens, and the typed number stays, unless checkLoggedIn passes.
        if (CommonUtils.checkLoggedIn(mainActivity)) {
            // The display is cleared before branching, and each branch ends in clearNumber so the
            // buffer is emptied as well.
            tvShowNum.setText("");

            // The code *#06# opens a dialog with the app's user agent string instead of placing a
            // call.
            if (number.equals("*#06#")) {
                CustomDialog.showMessage(mainActivity, getString(R.string.version_info_title), AppInfo.getUserAgent());
                clearNumber();
            } else if (TextUtils.isEmpty(number)) {
                CustomDialog.showMessage(mainActivity, getString(R.string.call_fail_title), getString(R.string.alert_null_number));
                clearNumber();
            } else {
                EventReporter.onPageStart(mainActivity, "拨号盘直接拨号");
                // The page event is reported before the call screen starts.
                CallActivity.startCall(mainActivity, contact, number);
                clearNumber();
            }
        }
    }

    /**
     * 粘贴电话号码到拨号盘
     */
    private void pasteNumber() {
        // The pasted number is stored under "last_clip_number" and then replaces, not extends,
        // whatever was typed.
        String clipNumber = CommonUtils.getClipboardNumber();
        PreferencesUtil.putString("last_clip_number", clipNumber);

        sbNumber.delete(0, sbNumber.length());
        sbNumber.append(clipNumber);
        String num = sbNumber.toString();
        tvShowNum.setText(num);
        refreshDialView(num);
    }

    /**
     * Both scroll callbacks are empty; the listener is registered without any scroll handling.
     */
    private AbsListView.OnScrollListener calllogScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    private AdapterView.OnItemClickListener calllogItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            UCallLog log = null;

            if (parent.getAdapter() instanceof CallLogAdapter2<?>) {
                CallLogAdapter2<?> adapter = (CallLogAdapter2<?>) parent
                        .getAdapter();

                if (adapter.isFilter()) {
                    Object data = adapter.getItem(position);

                    if (data instanceof UCallLog)
                        log = (UCallLog) data;
                    else if (data instanceof UContact)
                        log = ((UContact) data).getCalllog();
                } else {
                    log = (UCallLog) calllogAdapter.getItem(position);
                }
            } else {
                log = (UCallLog) calllogAdapter.getItem(position);
            }

            if (log != null) {
                CallLogInfoActivity.start(mainActivity, log, 0);
            }
        }
    };

    private AdapterView.OnItemLongClickListener calllogItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            if (parent.getAdapter() instanceof CallLogAdapter2<?>) {
                CallLogAdapter2<?> adapter = (CallLogAdapter2<?>) parent
                        .getAdapter();
                if (adapter.isFilter()) {
                    Object data = adapter.getItem(position);
                    if (data instanceof UCallLog) {
                        longSelectedLog = (UCallLog) data;
                    } else if (data instanceof UContact) {
                        UContact contact = (UContact) data;
                        longSelectedLog = contact.getCalllog();
                    }
                } else {
                    longSelectedLog = (UCallLog) calllogAdapter.getItem(position);
                }
            } else {
                longSelectedLog = (UCallLog) calllogAdapter.getItem(position);
            }

            showCalllogInfoDialog();

            return true;
        }
    };

    /**
     * A new dialog is built on each call, with the action label matching the branch onClick will
     * take: add to friends, add to local contacts, contact info or invite.
     */
    public void showCalllogInfoDialog() {
        if (longSelectedLog != null) {
            infoDialog = new CustomDialog(mainActivity, R.layout.dialog_calllog_info);
            View infoView = infoDialog.getContentView();
            TextView tvOperateInfo = (TextView) infoView
                    .findViewById(R.id.tv_calllog_operate_info);
            infoView.findViewById(R.id.tv_calllog_operate_calllog_detail).setOnClickListener(this);
            infoView.findViewById(R.id.tv_calllog_operate_copy).setOnClickListener(this);
            ImageView ivIcon = (ImageView) infoView
                    .findViewById(R.id.iv_calllog_photo);
            TextView tvName = (TextView) infoView
                    .findViewById(R.id.tv_calllog_name);
            TextView tvNumber = (TextView) infoView
                    .findViewById(R.id.tv_calllog_number);

            tvOperateInfo.setOnClickListener(this);
            UContact contact = longSelectedLog.getMatchedContact();

            if (contact == null) {
                if (CommonUtils.isServiceNumber(longSelectedLog.getNumber())) {
                    tvOperateInfo
                            .setText(R.string.dialpad_calllog_add_to_friends);
                } else {
                    tvOperateInfo
                            .setText(R.string.dialpad_calllog_operate_add_to_local);
                }

                // An unknown number is shown in the name row, and the separate number row is
                // hidden.
                tvName.setText(longSelectedLog.getNumber());
                tvNumber.setVisibility(View.GONE);
            } else {
                Bitmap bitmap = contact.getBitmap();
                if (bitmap != null)
                    ivIcon.setImageBitmap(bitmap);

                String name = contact.getName();
                String number = longSelectedLog.getNumber();

                if (contact.isRegistered()) {
                    tvOperateInfo
                            .setText(R.string.dialpad_calllog_operate_info);
                } else {
                    tvOperateInfo
                            .setText(R.string.dialpad_calllog_operate_invite);
                }

                // When the contact's name equals its number, only the number row is shown, so the
                // same text is not printed twice.
                if (TextUtils.equals(name, number)) {
                    tvName.setVisibility(View.GONE);
                    tvNumber.setText(number);
                } else {
                    tvName.setText(name);
                    tvNumber.setText(number);
                }
            }

            // Touching outside or pressing back closes the dialog without dismissInfoDialog, so
            // infoDialog keeps its old reference until the next long press.
            infoDialog.setCanceledOnTouchOutside(true);
            infoDialog.setCancelable(true);
            infoDialog.show();
        }
    }

    /**
     * Returns the on-screen child for visible positions and otherwise asks the adapter for a fresh
     * view. Example: first visible 5 and 4 children give a last visible position of 8; pos 6
     * returns child 1, while pos 2 is built by getView with no parent attachment.
     */
    public View getViewByPosition(int pos, DragDelListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true for every view so the long press is consumed and no click is delivered
        // after it; long-pressing delete clears the whole number.
        switch (v.getId()) {
            case R.id.dialpadactivity_key_delete:
                clearNumber();
                break;
            case R.id.dialpadactivity_key_0:
                callByNum(0);
                break;
            case R.id.dialpadactivity_key_1:
                callByNum(1);
                break;

            case R.id.dialpadactivity_key_2:
                callByNum(2);
                break;

            case R.id.dialpadactivity_key_3:
                callByNum(3);
                break;

            case R.id.dialpadactivity_key_4:
                callByNum(4);
                break;

            case R.id.dialpadactivity_key_5:
                callByNum(5);
                break;

            case R.id.dialpadactivity_key_6:
                callByNum(6);
                break;

            case R.id.dialpadactivity_key_7:
                callByNum(7);
                break;

            case R.id.dialpadactivity_key_8:
                callByNum(8);
                break;

            case R.id.dialpadactivity_key_9:
                callByNum(9);
                break;
        }
        return true;
    }

    private void callByNum(int key) {

        // A call is placed only when the slot for this digit exists and has a contact; an empty
        // slot makes the long press do nothing.
        QuickNumber key_1 = quickDialManager.getSlot(key);
        if (key_1 != null && key_1.getContact() != null) {
            EventReporter.onPageStart(getActivity(), "一键拨号");
            callNumber(key_1.getPhone(), key_1.getContact());
        }
    }

    private void deleteCallLog(UCallLog log) {
        // Event 304 carries the log to the core; the list is refreshed later through event 306.
        if (log != null) { // 删除通话记录
            UCore.getInstance().dispatchEvent(304, log);
            if (listView != null) {
                // The open row is closed and sliding restored unless the dialpad is shown.
                listView.resetSlide();
                mainActivity.setSlideEnabled(!isShowDialpad);

            }
        }
    }

    @Override
    public void handleUIEvent(Object sender, int event, Object data) {
        switch (event) {
            case 306: // 获取拨号记录完成
                if (data != null) {
                    // The cast is unchecked; the payload of event 306 is expected to be a list of
                    // UCallLog.
                    allCalllogs = (List<UCallLog>) data;
                    refreshAllCallLogs(true);
                    showCalllogGuide();
                } else {
                    refreshAllCallLogs(false);
                }
                break;
            case 404: // 初始化手势完成
                getGestureLibray();
                break;
            case 582: // 展示MyPhoto,显示我脸图片
                showMyPhoto();
                break;
        }
    }

    /**
     * 取第一个手势联系人，显示在手势拨号按钮上
     */
    private void callFirstGesture() {
        // Fallback candidate: phone is taken from the first entry even when it has no contact, but
        // gestureContact and the button label change only when both contact and name are present.
        if (gesDialManager.getItems() != null
                && gesDialManager.getItems().size() > 0) {
            ContactInfo gestureInfo = (ContactInfo) gesDialManager.getItems()
                    .get(0);

            if (gestureInfo != null) {
                UContact contact = gestureInfo.getContact();
                phone = gestureInfo.getName();

                if (contact != null && !TextUtils.isEmpty(phone)) {
                    gestureContact = contact;
                    tvDial.setText(getString(R.string.dialpad_call)
                            + contact.getName());
                }
            }
        }
    }


    // 拨号盘的listView，是通联记录
    public void refreshAllCallLogs(boolean isNeedRefreshData) {
        // calllogAdapter is normally created in initSubView; the null branch covers a call that
        // arrives before that.
        if (calllogAdapter == null) {
            calllogAdapter = new CallLogAdapter2<UCallLog>(
                    mainActivity);
        }

        if (isNeedRefreshData) {
            calllogAdapter.setItems(allCalllogs);
        } else {
            calllogAdapter.notifyDataSetChanged();
        }
        refreshPermissionView();
    }

    /**
     * Runs ContactSearcher off the main thread; searchCallLog cancels the previous task before
     * starting a new one, and a cancelled AsyncTask skips onPostExecute, so only the latest key
     * updates the list.
     */
    private class SearchAsyncTask extends
            AsyncTask<String, Void, List<Object>> {

        private String key;

        @Override
        protected List<Object> doInBackground(String... params) {
            // The key is kept on the task so onPostExecute can pass it to showSearchData.
            key = params[0];
            return ContactSearcher.getInstance().search(key);
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            // Results are applied first so the attached adapter and its count are current before
            // the panels below are decided; these calls resolve to the task's own methods of the
            // same names, not the fragment's.
            showSearchData(key, result);
            refreshPermissionView();
            refreshDialView();
            checkClipBoard();
        }

        // 输入号码后无搜索结果时，显示添加联系人入口
        private void refreshDialView() {

            // The add-contact entry appears only when digits are typed and the search adapter has
            // no rows.
            if (TextUtils.isEmpty(tvShowNum.getText().toString())) {
                includeAddContact.setVisibility(View.GONE);
            } else {
                if (searchLogAdapter != null
                        && searchLogAdapter.getCount() <= 0) {
                    includeAddContact.setVisibility(View.VISIBLE);
                } else {
                    includeAddContact.setVisibility(View.GONE);
                }
            }
        }

        private void refreshPermissionView() {


            // Same rule as the fragment's refreshPermissionView, evaluated after the adapter swap
            // in showSearchData.
            if (listView.getAdapter() == calllogAdapter
                    && (allCalllogs == null || allCalllogs.size() == 0)) {
                includeCalllogResolve.setVisibility(View.VISIBLE);
            } else {
                includeCalllogResolve.setVisibility(View.GONE);
            }
        }

        public void checkClipBoard() {
            // Same rule as the fragment's checkClipBoard, applied once the search for the new text
            // has finished.
            if (CommonUtils.hasClipboardNumber()
                    && TextUtils.isEmpty(tvShowNum.getText())) {
                ivPaste.setVisibility(View.VISIBLE);
                ivPaste.setBackgroundResource(R.drawable.btn_clipboard);
            } else {
                ivPaste.setVisibility(View.INVISIBLE);
            }
        }

        private void showSearchData(String key, List<Object> data) {
            // An empty key drops the search caches and the old search data, puts the full call log
            // back and re-enables swipe-to-delete; mOperation is also reset so the next number
            // looks up its carrier afresh.
            if (TextUtils.isEmpty(key)) {
                mOperation = "";
                ContactSearcher.getInstance().clearCaches();
                searchLogAdapter.setDataWithKeyword(null, "");
                listView.setAdapter(calllogAdapter);
                listView.setCanSlide(true);
            } else {
                queryNumberArea(key);
                // A non-empty key refreshes the area label and disables row swiping, which is only
                // offered on the full call log.
                listView.setCanSlide(false);
                if (searchLogAdapter == null) {
                    searchLogAdapter = new CallLogAdapter2<Object>(
                            mainActivity);
                }
                // The search adapter is attached only when it is not already, so typing more
                // digits updates its data without resetting the list.
                if (listView.getAdapter() != searchLogAdapter) {
                    listView.setAdapter(searchLogAdapter);
                }
                searchLogAdapter.setDataWithKeyword(data, key);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPause() {
        super.onPause();
        // Closing any open row on pause keeps the list from coming back half-swiped.
        if (listView != null)
            listView.resetSlide();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null)
            listView.resetSlide();
    }

    private void dismissInfoDialog() {

        // Hides the dialog if it is still up and drops the reference so the next long press builds
        // a new one.
        if (infoDialog != null) {
            if (infoDialog.isShowing()) {
                infoDialog.dismiss();
            }
            infoDialog = null;
        }
    }

    private SearchAsyncTask searchAsyncTask;

    /**
     * 搜索输入的字符的所有内容，根据这个内容显示所有契合的内容
     */
    public void searchCallLog() {
        // The key comes from the displayed text, which callNumber and clearNumber may already have
        // emptied, not from sbNumber.
        String number = tvShowNum.getText().toString();
        if (searchAsyncTask != null) {
            searchAsyncTask.cancel(true);
        }
        searchAsyncTask = new SearchAsyncTask();
        searchAsyncTask.execute(number);
    }

    private void queryNumberArea(String num) {
        // Label by length: under 3 digits clears it. From 3 to 6, a number starting with 1 shows
        // the carrier of its first three digits. At 7 or more, a number not starting with 0
        // combines the city of its first seven digits with the carrier. Numbers starting with 0 go
        // to getAraeByNumber, and numbers starting with 95013 get a fixed label.
        if (num.length() < 3) {
            tvArea.setText("");
        } else if (num.length() >= 3 && num.length() < 7) {
            String start = num.substring(0, 3);
            if (num.startsWith("95013")) {
                tvArea.setText("友聊号");
            } else if (num.startsWith("1")) {
                // For example "138" looks up the carrier for "138" and stores it in mOperation; a
                // later "1380013" reuses that stored name instead of looking it up again.
                mOperation = CarrierUtils.getCarrierName(start);

                if (TextUtils.isEmpty(mOperation) ||mOperation.contains("null")) {
                    tvArea.setText("本地号码");
                } else {
                    tvArea.setText("中国" + mOperation);
                }
            } else {
                getAraeByNumber(num);
            }
        } else {
            if (num.startsWith("95013")) {
                tvArea.setText("友聊号");
            } else if (num.startsWith("0")) {
                getAraeByNumber(num);
            } else {
                String start = num.substring(0, 7);
                if (TextUtils.isEmpty(mOperation)) {
                    mOperation = CarrierUtils.getCarrierName(num.substring(0,
                            3));
                }
                String area = PhoneAreaLookup.getInstance().getCityLocation(
                        start);
                // An empty, "未知" or "null"-containing city result falls back to the local-number
                // label, whatever the carrier.
                if (TextUtils.isEmpty(area) || area.equals("未知") || area.contains("null")) {
                    tvArea.setText("本地号码");
                } else {
                    if (TextUtils.isEmpty(mOperation) ||mOperation.contains("null")) {
                        tvArea.setText(area
                        );
                    } else {
                        tvArea.setText(area + mOperation);
                    }
                }
            }
        }
    }

    private void getAraeByNumber(String num) {
        String area;

        // A number starting with "00" is resolved to a country name and any other number to a
        // domestic area; an empty result or one containing "null" shows the local-number label.
        if (num.startsWith("00")) {
            area = PhoneAreaLookup.getInstance().getCountryName(num);
        } else {
            area = PhoneAreaLookup.getInstance().getAreaLocation(num);
        }

        if (TextUtils.isEmpty(area) || area.contains("null")) {

            tvArea.setText("本地号码");
        } else {
            tvArea.setText(area);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment also hides the dialpad, so returning to the tab shows the call log
        // with the keyboard icon.
        if (hidden){
            showDialpad(false);
        }
    }

    /**
     * 显示或隐藏拨号盘
     */
    public void showDialpad(boolean show) {
        // The tab icon, the flag, the slide animation and the overlay visibility are updated
        // together, then sliding is allowed only when the dialpad is hidden and no row is open.
        NavigationBar navigationBar = mainActivity.getNavigationBar();
        if (navigationBar != null) {
            navigationBar.setTabIcon(show ? R.drawable.tabbar_selector_dialpad
                    : R.drawable.tabbar_selector_show_keyboard);
        }

        isShowDialpad = show;

        if (gestureOverlay != null) {
            gestureOverlay.startAnimation(isShowDialpad ? showAnim : hideAnim);
            gestureOverlay.setVisibility(isShowDialpad ? View.VISIBLE : View.INVISIBLE);
        }

        mainActivity.setSlideEnabled(!isShowDialpad && listView.isSlideClosed());
    }

    private void showCalllogGuide() {

        // The guide needs at least four call log rows and the stored flag. It is anchored to the
        // row at position 1, measured in window coordinates minus the status bar height, and is
        // placed only when that offset is positive.
        if (calllogAdapter != null && calllogAdapter.getCount() >= 4
                && listView != null
                && PreferencesUtil.shouldShowCalllogGuide()) {
            View item3 = getViewByPosition(1, listView);
            int[] location = new int[2];
            item3.getLocationInWindow(location);
            int x = location[0] >= 0 ? location[0] : 0;
            int y = location[1] - CommonUtils.getStatusBarHeight(mainActivity);

            if (y > 0)
                setPosition(x, y);
        }
    }

    private void setPosition(int x, int y) {
        // The stub is inflated only while rlCalllogGuide is still null, since a ViewStub can be
        // inflated once; later calls just find the inflated views again.
        if (rlCalllogGuide == null) {
            viewStubCalllogGuide.inflate();
        }

        rlCalllogGuide = (RelativeLayout) getView().findViewById(
                R.id.rl_dialllog_guide);
        callLogGuide = (RelativeLayout) getView().findViewById(
                R.id.rl_calllog_guide);
        rlCalllogGuide.setOnClickListener(this);

        getView().findViewById(R.id.iv_calllog_guide_close)
                .setOnClickListener(this);

        rlCalllogGuide.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams normalParams = (RelativeLayout.LayoutParams) callLogGuide
                .getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                normalParams);
        // The guide's left margin is x and its top margin is y plus 4 dp, moving it just below the
        // measured row.
        mlp.setMargins(x, CommonUtils.dpToPx(mainActivity, 4) + y, mlp.width
                + x, mlp.height + y);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mlp);
        callLogGuide.setLayoutParams(params);
    }

    private void showInternationCallDialog() {

        // The dialog is shown until either button sets the first-in flag to true, after which this
        // method shows nothing.
        if (!PreferencesUtil.isFirstInDialPage()) {
            CustomDialog.showInternationalCall(getActivity(),
                    getString(R.string.dec_international_1),
                    getString(R.string.dec_international_2),
                    getString(R.string.look_dec), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferencesUtil.setFirstInDialPage(true);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferencesUtil.setFirstInDialPage(true);
                        }
                    }, false);

        }
    }

}
