/*
 * Runs a one-to-one chat screen: it loads the conversation into a list in batches, sends text,
 * pictures, locations, contact cards and forwarded messages, plays voice messages and keeps an
 * unsent draft. Each outgoing message is built as a ChatMessage, handed to UCore through numbered
 * events, put at the front of allMessages and added to ChatListAdapter. Changes from elsewhere
 * arrive through onEvent and update the same lists and views. pendingMessages feeds
 * displayedMessages in batches of batchSize, while allMessages holds every message known to the
 * screen and is searched for replacements and state changes. Voice playback keeps a single
 * MediaPlayer tied to currentVoice and playingMessage; stopVoice and a failed playVoice restore
 * the audio mode saved in initViews and unregister the proximity sensor. The handlers rely on the
 * views, adapter and managers that initViews sets up from the intent extras.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ContactResultHandler;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.KeyboardUtil;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.ProximitySensorManager;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.CallLogManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.CardBody;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;
import com.lanvemex.contact2.LocationBody;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.adapter.ChatListAdapter;
import com.lanvemex.ui.adapter.DataChangedListener;
import com.lanvemex.ui.adapter.EmojiAdapter;
import com.lanvemex.ui.adapter.MenuItemAdapter;
import com.lanvemex.ui.emoji.EmojiItem;
import com.lanvemex.ui.emoji.EmojiUtil;
import com.lanvemex.ui.view.ChatInfoListView;
import com.lanvemex.ui.view.CustomBottomMenu;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.CustomIndicator;
import com.lanvemex.ui.view.RecordView;
import com.lanvemex.ui.view.ScrollLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Supplies the layout through getLayoutId, builds the screen in initViews and subscribes to UCore
 * through registerObserver, which makes onEvent receive the numbered events.
 */
public class ChatActivity extends TitleBaseActivity {

    Button addContactButton, leaveMessageButton;
    RelativeLayout sendMsgLayout;
    private ImageView infoIconView;
    private RelativeLayout infoLayout, phoneLayout;
    View emojiLayout;
    private ScrollLayout emojiScrollLayout;
    private CustomBottomMenu bottomMenu;
    private ImageView emojiButton;
    CustomIndicator emojiIndicator;
    private RelativeLayout mainLayout;
    ChatInfoListView messageList;
    EditText inputEdit;
    TextView leaveMsgText;
    private ImageView titleLeftButton;
    private TextView titleText, sendBtnText;

    UContact contact;
    RecordView recordView;
    /**
     * Number the chat is tied to; when a contact that isUser is passed to a start method, this
     * comes from the contact instead of the caller's argument.
     */
    String number;

    /**
     * Phone number of the contact from the intent, used by showCallOptions to decide whether
     * calling a mobile number is offered.
     */
    String contactPNumber;

    String contactId;
    /**
     * Cleared when event 612 arrives and in onPause.
     */
    boolean recording;

    MediaPlayer mediaPlayer;

    private ContactManager contactManager;
    CallLogManager callLogManager;
    AudioManager audioManager;
    /**
     * Audio mode read once in initViews; stopVoice, a failed playVoice and onPause put it back so
     * playback changes do not persist.
     */
    private int audioMode;

    ProximitySensorManager proximityManager;
    /**
     * currentMsg is the message the last click or menu acted on and the source for forwarding;
     * currentVoice is the voice message being played or paused, or null.
     */
    ChatMessage currentMsg, currentVoice;
    /**
     * Messages waiting to be shown; loadPendingMessages drains them from the front in batches.
     */
    ArrayList<ChatMessage> pendingMessages;
    /**
     * Messages handed to the adapter; each batch is inserted at the front so older batches appear
     * above what is already shown.
     */
    ArrayList<ChatMessage> displayedMessages;
    /**
     * Every message the screen knows for this chat; new ones are inserted at index 0 so the newest
     * is first.
     */
    ArrayList<ChatMessage> allMessages;
    /**
     * Message whose play state was last set to playing; playVoice resets it when a different voice
     * message starts.
     */
    private ChatMessage playingMessage;
    private static int batchSize;
    RelativeLayout unreadToastLayout;
    ImageView unreadIcon;
    private TextView unreadContentText;

    ChatListAdapter chatAdapter;
    /**
     * Static, so the value set by the last start method applies to whichever instance exits; only
     * startChatWithFlag can set it to true.
     */
    static boolean showMainOnExit = false;
    TextView playStatusText;
    /**
     * Set only by startChat; the other start methods leave it as it was.
     */
    static Context activeContext;
    TextView volumeAlertText;
    static {
        // Upper bound on how many pending messages one loadPendingMessages call moves into view.
        batchSize = 25;
    }

    CustomDialog dialog;
    File tempFile;
    /**
     * Ensures at most one identifying banner message is flagged as shown; markIdentifyingMessage
     * sets it and deleteMessage clears it when that message is removed.
     */
    private boolean identifyingShown;
    int maxPreload;
    String matchedNumber;
    /**
     * True only for the fixed service contact id checked in initViews; it changes voice clicks
     * into pause and resume and hides the bottom input bar.
     */
    boolean isServiceAccount;
    UCore uCore;

    /**
     * Every listener and runnable is created once here with a reference to this activity, so
     * bindListeners and initViews can reattach the same objects each time they run.
     */
    public ChatActivity() {
        pendingMessages = new ArrayList<ChatMessage>(64);
        displayedMessages = new ArrayList<ChatMessage>(32);
        allMessages = new ArrayList<ChatMessage>();
        showAddContactHint = false;
        lastSendTime = 0L;
        lastLeaveMsgTime = 0L;
        maxPreload = 100;
        inputWatcher = new InputTextWatcher(this);
        refreshListener = new ChatLoadMoreListener(this);
        dataChangeListener = new ChatDataChangeListener(this);
        menuItemClickListener = new ChatItemClickListener(this);
        itemLongClickListener = new ChatItemLongClickListener(this);
        bottomMenuListener = new ChatBottomMenuListener(this);
        clickListener = new ChatClickListener(this);
        photoOptionClickListener = new ChatPhotoOptionItemClickListener(this);
        enableClickRunnable = new ChatEnableClickRunnable(this);
        playbackProgressRunnable = new ChatPlaybackProgressRunnable(this);
        playbackCompletionListener = new ChatPlaybackCompletionListener(this);
        focusChangeListener = new ChatFocusChangeListener(this);
        listTouchListener = new ChatListTouchListener(this);
        lastTouchY = 0f;
        swipeTouchListener = new ChatSwipeTouchListener(this);
        recordTouchListener = new ChatRecordTouchListener(this);
        speakerModeListener = new ChatSpeakerModeListener(this);
    }

    boolean hasPendingInput, scrolled;
    boolean keyboardRequested;
    /**
     * isPlaying is true between a successful playVoice start and stopVoice; skipProximity, when
     * set, keeps playVoice from registering the proximity sensor and is reset by stopVoice.
     */
    boolean isPlaying, playbackPending, skipProximity;
    long lastSendTime;
    boolean showAddContactHint;
    private DataChangedListener dataChangeListener;
    /**
     * Set while the adapter is in multi-select edit mode started by enterEditMode; onDeleteClick
     * clears it when nothing is selected.
     */
    boolean deleteMode;
    /**
     * Time of the last accepted openLeaveMessage call, used to ignore repeat taps within one
     * second.
     */
    private long lastLeaveMsgTime;
    /**
     * Stored draft loaded back into the input by event 342; sendOrUpdateDraft compares the input
     * with it and findReplacementMessage may return it.
     */
    private ChatMessage editingMessage;
    /**
     * Touch positions recorded by the touch listeners; together with cancelDistance they decide
     * whether a hold-to-talk gesture is cancelled.
     */
    float touchStartY, touchCurrentY;
    float lastTouchY;
    // a hold-to-talk release this far from where it started cancels the recording
    float cancelDistance = 150f;

    AdapterView.OnItemClickListener menuItemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    private CustomBottomMenu.BottomMenuListener bottomMenuListener;

    private View.OnFocusChangeListener focusChangeListener;

    private TextWatcher inputWatcher;

    private ChatInfoListView.LoadMoreListener refreshListener;

    private View.OnClickListener clickListener;

    Uri photoUri;
    String photoPath;

    private View.OnTouchListener listTouchListener;

    private View.OnTouchListener swipeTouchListener;

    private View.OnTouchListener recordTouchListener;

    private ProximitySensorManager.ProximityListener speakerModeListener;

    TextView actionText;

    AdapterView.OnItemClickListener photoOptionClickListener;

    /**
     * Posted 500 ms after event 612 to make the recording controls usable again.
     */
    Runnable enableClickRunnable;
    /**
     * Posted every time playback starts or resumes to update the progress of currentVoice;
     * stopVoice and pausePlayback remove it.
     */
    Runnable playbackProgressRunnable;

    private MediaPlayer.OnCompletionListener playbackCompletionListener;

    /**
     * Decides what a tap on currentMsg does: plain entries only place a call when they are call
     * logs with a number, while voice and group chat entries with content toggle playback.
     */
    final void onMessageClick() {
        // This branch covers messages that are neither group chats nor voice messages with a file
        // path; a voice message whose content is empty falls in here and does nothing.
        if (!currentMsg.isGroupChat() && (!currentMsg.isVoice() || TextUtils.isEmpty(currentMsg.getContent()))) {
            if (currentMsg.isCallLog()) {
                String callNumber = currentMsg.getNumber();
                if (!TextUtils.isEmpty(callNumber)) {
                    EventReporter.onLog(this, "聊天界面");
                    CallActivity.startCall(this, null, callNumber);
                }
            }
        } else if (currentVoice != null && currentMsg.getLogId().equals(currentVoice.getLogId())) {
            if (isServiceAccount) {
                // Play state 2 is what pausePlayback sets, so a paused message resumes and a
                // playing one is paused.
                if (currentVoice.getPlayState() == 2) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            } else {
                stopVoice();
            }
        } else {
            // A different voice message: it becomes currentVoice before playVoice, which stops the
            // old player and resets playingMessage.
            currentVoice = currentMsg;
            // A message still in state 4 is moved to state 3 and announced with event 335 before
            // it plays, so the change is reported once, on first play.
            if (currentVoice.getState() == 4) {
                currentVoice.setState(3);
                chatAdapter.notifyDataSetChanged();
                uCore.sendEvent(335, currentMsg);
            }
            playVoice();
        }
    }

    /**
     * Starts currentVoice from its file path with a fresh MediaPlayer and begins the progress
     * updates; any failure releases the player, restores the audio mode and shows a toast.
     */
    void playVoice() {
        playbackPending = false;
        float f;
        // Stream 3 is AudioManager.STREAM_MUSIC; casting the first operand makes this float
        // division, so volume 2 of 15 gives 0.133 and shows the alert, while 3 of 15 gives 0.2 and
        // does not.
        f = (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3);
        boolean flag;
        if (f < 0.15F)
            flag = true;
        else
            flag = false;
        if (flag)
            volumeAlertText.setVisibility(View.VISIBLE);
        try {
            // Resets the previous message's play state, progress and playing flag so the list
            // stops showing it as playing when another one starts.
            if(playingMessage!=null && !playingMessage.equals(currentVoice)) {
	            playingMessage.setPlayState(0);
	            playingMessage.setProgress(0);
	            playingMessage.setPlaying(false);
	            playingMessage=null;
	            chatAdapter.notifyDataSetChanged();
            }
            // The old player is stopped and released but the field is only replaced a few lines
            // later by the new instance.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (!skipProximity)
                proximityManager.register();
            // Waits 500 ms on the calling thread before building the new player.
            Thread.sleep(500L);
            // content holds a local file path, turned into a file URI for setDataSource.
            Uri uri = Uri.parse((new StringBuilder()).append("file://").append(currentVoice.getContent()).toString());
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The completion listener is attached after start, so a clip that ends before this
            // line would not notify it.
            mediaPlayer.setOnCompletionListener(playbackCompletionListener);
            currentVoice.setPlaying(true);
            currentVoice.setPlayState(1);
            currentVoice.setProgress(0);
            // The clip length in milliseconds is stored through setFlag for the progress display.
            currentVoice.setFlag(mediaPlayer.getDuration());
            playingMessage = currentVoice;
            isPlaying = true;
            chatAdapter.notifyDataSetChanged();
            // The first progress update runs 100 ms after start.
            getHandler().postDelayed(playbackProgressRunnable, 100L);
        }catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            audioManager.setMode(audioMode);
            proximityManager.unregister();
            ToastUtil.showMessageRes(R.string.chat_voice_cannot_play);
            AppLogger.error("ChatActivity", (new StringBuilder()).append("play error:").append(e.getMessage()).toString());
            e.printStackTrace();
            volumeAlertText.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down playback in every case: exceptions in the body are swallowed and the finally
     * block always restores the audio mode, unregisters the proximity sensor and clears the
     * pending and skip flags.
     */
    final void stopVoice(){
        try {
            if (mediaPlayer != null) {
                try {
                    // stop is guarded on its own so release still runs when the player is in a
                    // state where stop throws.
                    mediaPlayer.stop();
                } catch (Exception stopException) {
                    stopException.printStackTrace();
                }
                mediaPlayer.release();
            }
            mediaPlayer = null;
            if (currentVoice != null) {
                currentVoice.setPlaying(false);
                currentVoice.setPlayState(0);
                currentVoice.setProgress(0);
            }
            getHandler().removeCallbacks(playbackProgressRunnable);
            // Clearing currentVoice means the next tap on the same message starts it again rather
            // than stopping it.
            currentVoice = null;
            playingMessage = null;
            isPlaying = false;
            chatAdapter.notifyDataSetChanged();
        } catch (Exception exception) {
        } finally {
            audioManager.setMode(audioMode);
            proximityManager.unregister();
            playbackPending = false;
            skipProximity = false;
            // 0 is View.VISIBLE; a shown low-volume alert is hidden by ChatHideViewRunnable one
            // second later.
            if (volumeAlertText.getVisibility() == 0) {
                (new Handler()).postDelayed(new ChatHideViewRunnable(this), 1000);
            }
        }
    }

    /**
     * Opens the chat for contactId; an empty contactId does nothing. showMainOnExit is reset so
     * back does not open the main screen.
     */
    public static void startChat(Context context, UContact contact, String contactId, String number) {
        showMainOnExit = false;
        if (!TextUtils.isEmpty(contactId)) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("contactId", contactId);
            intent.putExtra("number", number);
            if (contact != null) {
                intent.putExtra("contact", contact);
                // For an app user the number extra is replaced by the contact's own number, so the
                // argument only counts for non-users or when no contact is given.
                if (contact.isUser())
                    intent.putExtra("number", contact.getNumber());
            }
            activeContext = context;
            context.startActivity(intent);
        }
    }

    /**
     * Same as startChat but also passes a message to forward; initViews sends it on arrival when a
     * contact was passed. activeContext is not updated here.
     */
    public static void startChatWithTranspond(Context context, UContact contact, String contactId, String number,
                                              ChatMessage transpondMsg) {
        showMainOnExit = false;
        if (!TextUtils.isEmpty(contactId)) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("contactId", contactId);
            intent.putExtra("number", number);
            if (contact != null) {
                intent.putExtra("contact", contact);
                if (contact.isUser())
                    intent.putExtra("number", contact.getNumber());
            }
            intent.putExtra("transpond_msg", transpondMsg);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startChat, but showMain decides whether returnToMainIfNeeded opens MainActivity when
     * the chat is left.
     */
    public static void startChatWithFlag(Context context, UContact contact, String contactId, String number, boolean showMain) {
        showMainOnExit = showMain;
        if (!TextUtils.isEmpty(contactId)) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("contactId", contactId);
            intent.putExtra("number", number);
            if (contact != null) {
                intent.putExtra("contact", contact);
                if (contact.isUser())
                    intent.putExtra("number", contact.getNumber());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Sends a contact card for the picked contact; nothing happens without network or when the
     * contact is null.
     */
    private void sendContactCard(UContact contact) {
        if (contact != null && NetworkUtils.isNetworkAvailable()) {
            // A missing display name is filled from the name, or from the phone number when there
            // is no name, before the card body copies it.
            if (!contact.hasDisplayName())
                if (contact.getName() != null) {
                    String s = contact.getName();
                    contact.setDisplayName(s);
                } else {
                    String s1 = contact.getPhoneNumber();
                    contact.setDisplayName(s1);
                }
            CardBody cardBody = new CardBody(contact.getContactId(), contact.getPhoneNumber(), contact.getDisplayName(), contact.getPhotoUrl(), contact.getNumber());
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(16);
            long time = System.currentTimeMillis();
            // The log id is the current time in milliseconds, so two cards sent in the same
            // millisecond share an id.
            chatMessage.setLogId(String.valueOf(time));
            chatMessage.setNumber(number);
            chatMessage.setTime(time);
            chatMessage.setMsgId(contact.getName());
            chatMessage.setContact(this.contact);
            chatMessage.setContactId(contactId);
            chatMessage.setContent(cardBody.toContent());
            chatMessage.setBody(cardBody);

            // Event 120 is raised first, then 333, and only then is the message put into
            // allMessages and the adapter; the same order is used for locations.
            uCore.sendEvent(120, chatMessage);
            uCore.sendEvent(333, chatMessage);
            allMessages.add(0, chatMessage);
            chatAdapter.addMessage(chatMessage);
            messageList.setSelection(messageList.getBottom());
        }
    }

    /**
     * Removes one message from the adapter and both local lists, then reports it with event 334
     * together with the message that should take its place.
     */
    void deleteMessage(ChatMessage message, boolean fromLongClick) {
        if (message.isGroupChat() || message.isVoice() || message.isPicture()) {
            // A playing voice message is only stopped; its file is removed only when the call
            // comes from a long click and the message is not playing.
            if (message.isVoicePlaying()) {
                stopVoice();
            } else if (fromLongClick) {
                FileUtils.deleteFile(message.getContent());
            }
        }
        // A deleted identifying banner that had been flagged frees the flag, so the next matching
        // message can be flagged by markIdentifyingMessage.
        boolean isIdentifying = message.isText() && message.getMsgId().startsWith(getString(R.string.text_banner_identifying));
        if (isIdentifying && message.isBannerShown()) {
            identifyingShown = false;
        }

        chatAdapter.removeMessage(message);
        displayedMessages.remove(message);
        allMessages.remove(message);

        HashMap msgDic = new HashMap(2);
        msgDic.put("del_log", message);
        // allMessages no longer holds the deleted message here, so the replacement search cannot
        // pick the message itself.
        msgDic.put("replace_log", findReplacementMessage(message));
        uCore.sendEvent(334, msgDic);
    }

    /**
     * Edits the input at the cursor: the delete key removes a whole bracketed token or one
     * character, any other emoji inserts its label covered by an image span.
     */
    void insertEmoji(EmojiItem emoji) {
        if (emoji == null) {
            return;
        }
        int index = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getEditableText();
        if (emoji.isDelete()) {
            String content = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(content) && index > 0) {
                String temp = content.substring(0, index);
                // When the character before the cursor is ']' everything back to the last '[' is
                // removed; for "ab[xy]" with the cursor at 6, lastIndexOf gives 2 and "ab"
                // remains.
                if (temp.charAt(index - 1) == ']') {
                    int begin = temp.lastIndexOf('[');
                    if (begin != -1) {
                        editable.delete(begin, index);
                    }
                } else {
                    // Without a closing bracket only the single character before the cursor goes.
                    editable.delete(index - 1, index);
                }
            }
        } else {
            ImageSpan imageSpan = EmojiUtil.createImageSpan(emoji.iconRes, 0);
            SpannableString spannableString = new SpannableString(emoji.label);
            // The span covers the whole label, so the text keeps the label while the field draws
            // the icon over it.
            spannableString.setSpan(imageSpan, 0, emoji.label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(index, spannableString);
        }
    }

    /**
     * Static entry that forwards to deleteMessage.
     */
    static void access$6800(ChatActivity activity, ChatMessage message, boolean fromLongClick) {
        activity.deleteMessage(message, fromLongClick);
    }

    /**
     * Static entry that forwards to insertEmoji.
     */
    static void access$6900(ChatActivity activity, EmojiItem emoji) {
        activity.insertEmoji(emoji);
    }

    /**
     * Sends a location message; an empty contactId or missing network returns silently, while an
     * empty address or fewer than two coordinates shows a failure toast.
     */
    private void sendLocation(double[] geo, String address) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        if (TextUtils.isEmpty(address) || geo.length < 2) {
            ToastUtil.showMessage(getString(R.string.send_location_failed));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        ChatMessage message = new ChatMessage();
        // The second array element is passed to LocationBody first, then the first element, then
        // the address.
        LocationBody body = new LocationBody(geo[1], geo[0], address);
        message.setType(14);
        long time = System.currentTimeMillis();
        message.setLogId(String.valueOf(time));
        message.setNumber(number);
        message.setTime(time);
        message.setContactId(contactId);
        message.setState(0);
        message.setBody(body);
        message.setContent(body.toContent());
        uCore.sendEvent(120, message);
        uCore.sendEvent(333, message);
        allMessages.add(0, message);
        chatAdapter.addMessage(message);
        messageList.setSelection(messageList.getBottom());
    }

    /**
     * Fixes the main layout to an exact height and drops its weight so the weight no longer sets
     * its size; restoreInputWeight undoes the weight part.
     */
    private void setInputHeight(int height) {
        // The cast requires the layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout
                .getLayoutParams();
        params.height = height;
        params.weight = 0;
    }

    private void normalizeMessageType(ChatMessage msg) {
        // Received types are mapped to their outgoing codes (2, 14, 12, 20, 16), and the state is
        // reset to 0 so the copy is sent as a new message. Other types keep their type. Types
        // 13/14 are locations (isVideo), 15/16 contact cards (isFile), 19/20 isLocation.
        if (msg.isText()) {
            msg.setType(2);
        } else if (msg.isVideo()) {
            msg.setType(14);
        } else if (msg.isPicture()) {
            msg.setType(12);
        } else if (msg.isLocation()) {
            msg.setType(20);
        } else if (msg.isFile()) {
            msg.setType(16);
        }
        // State 0 is the state every new outgoing message in this class starts with.
        msg.setState(0);
    }

    /**
     * Stores the unsent input as a locked message in state 5 through event 333 only; it is not
     * raised with event 120 and is not added to the local lists or the adapter.
     */
    private void sendUrgentText(String text) {
        long now = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        // Uses createMsgId for the log id, unlike cards and locations which use the time.
        msg.setLogId(ChatMessage.createMsgId());
        msg.setNumber(number);
        msg.setType(2);
        msg.setTime(now);
        msg.setMsgId(text);
        msg.setContactId(contactId);
        msg.setState(5);
        boolean cannotEdit = true;
        msg.setLocked(cannotEdit);
        uCore.sendEvent(333, msg);
    }

    /**
     * Static entry that forwards to loadPendingMessages.
     */
    static boolean access$7900(ChatActivity activity, boolean flag) {
        return activity.loadPendingMessages(flag);
    }

    /**
     * Flags only the first text message starting with the identifying banner text; once
     * identifyingShown is set, later matches stay unflagged.
     */
    private void markIdentifyingMessage(ChatMessage msg) {
        boolean shouldPromote = msg.isText()
                && msg.getMsgId().startsWith(getString(R.string.text_banner_identifying))
                && !identifyingShown;
        if (shouldPromote) {
            msg.setBannerShown(true);
            identifyingShown = true;
        }
    }

    /**
     * Sends a picture from a local path; nothing happens for an empty path or without network.
     */
    private void sendPicture(String picPath) {
        if (!TextUtils.isEmpty(picPath) && NetworkUtils.isNetworkAvailable()) {
            ChatMessage message = new ChatMessage();
            message.setType(12);
            message.setLogId(ChatMessage.createMsgId());
            message.setContactId(contactId);
            message.setContact(contact);
            message.setNumber(number);
            message.setContent(picPath);
            message.setTime(System.currentTimeMillis());

            // resolveCacheFile yields two strings: the first is used as both image paths of the
            // body, the second is passed as its last argument.
            String[] sizes = FileUtils.resolveCacheFile(message);
            String resized = sizes[0];
            ImageBody imageBody = new ImageBody("", resized,
                    resized, "png", sizes[1]);
            message.setBody(imageBody);
            message.setContent(imageBody.toContent());
            message.setState(0);
            allMessages.add(0, message);
            chatAdapter.addMessage(message);
            // Here event 333 is raised before 120, the reverse of cards, text and locations.
            uCore.sendEvent(333, message);
            uCore.sendEvent(120, message);
            messageList.setSelection(messageList.getBottom());
        }
    }

    /**
     * Sets the title and decides which of the input bar, add-contact and leave-message buttons,
     * call and info buttons and the action text are visible for the current contact.
     */
    private void updateHeader(boolean listChanged) {
        // The adapter gets the contact and redraws only when the caller says the contact changed,
        // as onEvent does; initViews passes false because it already handed the contact over.
        if (listChanged) {
            chatAdapter.setContact(contact);
            chatAdapter.notifyDataSetChanged();
        }
        // Without a contact the title shows the number and no text input is offered; a mobile
        // number only hides the action text, any other number shows the info button as an
        // add-contact icon.
        if (contact == null) {
            titleText.setText(number);
            findViewById(R.id.layout_chat_edit_message).setVisibility(View.GONE);
            if (CommonUtils.isMobileNumber(number)){
                actionText.setVisibility(View.GONE);
            }else{
                infoLayout.setVisibility(View.VISIBLE);
                infoIconView.setImageResource(R.drawable.icon_add_contact);
                phoneLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                showAddContactHint = true;
            }
            addContactButton.setVisibility(View.VISIBLE);
            leaveMessageButton.setVisibility(View.VISIBLE);
        } else {
            if(contact.isSystemAccount()){
                // Two fixed system account ids get fixed titles; other system accounts use the
                // contact name.
                if(TextUtils.equals(contact.getContactId(),"100001270")){
                    titleText.setText("友聊小秘书");
                }else if(TextUtils.equals(contact.getContactId(),"102706139")){
                    titleText.setText("留言小助手");
                }else{
                    titleText.setText(contact.getName());
                }
            }else{
                titleText.setText(contact.getName());
            }
            if (contact.isUser() || contact.isSystemAccount()) {
                // Blocked or stranger users and system accounts lose the text input and get the
                // add-contact and leave-message buttons instead.
                if (contact.isBlocked() || contact.isStrangerType()) {
                    findViewById(R.id.layout_chat_edit_message).setVisibility(View.GONE);
                    addContactButton.setVisibility(View.VISIBLE);
                    leaveMessageButton.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.GONE);
                    actionText.setOnClickListener(clickListener);
                } else {
                    findViewById(R.id.layout_chat_edit_message).setVisibility(View.VISIBLE);
                    addContactButton.setVisibility(View.GONE);
                    leaveMessageButton.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.GONE);
                }
            } else {
                // A contact that is neither an app user nor a system account gets no text input
                // and an action text in place of the call and info buttons.
                findViewById(R.id.layout_chat_edit_message).setVisibility(View.GONE);
                addContactButton.setVisibility(View.VISIBLE);
                leaveMessageButton.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setOnClickListener(clickListener);
            }
        }
        // The service account always ends with the action text set to the edit label that
        // onDeleteClick restores; this overrides whatever the branches above chose.
        if(contactId.equals("102706139")){
            infoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("编辑");
            actionText.setOnClickListener(clickListener);
            inputEdit.clearFocus();
        }
    }

    /**
     * Copies the state of a changed message onto the entry in allMessages with the same logId and
     * redraws; only the first match is updated and a null argument is ignored.
     */
    private void syncMessageMode(ChatMessage changed) {
        if (changed != null) {
            Iterator<ChatMessage> iterator = allMessages
                    .iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ChatMessage msg = iterator.next();
                if (!TextUtils.equals(msg.getLogId(), changed.getLogId()))
                    continue;
                msg.setState(changed.getState());
                chatAdapter.notifyDataSetChanged();
                break;
            } while (true);
        }
    }

    /**
     * Moves up to batchSize messages from the front of pendingMessages into displayedMessages and
     * returns whether anything moved; with 60 pending, calls move 25, 25 and 10, and the fourth
     * returns false.
     */
    boolean loadPendingMessages(boolean appending) {
        int n = pendingMessages.size();
        if (n > 0) {
            n = n > batchSize ? batchSize : n;
            for (int i = 0; i < n; i++) {
                ChatMessage msg = pendingMessages.remove(0);
                markIdentifyingMessage(msg);
                // Inserting each item at index 0 puts the batch above the shown messages in the
                // reverse of its pending order.
                displayedMessages.add(0, msg);
            }
            chatAdapter.setMessages(displayedMessages);
            if (appending) {
                // After inserting n items at the top, position n is the item that was at the top
                // before, so the view stays where the user was; appending moves one row further.
                messageList.setSelection(n + 1);
            } else {
                messageList.setSelection(n);
            }
            return true;
        } else {
            return false;
        }
    }

    // Returns the previous message of the same contact, or null if a newer one exists.
    final ChatMessage findReplacementMessage(
            ChatMessage source) {
        // Walks allMessages skipping other contacts and entries with the same time as the source,
        // including the source itself; the first strictly newer entry ends the search with null,
        // the first strictly older one is chosen.
        if (source != null) {
            Iterator<ChatMessage> ix = allMessages
                    .iterator();
            ChatMessage best = null;
            do {
                if (!ix.hasNext())
                    break;
                ChatMessage current = ix.next();
                if (!current.matchesContact(source.getContactId()))
                    continue;
                if (current.getTime() > source.getTime()) {
                    best = null;
                    break;
                }
                if (current.getTime() < source.getTime()) {
                    best = current;
                    break;
                }
            } while (true);
            // A stored draft that is newer than the found entry and is not itself the source takes
            // its place; for times 100 found and draft 150 the draft wins.
            if (source != editingMessage && editingMessage != null
                    && best != null
                    && editingMessage.getTime() > best.getTime())
                best = editingMessage;
            return best;
        } else {
            return null;
        }
    }

    /**
     * Hands the message to FriendsActivity with the transpond flag so a target chat can be picked
     * there.
     */
    final void forwardMessage(ChatMessage msg) {
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("transpond", true);
        intent.putExtra("transpond_msg", msg);
        startActivity(intent);
    }

    /**
     * Shows the unread banner with a preview of the newest message and hides it with
     * ChatHideTipRunnable after 3.5 seconds; system messages and null do nothing.
     */
    private void showUnreadToast(ChatMessage last) {
        if (last != null && !last.isSystemMessage()) {
            unreadToastLayout.setVisibility(View.VISIBLE);
            // Text shows its body; other types get a bracketed placeholder, and a type matched by
            // none of these keeps the banner's previous text.
            if (last.isText()) {
                unreadContentText.setText(last.getMsgId());
            } else if (last.isFile()) {
                unreadContentText.setText("[ 名片 ]");
            } else if (last.isVideo()) {
                unreadContentText.setText("[ 位置 ]");
            } else if (last.isGroupChat() || last.isVoice()) {
                unreadContentText.setText("[ 语音 ]");
            } else if (last.isPicture()) {
                unreadContentText.setText("[ 图片 ]");
            } else if (last.isCallLog()) {
                unreadContentText.setText("[ 通话记录 ]");
            }
            (new Handler()).postDelayed(new ChatHideTipRunnable(this), 3500L);
        }
    }

    /**
     * Attaches the shared listener objects to the views; the same click listener handles every
     * button and tells them apart itself.
     */
    private void bindListeners() {
        phoneLayout.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
        addContactButton.setOnClickListener(clickListener);
        inputEdit.setOnFocusChangeListener(focusChangeListener);
        inputEdit.setOnTouchListener(listTouchListener);
        // Removing before adding keeps a single copy of the watcher when initViews runs again from
        // onNewIntent.
        inputEdit.removeTextChangedListener(inputWatcher);
        inputEdit.addTextChangedListener(inputWatcher);
        inputEdit.setOnClickListener(clickListener);
        bottomMenu.setOnMenuClickListener(bottomMenuListener);
        unreadToastLayout.setOnClickListener(clickListener);
        findViewById(R.id.tv_chat_menu_phone).setOnClickListener(clickListener);
        // The record touch listener is attached to two views, so hold-to-talk works from both;
        // onPause and onResume detach and reattach both.
        leaveMsgText.setOnTouchListener(recordTouchListener);
        leaveMessageButton.setOnTouchListener(recordTouchListener);
        findViewById(R.id.iv_chat_menu_card).setOnClickListener(
                clickListener);
        findViewById(R.id.iv_chat_menu_location).setOnClickListener(
                clickListener);
        findViewById(R.id.iv_chat_menu_photo).setOnClickListener(
                clickListener);
    }

    /**
     * Builds the emoji pages: 20 icons per page plus a delete key, in a 7 column grid, and sizes
     * the page indicator from the pages actually added.
     */
    private void initEmojiPanel() {
        List<EmojiItem> data = new ArrayList<EmojiItem>();
        emojiButton = (ImageView) findViewById(R.id.iv_chat_emoji);
        emojiButton.setOnClickListener(clickListener);
        emojiLayout = findViewById(R.id.include_emoji_layout);
        emojiScrollLayout = (ScrollLayout) findViewById(R.id.scroll_viewPager_emoji);
        emojiIndicator = (CustomIndicator) findViewById(R.id.indicator_emoji);
        // init list data
        for (int i = 0; i < EmojiUtil.expressionIcons.length; i++) {
            data.add(new EmojiItem(EmojiUtil.expressionNames[i], EmojiUtil.expressionIcons[i]));
        }
        // For 45 icons this gives 3 pages holding 20, 20 and 5 icons; the last page takes whatever
        // remains.
        int total = (int) Math.ceil(data.size() / 20.0); // 20 per page
        // Old pages are removed first, so running initViews again does not duplicate them.
        emojiScrollLayout.removeAllViews();
        for (int i = 0; i < total; i++) {
            GridView gridView = new GridView(this);
            List<EmojiItem> subList;
            if (i == total - 1) {
                subList = data.subList(i * 20, data.size());
            } else {
                subList = data.subList(i * 20, (i + 1) * 20);
            }
            List<EmojiItem> gridData = new ArrayList<EmojiItem>();
            gridData.addAll(subList);
            // append the delete key to each page
            gridData.add(EmojiItem.getDeleteItem());
            EmojiAdapter adapter = new EmojiAdapter(this,
                    gridData);
            adapter.setClickListener(clickListener);
            gridView.setAdapter(adapter);
            // 20 icons plus the delete key make 21 cells, exactly 3 rows of 7.
            gridView.setNumColumns(7);
            Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
            gridView.setSelector(drawable);
            emojiScrollLayout.addView(gridView);
        }
        int rounds = emojiScrollLayout.getPageNum();
        emojiIndicator.setRoundCount(rounds);
        emojiScrollLayout.setPageListener(new ChatPageChangeListener(this));
    }

    /**
     * Swaps the keyboard for the emoji panel: the keyboard is hidden and kept hidden, and the main
     * layout is given the height KeyboardUtil reports so the panel fills the keyboard's place.
     */
    final void showEmojiPanel() {
        CommonUtils.hideKeyboard((Context) this, inputEdit);
        keyboardRequested = false;
        emojiLayout.setVisibility(View.VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int height = KeyboardUtil.getKeyboardHeight(this);
        setInputHeight(height);
    }

    /**
     * Message loading runs 50 ms later through ChatLoadMessagesRunnable rather than inside
     * initViews.
     */
    private void scheduleLoadMessages() {
        getHandler().postDelayed(new ChatLoadMessagesRunnable(this),
                50L);
    }

    /**
     * Opens MainActivity with the msg_notify extra only when startChatWithFlag asked for it.
     */
    final void returnToMainIfNeeded() {
        if (showMainOnExit) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("msg_notify", true);
            startActivity(intent);
        }
    }

    /**
     * Called from onDestroy to keep the input as a draft: nothing is done when the input is empty
     * and there is no stored draft, or when the input equals the stored draft.
     */
    private void sendOrUpdateDraft() {
        if (!TextUtils.isEmpty(contactId)) {
            String draft = inputEdit.getText().toString().trim();
            boolean isEdited = !TextUtils.isEmpty(draft)
                    || editingMessage != null;
            if (isEdited
                    && (editingMessage == null || !draft
                    .equals(editingMessage.getMsgId()))) {
                // An emptied input with a stored draft deletes that draft; any non-empty input
                // that differs is stored as a new draft, for example "hi" after a stored "hello".
                if (TextUtils.isEmpty(draft) && editingMessage != null) {
                    deleteEditingMessage();
                } else if (!TextUtils.isEmpty(draft)) {
                    sendUrgentText(draft);
                }
            }
        }
    }

    /**
     * Reports the stored draft as deleted with event 334 and its replacement; the local lists are
     * left unchanged, unlike deleteMessage.
     */
    private void deleteEditingMessage() {
        if (editingMessage != null) {
            ChatMessage replacement = findReplacementMessage(editingMessage);
            HashMap msgDic = new HashMap(2);
            msgDic.put("del_log", editingMessage);
            msgDic.put("replace_log", replacement);
            uCore.sendEvent(334, msgDic);
        }
    }

    /**
     * Sends the trimmed input as a text message; empty input shows a toast and a missing network
     * does nothing and keeps the text.
     */
    final void sendTextMessage() {
        if (!TextUtils.isEmpty(contactId)) {
            String text = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showMessage(getString(R.string.send_message_out_range));
            } else if (NetworkUtils.isNetworkAvailable()) {
                long now = System.currentTimeMillis();
                ChatMessage msg = new ChatMessage();
                msg.setLogId(ChatMessage.createMsgId());
                msg.setNumber(number);
                msg.setType(2);
                msg.setTime(now);
                msg.setMsgId(text);
                msg.setContactId(contactId);

                // If raising event 120 throws, the message is marked state 2 and the input is not
                // cleared, but it is still recorded and shown below.
                try {
                    msg.setState(0);
                    uCore.sendEvent(120, msg);
                    inputEdit.setTextKeepState("");
                } catch (Exception e) {
                    msg.setState(2);
                }

                uCore.sendEvent(333, msg);
                allMessages.add(0, msg);
                chatAdapter.addMessage(msg);
                messageList.setSelection(messageList.getBottom());
            }
        }
    }

    /**
     * Sends a copy of currentMsg to the contact from the intent with a new id and time; without
     * network or a contact nothing happens.
     */
    private void sendTranspondMessage() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (contact == null) {
                return;
            }
            long time = System.currentTimeMillis();

            ChatMessage msg = new ChatMessage(currentMsg);
            msg.setLogId(String.valueOf(ChatMessage.createMsgId()));
            msg.setTime(time);
            msg.setContactId(contact.getContactId());
            msg.setContact(contact);
            msg.setNumber(contact.getNumber());

            try {
                // Voice content is copied to a new record file so each message owns its file and
                // deleting one later does not remove the other's audio.
                if (msg.isGroupChat() || msg.isVoice()) {
                    File copy = FileUtils.createRecordFile(number);
                    FileUtils.copyFile(msg.getContent(), copy.getPath());
                    msg.setContent(copy.getPath());
                }
                msg.setState(0);
                uCore.sendEvent(120, msg);
                inputEdit.setTextKeepState("");
            } catch (Exception e) {
                msg.setState(2);
            }

            uCore.sendEvent(333, msg);
            allMessages.add(0, msg);
            chatAdapter.addMessage(msg);
            messageList.setSelection(messageList.getBottom());
        }
    }
    /**
     * Same as sendTranspondMessage but addresses the copy with this chat's contactId and number,
     * and runs even when no contact object is set.
     */
    final void resendTranspondMessage() {
        if (NetworkUtils.isNetworkAvailable()) {
            long time = System.currentTimeMillis();
            ChatMessage msg = new ChatMessage(currentMsg);
            msg.setLogId(String.valueOf(ChatMessage.createMsgId()));
            msg.setTime(time);
            msg.setContactId(contactId);
            msg.setContact(contact);
            msg.setNumber(number);
            try {
                if (msg.isGroupChat() || msg.isVoice()) {
                    File copy = FileUtils.createRecordFile(number);
                    FileUtils.copyFile(msg.getContent(), copy.getPath());
                    msg.setContent(copy.getPath());
                }
                msg.setState(0);
                uCore.sendEvent(120, msg);
                inputEdit.setTextKeepState("");
            } catch (Exception e) {
                msg.setState(2);
            }

            uCore.sendEvent(333, msg);
            allMessages.add(0, msg);
            chatAdapter.addMessage(msg);
            messageList.setSelection(messageList.getBottom());
        }
    }

    /**
     * Playback is stopped before multi-select starts, and the action text becomes the delete
     * label.
     */
    final void enterEditMode() {
        stopVoice();
        actionText.setText("删除");
        chatAdapter.setEditMode(true);
        deleteMode = true;
    }

    /**
     * With selected messages a confirm dialog decides; with none the screen simply leaves edit
     * mode and restores the edit label.
     */
    final void onDeleteClick() {
        if (chatAdapter.getSelectedMessages().size() > 0) {
            CustomDialog
                    .showConfirm(this,
                            getString(R.string.dialog_title_alert),
                            getString(R.string.chat_dele_choiced_session),
                            getString(R.string.dialog_btn_dele),
                            new ChatDeleteSelectedClickListener(this),
                            getString(R.string.dialog_btn_cancel),
                            new ChatCancelEditClickListener(this));
        } else {
            actionText.setText("编辑");
            chatAdapter.setEditMode(false);
            deleteMode = false;
        }
    }

    /**
     * Ignores taps within one second of the last accepted one; taps at 0 ms and 600 ms open
     * LeaveMessageActivity once.
     */
    final void openLeaveMessage() {
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastLeaveMsgTime > 1000L) {
            lastLeaveMsgTime = now;
            Intent intent = new Intent(this, LeaveMessageActivity.class);
            intent.putExtra("contactId", contactId);
            intent.putExtra("number", number);
            intent.putExtra("contact", contact);
            startActivity(intent);
        }
    }

    /**
     * The first list item is always a free call; when neither the chat number nor a stored local
     * contact's phone number is callable, that call starts at once without a list.
     */
    final void showCallOptions() {
        ArrayList<String> itemList = new ArrayList<String>();
        itemList.add("免费电话");
        boolean noPNumber = !CommonUtils.isCallableNumber(number);
        // The contact's phone only counts when it is callable and ContactManager finds a local
        // contact for it.
        boolean noContact = !CommonUtils.isCallableNumber(contactPNumber)
                || contactManager.findContactByPhone(contactPNumber) == null;
        if (noPNumber && noContact) {
            EventReporter.onLog(this, "聊天界面");
            CallActivity.startCall(this, contact, number);
        } else {
            itemList.add("呼叫手机号");
            CustomDialog.showSelectList(this, null, itemList,
                    new ChatCallOptionItemClickListener(this),
                    false, "", null, "",
                    null, true, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * Builds the long-press menu: copy is always offered, and call and add-to-local are added when
     * the whole content is digits longer than 6 that look like a phone number.
     */
    protected void showMessageMenu(ChatMessage message) {
        String content = message.getMsgId();
        // "[0-9]*" with matches() accepts only content made entirely of digits, so "1234567"
        // passes and "123 4567" does not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(content);
        MenuItemAdapter adapter = new MenuItemAdapter(
                this);
        if (matcher.matches() && matcher.group(0).length() > 6) {
            // Kept in a field for the menu click listener that acts on the chosen item.
            matchedNumber = matcher.group(0);
            // Any number of 7 or 8 digits passes through the length test even when it matches
            // neither number format; longer ones need a leading 0 or a mobile or landline match.
            if (matchedNumber.startsWith("0")
                    || CommonUtils
                    .isMobileNumber(matchedNumber)
                    || CommonUtils
                    .isLandlineNumber(matchedNumber)
                    || matchedNumber.length() <= 8) {
                adapter.addItem(4,
                        R.string.call_number);
                adapter.addItem(5,
                        R.string.dialpad_calllog_operate_add_to_local);
            }
        }
        adapter.addItem(2, R.string.menu_copy);
        CustomDialog.showListDialog(this, null,
                adapter, menuItemClickListener, null, null,
                null, null, true);
    }

    /**
     * Handles the UCore events this screen listens to; codes not listed are ignored.
     */
    @Override
    public void onEvent(Object obj, int cmd, final Object param) {
        switch (cmd) {
            case 216:
                if (param != null) {
                    UContact info = (UContact) param;
                    // Only the remark is copied and the title refreshed; the rest of the stored
                    // contact stays as it was.
                    if (info.isSameContact(contact)) {
                        contact.setRemark(info.getRemark());
                        titleText.setText(contact.getName());
                    }
                }
                break;

            case 217:
                if (param != null) {
                    UContact info = (UContact) param;
                    if (info.isSameContact(contact)) {
                        // The whole contact is replaced and the header rebuilt with the adapter
                        // updated.
                        contact = info;
                        updateHeader(true);
                    }
                }
                break;

            case 251:
                // Reloads the contact from ContactManager's cache by id; a missing entry makes it
                // null and updateHeader switches to the no-contact layout.
                contact = contactManager.getCachedById(contactId);
                updateHeader(true);
                break;

            case 333:
                if (param != null) {
                    ChatMessage msg = (ChatMessage) param;
                    if (msg.getBody() instanceof ImageBody) {
                        ImageBody imgBody = (ImageBody) msg.getBody();
                        // An image message without a thumbnail gets the cached path derived from
                        // its mid before it is shown.
                        if (imgBody.thumbPath == null || TextUtils.isEmpty(imgBody.thumbPath)) {
                            imgBody.thumbPath = FileUtils.getCachedImagePath(imgBody.mid, true);
                        }
                    }
                    if (msg.matchesContact(contactId)) {
                        allMessages.add(0, msg);
                        markIdentifyingMessage(msg);
                        chatAdapter.addMessage(msg);
                    }
                    // The list counts as scrolled away when the last visible row is at least two
                    // rows above the end: with 30 rows, last visible 28 shows the banner and 29
                    // jumps to the end.
                    boolean needToast = messageList.getLastVisiblePosition() <= chatAdapter
                            .getCount() - 2;
                    // Only received messages raise the banner; sent ones and messages arriving
                    // while at the end scroll the list down.
                    if (needToast && msg.isReceived()) {
                        showUnreadToast(msg);
                    } else {
                        messageList.setSelection(chatAdapter.getCount());
                    }
                }
                break;

            case 335:
                if (param != null) {
                    ChatMessage chg = (ChatMessage) param;
                    // Applies the banner flag and copies the new state onto the stored copy of the
                    // message.
                    markIdentifyingMessage(chg);
                    syncMessageMode(chg);
                }
                break;

            case 338:
                if (param != null) {
                    // The parameter is a string resource id shown as a toast.
                    ToastUtil.showMessageRes(((Integer) param)
                            .intValue());
                }
                break;

            case 342:
                // the chat's latest entry comes back; only a draft (stored urgent) is edited again
                if (param != null && ((ChatMessage) param).isUrgent()) {
                    editingMessage = (ChatMessage) param;
                    inputEdit.setText(editingMessage.getMsgId());
                    inputEdit.requestFocus();
                    int len = editingMessage.getMsgId().length();
                    inputEdit.setSelection(len);
                    CommonUtils.showKeyboard(this, inputEdit);
                    keyboardRequested = true;
                }
                break;

            case 519:
                chatAdapter.notifyDataSetChanged();
                break;

            case 586:
                finish();
                break;

            case 612:
                // Recording has ended; the controls are re-enabled half a second later.
                recording = false;
                getHandler().postDelayed(enableClickRunnable, 500L);
                break;

            default:
                break;
        }
    }

    /**
     * Acts only while the emoji panel is visible: true switches to the keyboard after 200 ms,
     * false hides the panel and gives the main layout its weight back; both scroll to the last
     * row.
     */
    public void toggleEmojiPanel(boolean checkedBoolean) {
        if (emojiLayout.getVisibility() == 0) {
            if (checkedBoolean) {
                // Resize mode lets the keyboard shrink the window again after showEmojiPanel
                // forced it hidden.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputEdit.postDelayed(new ChatShowKeyboardRunnable(this),
                        200L);
            } else {
                emojiLayout.setVisibility(View.GONE);
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                restoreInputWeight();
            }
            messageList.setSelection(chatAdapter.getCount() - 1);
        }
    }

    /**
     * Reads the intent, builds the views and adapter, starts loading and sends a forwarded message
     * if one was passed; onNewIntent calls it again for a different contact.
     */
    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        titleText = (TextView) findViewById(R.id.activity_chat_tv_title_name);
        titleLeftButton = (ImageView) findViewById(R.id.activity_chat_btn_title_left);
        phoneLayout = (RelativeLayout) findViewById(R.id.activity_chat_btn_phone);
        infoLayout = (RelativeLayout) findViewById(R.id.activity_chat_btn_information);
        actionText = (TextView) findViewById(R.id.tv_chat_btn_invite);
        sendBtnText = (TextView) findViewById(R.id.btn_chat_send_msg_tv);
        infoIconView = (ImageView) findViewById(R.id.iv_chat_btn_img);

        titleLeftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        rightText.setText(R.string.call_edit);

        playStatusText = (TextView) findViewById(R.id.tv_play_status);
        volumeAlertText = (TextView) findViewById(R.id.tv_alert_volume);
        unreadToastLayout = (RelativeLayout) findViewById(R.id.rl_unread_toast_layout);
        unreadContentText = (TextView) findViewById(R.id.tv_unread_content);
        unreadIcon = (ImageView) findViewById(R.id.iv_unread);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_chat_main);
        messageList = (ChatInfoListView) findViewById(R.id.lv_chat_message_list);

        number = getIntent().getStringExtra("number");
        contactId = getIntent().getStringExtra("contactId");
        contact = (UContact) getIntent().getSerializableExtra("contact");
        if (contact != null) {
            contactPNumber = contact.getPhoneNumber();
        }
        titleLeftButton.setOnClickListener(clickListener);

        // The fixed service account id gets a read-only screen: no bottom bar, no call or info
        // buttons and single-choice rows.
        if(contactId.equals("102706139")){
            isServiceAccount = true;
            chatAdapter = new ChatListAdapter(this,
                    isServiceAccount);
            findViewById(R.id.layout_chat_bottom).setVisibility(View.GONE);
            messageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            infoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        }else{
            chatAdapter = new ChatListAdapter(this,
                    isServiceAccount);
        }

        chatAdapter.setItemClickListener(clickListener);
        chatAdapter.setItemLongClickListener(itemLongClickListener);
        chatAdapter.setDataChangedListener(dataChangeListener);

        messageList.setOnRefreshListener(refreshListener);
        messageList.setAdapter(chatAdapter);
        chatAdapter.setContact(contact);

        messageList.setOnTouchListener(swipeTouchListener);
        addContactButton = (Button) findViewById(R.id.btn_chat_add_contact);
        leaveMessageButton = (Button) findViewById(R.id.btn_chat_u_leave_message);
        leaveMessageButton.setClickable(true);
        sendMsgLayout = (RelativeLayout) findViewById(R.id.btn_chat_send_msg_layout);
        sendMsgLayout.setOnClickListener(clickListener);
        inputEdit = (EditText) findViewById(R.id.et_chat_edit_content);
        initEmojiPanel();

        contactManager = ContactManager.getInstance();
        callLogManager = CallLogManager.getInstance();
        // Marks this contact as the open chat; onDestroy clears it again with an empty string.
        callLogManager.setChattingId(contactId);

        uCore = UCore.getInstance();
        uCore.sendEvent(337, contactId);
        bottomMenu = (CustomBottomMenu) findViewById(R.id.customBottomMenu);
        bottomMenu.setMenuLeftText(R.string.dialog_btn_cancel);
        bottomMenu.setMenuRightText(R.string.delete);
        leaveMsgText = (TextView) findViewById(R.id.tv_chat_menu_leave_msg);
        leaveMsgText.setClickable(true);
        recordView = (RecordView) findViewById(R.id.record_view);
        recordView.bind(contact, contactId, number);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saved before any playback changes the mode, so stopVoice and onPause restore this value.
        audioMode = audioManager.getMode();
        proximityManager = new ProximitySensorManager(this,
                speakerModeListener);

        // Header, loading and listeners are set up before a forwarded message is sent, so it has
        // an adapter and list to appear in.
        updateHeader(false);
        scheduleLoadMessages();
        bindListeners();

        currentMsg = (ChatMessage) getIntent()
                .getSerializableExtra("transpond_msg");
        // A forwarded message needs a contact; received types are turned into outgoing types and
        // the message is re-addressed to this contact with a new time before sending.
        if (currentMsg != null && contact != null) {
            if (currentMsg.isReceived()) {
                normalizeMessageType(currentMsg);
            }
            currentMsg.setTime(System.currentTimeMillis());
            currentMsg.setContact(contact);
            currentMsg.setContactId(contact.getContactId());
            sendTranspondMessage();
        }
    }

    @Override
    public void registerObserver() {
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterObserver() {
        UCore.getInstance().removeListener(this);
    }

    /**
     * Gives the main layout weight 1 again after setInputHeight set it to 0.
     */
    public void restoreInputWeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        params.weight = 1;
    }

    /**
     * Offers adding the contact only once the chat has at least 10 rows and CommonUtils says the
     * contact can be added.
     */
    public boolean shouldOfferAddContact() {
        if (chatAdapter != null
                && chatAdapter.getCount() >= 10) {
            return CommonUtils.isAddableNumber(contact);
        }
        return false;
    }

    /**
     * Pauses the player and stops progress updates; state 2 marks the message paused so the next
     * tap resumes it.
     */
    public void pausePlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                currentVoice.setPlayState(2);
                getHandler().removeCallbacks(playbackProgressRunnable);
                chatAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Restarts the paused player and posts the progress runnable at once rather than after the 100
     * ms used by playVoice.
     */
    public void resumePlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                currentVoice.setPlayState(1);
                getHandler().post(playbackProgressRunnable);
                chatAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 101 to 104 return pictures, a camera photo, a location and a contact card;
        // -1 is Activity.RESULT_OK.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    // Code 1 with no data clears ContactManager's refresh flag; only an OK result
                    // with data is passed to ContactResultHandler.
                    ContactManager.needRefresh = false;
                } else if (resultCode == -1) {
                    ContactResultHandler
                            .handle(data, this);
                }
                break;
            case 101:
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    dialog = null;
                }

                // Each picked path is sent as its own picture message; the result code is not
                // checked here.
                if (data != null) {
                    ArrayList<CharSequence> photos = data.getCharSequenceArrayListExtra("local_photo");
                    for (CharSequence path : photos) {
                        sendPicture(path.toString());
                    }
                }
                break;

            case 102:
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    dialog = null;
                }
                if (resultCode == -1) {
                    // The photo at photoPath is sent only when it can be decoded as a bitmap.
                    if (FileUtils.decodeScaledBitmap(this, photoPath, true, 0, 0) != null)
                        sendPicture(photoPath);
                }
                break;

            case 103:
                if (data != null) {
                    double[] locations = data.getDoubleArrayExtra("locations");
                    String address = data.getStringExtra("addStr");
                    // At least two coordinates are needed; sendLocation then checks the address.
                    if (locations.length > 1) {
                        sendLocation(locations, address);
                    }
                }
                break;

            case 104:
                if (data != null) {
                    UContact contact = (UContact) data.getSerializableExtra("contact");
                    sendContactCard(contact);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends event 342 with contactId only when a contact was set; onEvent's case 342 loads an
        // urgent message carried by that code back into the input.
        if (contact != null) {
            uCore.sendEvent(342, contactId);
        }
    }

    @Override
    protected void onDestroy() {
        // The draft is saved before the lists are cleared and before the chatting id is reset.
        sendOrUpdateDraft();
        callLogManager.setChattingId("");
        super.onDestroy();

        // The lists are cleared and dropped so their messages are not held after the screen is
        // gone.
        if (allMessages != null) {
            allMessages.clear();
            allMessages = null;
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        if (displayedMessages != null) {
            displayedMessages.clear();
            displayedMessages = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the emoji panel first, then stops service account playback, then either
        // offers adding the contact or finishes the chat.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                toggleEmojiPanel(false);
                return true;
            }
            if (isServiceAccount && isPlaying){
                stopVoice();
                return true;
            }
            if (shouldOfferAddContact()) {
                CommonUtils.showAddToLocalDialog(contact, this, showMainOnExit);
            } else {
                finish();
                returnToMainIfNeeded();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same contact keeps the current screen; a different one replaces the intent, empties
        // the shown lists and rebuilds everything through initViews.
        if (contactId.equals(intent.getStringExtra("contactId"))) {
            super.onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
            setIntent(intent);
            if (allMessages != null && allMessages.size() > 0) {
                allMessages.clear();
            }
            if (displayedMessages != null && displayedMessages.size() > 0) {
                displayedMessages.clear();
            }
            initViews();
        }
    }

    /**
     * Stops playback and recording, detaches the hold-to-talk listeners so no recording starts
     * while paused, and puts the speaker and audio mode back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
        leaveMsgText.setOnTouchListener(null);
        leaveMessageButton.setOnTouchListener(null);
        recordView.setVisibility(View.GONE);
        recordView.setRecording(false);
        recording = false;
        CommonUtils.hideKeyboard((Context) this, inputEdit);
        keyboardRequested = false;
        inputEdit.clearFocus();
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(audioMode);
    }

    /**
     * Starts with the keyboard hidden and reattaches the hold-to-talk listeners that onPause
     * removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.hideKeyboard((Context) this, inputEdit);
        keyboardRequested = false;
        inputEdit.clearFocus();
        leaveMsgText.setOnTouchListener(recordTouchListener);
        leaveMessageButton.setOnTouchListener(recordTouchListener);
    }

}
