/*
 * Builds the row views for a chat conversation list, and can also serve as a voice-mailbox list
 * when constructed in leave mode. getView inflates a layout chosen by the message's msgType,
 * caches the child views in a ViewHolder stored as the row's tag, and sets the shared parts: the
 * date header, the avatar and the send-state icons. It then hands the row to one bind method per
 * msgType. The message list, the selection set, the multi-select flag and the change listener are
 * inherited from TwoTypeListAdapter. Every mutating call here ends with notifyDataSetChanged and
 * then a DataChangedListener callback.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.CallLogBody;
import com.lanvemex.contact2.CardBody;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;
import com.lanvemex.contact2.LocationBody;
import com.lanvemex.contact2.MenuBody;
import com.lanvemex.contact2.MenuItem2;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.http.HostManager;
import com.lanvemex.http.UrlBuilder;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.ui.emoji.EmojiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * List adapter whose data items are ChatMessage objects. The leaveMode flag is fixed at
 * construction and decides both which layouts are inflated and which ViewHolder fields are filled.
 */
public class ChatListAdapter extends TwoTypeListAdapter<ChatMessage, ChatMessage> {
    private LayoutInflater inflater;
    /**
     * Context used for resources, strings and image loading; it is the same object passed to the
     * base adapter.
     */
    Context context3;
    /**
     * Shared click handler set through setClickListener. Rows pass it to their views together with
     * position or message tags, so the handler must read those tags to know which row was clicked.
     */
    private View.OnClickListener onItemClickListener;
    public View.OnLongClickListener onItemLongClickListener;
    /**
     * When true, msgType 10 rows use the full mailbox layout with call, play and delete buttons,
     * and the chat-bubble wiring that needs contentLayout and photoText is skipped.
     */
    private boolean leaveMode = false;
    /**
     * Contact whose avatar is drawn on bound rows; while it is null, avatars come from each
     * message's number instead.
     */
    private UContact currentUser;
    /**
     * Every avatar TextView bound outside leave mode is collected here, so setCurrentUser can
     * repaint the avatars on screen without a full rebind. The set only grows, bounded by the
     * number of row views the list creates.
     */
    private Set<TextView> photoViews = new HashSet<>();
    private final int recallWindowMs = 3 * 60 * 1000;

    /**
     * The boolean argument becomes leaveMode. The adapter has no setter for it, so the mode cannot
     * change after construction.
     */
    public ChatListAdapter(Context context, boolean z) {
        super(context);
        this.context3 = context;
        this.leaveMode = z;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Chooses a layout resource from msgType alone. msgType 10 also depends on leaveMode, and
     * 17/18 depend on isSupported(). Types not listed fall back to the same layout as type 2.
     * Inflating with a null parent means any layout params on the XML root are not applied by a
     * parent.
     */
    private View inflateItemView(ChatMessage chatMessage, int i) {
        View inflate;
        switch (chatMessage.getMsgType()) {
            case 1:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_text_recv, null);
                break;
            case 2:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_text_send, null);
                break;
            case 3:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_voice_recv, null);
                break;
            case 4:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_voice_send, null);
                break;
            case 10:
                if (!this.leaveMode) {
                    inflate = this.inflater.inflate(R.layout.layout_chat_list_item_leavemessage_recv, null);
                    break;
                } else {
                    inflate = this.inflater.inflate(R.layout.layout_chat_list_item_leavemessage, null);
                    break;
                }
            case 11:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_picture_recv, null);
                break;
            case 12:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_picture_send, null);
                break;
            case 13:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_location_recv, null);
                break;
            case 14:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_location_send, null);
                break;
            case 15:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_contact_card_recv, null);
                break;
            case 16:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_contact_card_send, null);
                break;
            case 17:
            case 18:
                if (chatMessage.isSupported()) {
                    inflate = this.inflater.inflate(R.layout.layout_chat_list_item_calllog_recv, null);
                    break;
                } else {
                    inflate = this.inflater.inflate(R.layout.layout_chat_list_item_calllog_send, null);
                    break;
                }
            case 19:
            case 20:
                inflate = this.inflater.inflate(R.layout.layout_chat_sys_intent, null);
                break;
            default:
                inflate = this.inflater.inflate(R.layout.layout_chat_list_item_text_send, null);
                break;
        }
        return inflate;
    }

    /**
     * Turns milliseconds into "mm:ss", or into "hh:mm:ss" once an hour is reached. For example,
     * 3725000 becomes 3725 s and 62 min, which gives hours 1, minutes 2 and seconds 5, so
     * "01:02:05". 65000 gives "01:05". Integer division drops any leftover milliseconds.
     */
    private String formatMillis(int timeInMillis) {
        int totalSeconds = timeInMillis / 1000;
        int totalMinutes = totalSeconds / 60;
        int hours = totalMinutes / 60;
        int seconds = totalSeconds % 60;
        int minutes = totalMinutes % 60;

        if (hours == 0) {
            return String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
        }
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
    }

    /**
     * Same layout as formatMillis, but the input is a string of whole seconds. For example, " 90 "
     * is trimmed, parsed to 90, and gives "01:30". Any parse failure, including null or
     * non-numeric text, is caught and returns the empty string.
     */
    private String formatSeconds(String timeInSeconds) {
        String formattedTime = "";
        try {
            // The multiply-then-divide by 1000 leaves the value unchanged while the product fits
            // in an int. Inputs above 2147483 overflow during the multiply and give a wrapped,
            // wrong value.
            int time = Integer.parseInt(timeInSeconds.trim()) * 1000 / 1000;
            int totalMinutes = time / 60;
            int hours = totalMinutes / 60;
            int seconds = time % 60;
            int minutes = totalMinutes % 60;

            if (hours == 0) {
                return String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
            }
            return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        } catch (Exception e) {
            e.printStackTrace();
            return formattedTime;
        }
    }

    /**
     * Resizes a sys-intent thumbnail in place. true uses the wide/tall dimension pair and false
     * uses a square of the normal size. setLayoutParams is called again so the view picks up the
     * change.
     */
    private void setThumbSize(ImageView imageView, boolean z) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (z) {
            layoutParams.width = this.context3.getResources().getDimensionPixelSize(R.dimen.chat_sys_item_top_pic_width);
            layoutParams.height = this.context3.getResources().getDimensionPixelSize(R.dimen.chat_sys_item_height_big_size);
        } else {
            layoutParams.width = this.context3.getResources().getDimensionPixelSize(R.dimen.chat_sys_item_normal_size);
            layoutParams.height = this.context3.getResources().getDimensionPixelSize(R.dimen.chat_sys_item_normal_size);
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sets up the avatar area. When isUnsupported() is true, the stored user avatar bitmap, if
     * there is one, becomes the background. Otherwise, outside leave mode, the avatar is tagged
     * with the message, made clickable, registered in photoViews, and filled from currentUser or
     * from the message number.
     */
    private void bindMessageBackground(ChatMessage chatMessage, ViewHolder viewHolder) {
        if (chatMessage.isUnsupported()) {
            Bitmap userAvatar = PreferencesUtil.getUserAvatar();
            if (userAvatar != null) {
                viewHolder.photoText.setBackgroundDrawable(new BitmapDrawable(userAvatar));
            }
        } else if (!this.leaveMode) {
            viewHolder.photoText.setTag(chatMessage);
            viewHolder.photoText.setOnClickListener(this.onItemClickListener);
            // Registering the view lets a later setCurrentUser repaint this avatar. The contains
            // check keeps each recycled view in the set once.
            if (this.photoViews != null && !this.photoViews.contains(viewHolder.photoText)) {
                this.photoViews.add(viewHolder.photoText);
            }
            if (this.currentUser == null) {
                CommonUtils.setPhoneAvatar(chatMessage.getNumber(), viewHolder.photoText);
            } else {
                CommonUtils.setContactAvatar(this.currentUser, viewHolder.photoText);
            }
        }
    }

    /**
     * Fills a menu-style row from a MenuBody. Its style picks one of three layouts, and
     * hideSysIntents runs first so a recycled row never shows two of them. Every handled style
     * reads items.get(0), so the body must carry at least one item. Style values outside 0 to 3
     * leave all three layouts hidden.
     */
    private void bindSysIntent(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        int i2 = 0;
        MenuBody menuBody = (MenuBody) chatMessage.getBody();
        int style = menuBody.getStyle();
        List<MenuItem2> items = menuBody.getItems();
        hideSysIntents(viewHolder);
        switch (style) {
            // Style 0: the first item supplies the title and header icon, and each further item
            // becomes its own inflated row. For example, with three items, rows are built for
            // items 1 and 2.
            case 0:
                viewHolder.sysIntentLayout3.setVisibility(0);
                MenuItem2 menuItem22 = (MenuItem2) items.get(0);
                viewHolder.sysTitle.setText(menuItem22.title);
                ImageManager.getInstance().displayUrl(this.context3, menuItem22.picUrl, viewHolder.sysIcon, R.drawable.img_chat_picture_def, 0);
                viewHolder.sysIcon.setOnClickListener(new ItemClickListenerA(this, menuItem22));
                // Rows added on an earlier bind would otherwise pile up in a recycled view, so the
                // container is emptied before new rows are added.
                viewHolder.sysNewLayout.removeAllViews();
                if (items.size() > 1) {
                    while (i2 < items.size() - 1) {
                        View inflate = this.inflater.inflate(R.layout.layout_sys_message_item, null);
                        TextView textView = (TextView) inflate.findViewById(R.id.tv_sys_message_item);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_sys_message_item);
                        MenuItem2 menuItem23 = (MenuItem2) items.get(i2 + 1);
                        textView.setText(menuItem23.text);
                        ImageManager.getInstance().displayUrl(this.context3, menuItem23.picUrl, imageView, 0, 0);
                        inflate.setOnClickListener(new ItemClickListenerB(this, menuItem23));
                        viewHolder.sysNewLayout.addView(inflate);
                        i2++;
                    }
                    return;
                }
                return;
            // Styles 1 and 3 share the second layout. Style 1 shows the title, the info text, a
            // large thumbnail and a click handler on the whole bubble.
            case 1:
                viewHolder.sysIntentLayout2.setVisibility(0);
                viewHolder.sysInfo2.setVisibility(0);
                MenuItem2 menuItem2 = (MenuItem2) items.get(0);
                viewHolder.sysTitle2.setText(menuItem2.title);
                viewHolder.sysTitle2.setTextColor(-16777216);
                viewHolder.sysInfo2.setText(menuItem2.text);
                setThumbSize(viewHolder.sysIcon2, true);
                ImageManager.getInstance().displayUrl(this.context3, menuItem2.picUrl, viewHolder.sysIcon2, 0, 0);
                viewHolder.contentLayout.setOnClickListener(new ItemClickListenerD(this, menuItem2));
                return;
            // Style 2 uses the first layout and puts the item's title, text and picture there,
            // with a click handler on the bubble.
            case 2:
                viewHolder.sysIntentLayout1.setVisibility(0);
                MenuItem2 menuItem23 = (MenuItem2) items.get(0);
                viewHolder.sysTitle1.setText(menuItem23.title);
                viewHolder.sysInfo1.setText(menuItem23.text);
                ImageManager.getInstance().displayUrl(this.context3, menuItem23.picUrl, viewHolder.sysIcon1, 0, 0);
                viewHolder.contentLayout.setOnClickListener(new ItemClickListenerC(this, menuItem23));
                return;
            // Style 3 shows only the item's text in the title slot with a normal-size thumbnail.
            // It sets no click listener, so any listener left on contentLayout by an earlier bind
            // stays in place.
            case 3:
                viewHolder.sysIntentLayout2.setVisibility(0);
                viewHolder.sysInfo2.setVisibility(8);
                MenuItem2 menuItem3 = (MenuItem2) items.get(0);
                viewHolder.sysTitle2.setText(menuItem3.text);
                setThumbSize(viewHolder.sysIcon2, false);
                ImageManager.getInstance().displayUrl(this.context3, menuItem3.picUrl, viewHolder.sysIcon2, 0, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Hides all three sys-intent layouts. The fields are filled only for holders created through
     * the isLocation() branch of getView.
     */
    private void hideSysIntents(ViewHolder viewHolder) {
        viewHolder.sysIntentLayout1.setVisibility(View.GONE);
        viewHolder.sysIntentLayout2.setVisibility(View.GONE);
        viewHolder.sysIntentLayout3.setVisibility(View.GONE);
    }

    /**
     * Toggles the play-state visuals. Group-chat messages use audioMark/audioPlay and voice
     * messages use leaveMark/leavePlay; both blocks run if both flags are set. A read message
     * hides the mark, shows the player and starts its animation. An unread one stops the
     * animation, shows the mark and hides the player. Each image's drawable must be an
     * AnimationDrawable or the cast fails.
     */
    private void updateAudioAnim(ViewHolder viewHolder, ChatMessage chatMessage) {
        if (chatMessage.isGroupChat()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.audioPlay.getDrawable();
            if (chatMessage.isRead()) {
                viewHolder.audioMark.setVisibility(View.INVISIBLE);
                viewHolder.audioPlay.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                animationDrawable.stop();
                viewHolder.audioMark.setVisibility(View.VISIBLE);
                viewHolder.audioPlay.setVisibility(View.INVISIBLE);
            }
        }
        if (chatMessage.isVoice()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.leavePlay.getDrawable();
            if (chatMessage.isRead()) {
                viewHolder.leaveMark.setVisibility(View.INVISIBLE);
                viewHolder.leavePlay.setVisibility(View.VISIBLE);
                animationDrawable.start();
                return;
            }
            animationDrawable.stop();
            viewHolder.leaveMark.setVisibility(View.VISIBLE);
            viewHolder.leavePlay.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Formats whole seconds as minutes and seconds with no hour rollover, so 3725 gives "62:05"
     * and 95 gives "01:35".
     */
    private String formatMinutesSeconds(int seconds) {
        int minutes = seconds / 60;
        int remainSeconds = seconds % 60;
        return String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(remainSeconds)});
    }

    /**
     * Writes call-log text from a CallLogBody. With zero duration, callType 1 and 3 share one
     * string and 0 gets another. Any other type keeps the number written first, so callType 2
     * shows "2". A non-zero duration appends the formatted time to the duration label, for example
     * 95 gives label + "01:35".
     */
    private void bindCallLog(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        CallLogBody callLogBody = (CallLogBody) chatMessage.getBody();
        int duration = callLogBody.duration;
        int callType = callLogBody.callType;
        if (duration == 0) {
            viewHolder.contentText.setText("" + callType);
            if (callType == 1) {
                viewHolder.contentText.setText(this.context3.getString(R.string.no_answer_in));
            } else if (callType == 0) {
                viewHolder.contentText.setText(this.context3.getString(R.string.calllog_none));
            } else if (callType == 3) {
                viewHolder.contentText.setText(this.context3.getString(R.string.no_answer_in));
            }
        } else {
            String callTime = formatMinutesSeconds(duration);

            viewHolder.contentText.setText(this.context3.getString(R.string.calllog_duration) + callTime);
        }
        viewHolder.contentLayout.setOnClickListener(this.onItemClickListener);
    }
    /**
     * Shows the cached ad session in the banner slot and wires a click handler to it. The URL is
     * trimmed before loading, and the default picture serves as placeholder and error image.
     * Without a session the default picture is set, but the banner's visibility is left as it was.
     */
    private void bindBanner(ViewHolder viewHolder) {
        AdsContentItem adsContentItem = AdsCacheManager.getInstance().getSession();
        if (adsContentItem != null) {
            String img_url = adsContentItem.getImgUrl();
            viewHolder.bannerImage.setVisibility(View.VISIBLE);
            ImageManager.getInstance().displayByType(this.context3, img_url.trim(), viewHolder.bannerImage, R.drawable.img_chat_banner_defpic, 0, R.drawable.img_chat_banner_defpic, 0);
            viewHolder.bannerImage.setOnClickListener(new AdsClickListener(this, adsContentItem));
            return;
        }
        viewHolder.bannerImage.setImageResource(R.drawable.img_chat_banner_defpic);
    }

    /**
     * Binds text rows; the displayed text is the message's getMsgId() value. Text starting with
     * the matching_message string shows or hides the banner according to isBannerShown(). Other
     * text hides it. Both cases apply only to isSupported() rows, because bannerImage is looked up
     * only for those.
     */
    private void bindText(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        String msgId = chatMessage.getMsgId();
        if (msgId.startsWith(this.context3.getString(R.string.matching_message))) {
            if (chatMessage.isSupported()) {
                if (chatMessage.isBannerShown()) {
                    bindBanner(viewHolder);
                } else {
                    viewHolder.bannerImage.setVisibility(View.GONE);
                }
            }
        } else if (chatMessage.isSupported()) {
            viewHolder.bannerImage.setVisibility(View.GONE);
        }
        // Anti-aliasing and the sans-serif face are reset on every bind, because recycled rows
        // keep whatever paint state an earlier message left.
        viewHolder.contentText.getPaint().setAntiAlias(true);
        viewHolder.contentText.setTypeface(Typeface.SANS_SERIF);
        // Text containing emoji expressions is converted to a SpannableString so the emoji render
        // as images; plain text is set directly.
        if (EmojiUtil.containsExpression(chatMessage.getMsgId())) {
            SpannableString toSpannable = EmojiUtil.toSpannable(chatMessage.getMsgId(), 0);
            viewHolder.contentText.setText(toSpannable);
        } else {
            viewHolder.contentText.setText(chatMessage.getMsgId());
        }
        // Purely numeric content is underlined
        if (Pattern.compile("[0-9]*").matcher(chatMessage.getMsgId()).matches()) {
            // setFlags replaces all paint flags, including the anti-alias flag, so
            // setAntiAlias(true) has to follow each call to turn smoothing back on.
            viewHolder.contentText.getPaint().setFlags(8);
            viewHolder.contentText.getPaint().setAntiAlias(true);
        } else {
            viewHolder.contentText.getPaint().setFlags(0);
            viewHolder.contentText.getPaint().setAntiAlias(true);
        }
        viewHolder.contentLayout.setOnClickListener(this.onItemClickListener);
    }

    /**
     * Binds a picture row from an ImageBody: thumbPath is the display source, picPath and mid are
     * handed to the click listener, and the position is tagged under chat_item_tg for the
     * long-click handler.
     */
    private void bindPicture(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        ImageBody imageBody = (ImageBody) chatMessage.getBody();
        String str = imageBody.thumbPath;
        String str2 = imageBody.picPath;
        String str3 = imageBody.mid;
        boolean isUnsupported = chatMessage.isUnsupported();
        // Without a local thumbnail, load the picture from the server
        if (!new File(str).exists()) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("cmd", "msg_getmediamsg");
            hashMap.put("uid", PreferencesUtil.getUserId());
            // With no mid there is no way to request the picture, so the method returns before
            // loading, tagging or wiring listeners. A recycled row then keeps whatever picture and
            // listeners it had before.
            if (TextUtils.isEmpty(str3)) {
                return;
            }
            hashMap.put("msgid", str3);
            if (!TextUtils.isEmpty("")) {
                hashMap.put("pictype", "");
            }
            // The request URL is built from the parameter map against the normal host, and it
            // replaces the local path as the image source.
            str = UrlBuilder.buildRequestUrl(hashMap, HostManager.HostType.KEY_NORMAL);
        }
        ImageManager.getInstance().displayChatPicture(this.context3, str, viewHolder.pictureImage, chatMessage.isSupported());
        viewHolder.pictureImage.setTag(R.id.chat_item_tg, Integer.valueOf(i));
        viewHolder.pictureImage.setOnClickListener(new PictureClickListener2(this, str2, str3, chatMessage));
        viewHolder.pictureImage.setOnLongClickListener(this.onItemLongClickListener);
        // isUnsupported() rows also get the shared click handler on the fail icon, repeating what
        // getView already set.
        if (isUnsupported) {
            viewHolder.sendFailIcon.setOnClickListener(this.onItemClickListener);
        }
    }

    /**
     * Shows the location's address and opens a map listener for it. A null body leaves a recycled
     * row's earlier text and listener in place.
     */
    private void bindLocation(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        LocationBody locationBody = (LocationBody) chatMessage.getBody();
        if (locationBody != null) {
            viewHolder.contentText.setText(locationBody.address);
            viewHolder.contentLayout.setOnClickListener(new MapClickListener(this, locationBody));
        }
    }

    /**
     * Binds a shared contact card. When the card has no nickname, the display name falls back to
     * uNumber. The contact passed on is found by three steps in order: the stored contact for the
     * uid, then the user's own info if the uid is the current user, then a new TYPE_FOLLOW contact
     * built from the card fields.
     */
    private void bindContactCard(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        CardBody cardBody = (CardBody) chatMessage.getBody();
        if (cardBody != null) {
            String photoId = cardBody.photoId;
            String uid = cardBody.uid;
            String nickname = cardBody.nickname;
            String str = cardBody.phone;
            String unumber = cardBody.uNumber;
            if (TextUtils.isEmpty(nickname)) {
                nickname = unumber;
            }
            viewHolder.contentText.setText(nickname);
            UContact contactByUid = ContactManager.getInstance().readStoredContact(uid);
            if (contactByUid == null) {
                if (TextUtils.equals(uid, PreferencesUtil.getUserId())) {
                    contactByUid = PreferencesUtil.buildUserInfo();
                } else {
                    contactByUid = new UContact();
                    contactByUid.setType(UContact.TYPE_FOLLOW);
                    // A card without a U-number is keyed by its phone number, which is stored as
                    // both the P-number and the plain number. Otherwise only the U-number is set.
                    if (TextUtils.isEmpty(unumber)) {
                        contactByUid.setPNumber(str);
                        contactByUid.setNumber(str);
                    } else {
                        contactByUid.setUNumber(unumber);
                    }
                    contactByUid.setUid(uid);
                    contactByUid.setPhotoId(photoId);
                    contactByUid.setNickname(nickname);
                }
            }
            CommonUtils.setContactAvatar(contactByUid, viewHolder.contactCardPhoto);
            // The chosen contact is stored as the card photo's tag. The click listener receives
            // the whole holder and can read it back from there.
            viewHolder.contactCardPhoto.setTag(contactByUid);
            viewHolder.contentLayout.setOnClickListener(new ContactClickListener(this, viewHolder));
        }
    }

    /**
     * Binds msgType 10. In leave mode it fills the mailbox row: buttons, checkbox, date, caller,
     * durations, progress and playback state. Outside leave mode it shows the message text and the
     * read marker.
     */
    private void bindLeaveMessage(ChatMessage chatMessage, ViewHolder viewHolder, int position, View view) {
        if (this.leaveMode) {
            viewHolder.callButton.setOnClickListener(this.onItemClickListener);
            viewHolder.runButton.setOnClickListener(this.onItemClickListener);
            viewHolder.delButton.setOnClickListener(this.onItemClickListener);
            viewHolder.delCheckBox.setOnClickListener(this.onItemClickListener);
            // The checkbox, delete button and play button carry the row position as their tag. The
            // shared click handler uses it to find the message.
            viewHolder.delCheckBox.setTag(Integer.valueOf(position));
            if (this.multiSelect) {
                viewHolder.delCheckBox.setVisibility(View.VISIBLE);
                // The checked state comes from the inherited selection set on every bind, so a
                // recycled checkbox never shows another row's choice.
                viewHolder.delCheckBox.setChecked(this.selectedItems.contains(chatMessage));
            } else {
                viewHolder.delCheckBox.setVisibility(View.GONE);
            }
            // This writes tv_chat_list_data again. It replaces the header getView set from
            // getDetailTimeText with a friendly date, and hides the header when that date is
            // empty.
            String date = DateUtils.formatFriendlyDate(chatMessage.getTime());
            TextView textView = (TextView) view.findViewById(R.id.tv_chat_list_data);
            if (TextUtils.isEmpty(date)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(date);
            }
            String formatTime = DateUtils.formatTime(chatMessage.getTime(), ":");
            viewHolder.msgboxTime.setText(formatTime);
            String fromName = chatMessage.getFromName();

            // The name comes from the session contact when there is one, otherwise from the sender
            // name. The call button is always tagged with the sender name.
            UContact contact = chatMessage.getSession();
            if (contact != null) {
                viewHolder.leaveMsgName.setText(contact.getName());
            } else {
                viewHolder.leaveMsgName.setText(fromName);
            }
            viewHolder.callButton.setTag(fromName);
            // The total length is read as a seconds string through formatSeconds, while the play
            // position, getSequence, goes through formatMillis as milliseconds. The progress bar
            // uses getSequence as progress and getFlag as its maximum, so both must share a unit.
            viewHolder.totalTime.setText(formatSeconds(chatMessage.getMsgIdOrDefault()));
            viewHolder.playTime.setText(formatMillis(chatMessage.getSequence()));
            viewHolder.msgState.setImageResource(chatMessage.getMode() == 3 ? R.drawable.icon_leavemessage_readed : R.drawable.icon_leavemessage_unread);
            viewHolder.progressBar.setMax(chatMessage.getFlag());
            viewHolder.runButton.setTag(position);
            // getPriority picks the player state. 0 shows the run icon, hides the play time and
            // resets progress. 1 shows the stop icon and current progress. 2 shows the run icon
            // with progress kept. Other values change nothing.
            switch (chatMessage.getPriority()) {
                case 0:
                    viewHolder.runButton.setBackgroundResource(R.drawable.selector_answer_msgbox_run);
                    viewHolder.playTime.setVisibility(View.INVISIBLE);
                    viewHolder.progressBar.setProgress(0);
                    break;
                case 1:
                    viewHolder.runButton.setBackgroundResource(R.drawable.selector_answer_msgbox_stop);
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setProgress(chatMessage.getSequence());
                    break;
                case 2:
                    viewHolder.playTime.setVisibility(View.VISIBLE);
                    viewHolder.runButton.setBackgroundResource(R.drawable.selector_answer_msgbox_run);
                    viewHolder.progressBar.setProgress(chatMessage.getSequence());
                    break;
                default:
                    break;
            }
            viewHolder.delButton.setTag(position);
            viewHolder.runButton.setTag(position);
        } else {
            viewHolder.contentLayout.setOnClickListener(this.onItemClickListener);
            viewHolder.contentText.setText(chatMessage.getMsgId());
        }
        // audioMarkRead is filled only for non-leave holders, so the leaveMode checks keep
        // leave-mode rows from touching that null field. Mode 4 shows the marker; any other mode
        // hides it.
        if (chatMessage.getMode() == 4) {
            if (!this.leaveMode) {
                viewHolder.audioMarkRead.setVisibility(View.VISIBLE);
            }
        } else if (!this.leaveMode) {
            viewHolder.audioMarkRead.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds a voice row: the text comes from getMsgId() and the bubble gets the shared click
     * handler. audioMarkRead exists only when the holder was built for an isSupported() message,
     * which is why its visibility is set only under that check. Mode 4 shows it.
     */
    private void bindVoice(ChatMessage chatMessage, ViewHolder viewHolder, int i, View view) {
        viewHolder.contentText.setText(chatMessage.getMsgId());
        viewHolder.contentLayout.setOnClickListener(this.onItemClickListener);
        if (chatMessage.getMode() == 4) {
            if (chatMessage.isSupported()) {
                viewHolder.audioMarkRead.setVisibility(View.VISIBLE);
            }
        } else if (chatMessage.isSupported()) {
            viewHolder.audioMarkRead.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the handler used by avatars, bubbles, fail icons and mailbox buttons. It takes effect
     * for rows as they are bound, since existing rows are not rebound.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onItemLongClickListener = onLongClickListener;
    }

    /**
     * The setters from here down are aliases that forward to the matching setter of this class or
     * the base class.
     */
    public void setItemClickListener(View.OnClickListener l) { setClickListener(l); }

    public void setItemLongClickListener(View.OnLongClickListener l) { setLongClickListener(l); }

    public void setDataChangedListener(DataChangedListener l) { setListener(l); }

    public void setContact(UContact contact) { setCurrentUser(contact); }

    public void setMessages(List<ChatMessage> messages) { setItems(messages); }

    public void setEditMode(boolean editMode) { setMultiSelect(editMode); }

    public List<ChatMessage> getSelectedMessages() { return getSelectedItems(); }

    /**
     * Stores the contact and at once repaints every avatar registered in photoViews with it. Rows
     * bound later also use it through bindMessageBackground. Passing null still calls
     * setContactAvatar with null on each view.
     */
    public void setCurrentUser(UContact uContact) {
        this.currentUser = uContact;
        if (this.photoViews != null) {
            for (TextView textView : this.photoViews) {
                if (textView != null) {
                    CommonUtils.setContactAvatar(this.currentUser, textView);
                }
            }
        }
    }

    /**
     * Removes every item equal to one in the list, then redraws and notifies the listener. If
     * nothing matches, both still happen.
     */
    public void removeMessages(ArrayList<ChatMessage> arrayList) {
        this.dataItems.removeAll(arrayList);
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onDataChanged(this);
        }
    }

    @Override
    public void setMultiSelect(boolean z) {
        this.multiSelect = z;
        notifyDataSetChanged();
    }

    public boolean isSelected(ChatMessage chatMessage) {
        return this.selectedItems.contains(chatMessage);
    }

    /**
     * Appends the message only if no item already has the same log id. The scan runs from the
     * newest item backwards, so a recent duplicate is found quickly. A duplicate is dropped, but
     * the redraw and listener call still happen.
     */
    public void addMessage(ChatMessage chatMessage) {
        String key = chatMessage.getLogId();
        boolean z = false;
        for (int size = this.dataItems.size() - 1; size >= 0; size--) {
            if (((ChatMessage) this.dataItems.get(size)).getLogId().equals(key)) {
                z = true;
                break;
            }
        }
        if (!z) {
            this.dataItems.add(chatMessage);
        }
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onDataChanged(this);
        }
    }

    /**
     * Removes the first item equal to the message and always redraws and notifies, even when no
     * item was removed.
     */
    public void removeMessage(ChatMessage chatMessage) {
        this.dataItems.remove(chatMessage);
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onDataChanged(this);
        }
    }

    @Override
    public int getItemViewType(int i) {
        ChatMessage chatMessage = (ChatMessage) this.dataItems.get(i);
        if (chatMessage.isSingleChat()) {
            return chatMessage.isUnsupported() ? 1 : 0;
        } else if (chatMessage.isPicture()) {
            return chatMessage.isUnsupported() ? 2 : 3;
        } else if (chatMessage.isVideo()) {
            return chatMessage.isUnsupported() ? 4 : 5;
        } else if (chatMessage.isGroupChat()) {
            return chatMessage.isUnsupported() ? 6 : 7;
        } else if (chatMessage.isFile()) {
            return chatMessage.isUnsupported() ? 8 : 9;
        } else if (chatMessage.isVoice()) {
            return this.leaveMode ? 11 : 10;
        } else {
            if (chatMessage.isCard()) {
                return chatMessage.isUnsupported() ? 12 : 13;
            } else {
                if (chatMessage.isLocation()) {
                    return 14;
                }
                return -1;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 15;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatMessage chatMessage = (ChatMessage) this.dataItems.get(position);
        chatMessage.getBody();
        View view2 = view;
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // A new row's layout depends on this message's msgType and flags. Fields that the
            // chosen branch does not look up stay null in the holder.
            view2 = inflateItemView(chatMessage, position);
            if (chatMessage.getMsgType() == 2 ||
                    chatMessage.getMsgType() == 1) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
                if (chatMessage.isSupported()) {
                    viewHolder.bannerImage = (ImageView) view2.findViewById(R.id.iv_chating_banner);
                }
            } else if (chatMessage.getMsgType() == 4 ||
                    chatMessage.getMsgType() == 3) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.audioMark = (ImageView) view2.findViewById(R.id.iv_audio_mark);
                viewHolder.audioPlay = (ImageView) view2.findViewById(R.id.iv_audio_play);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
                if (chatMessage.isSupported()) {
                    viewHolder.audioMarkRead = (ImageView) view2.findViewById(R.id.iv_audio_markread);
                    viewHolder.audioMarkRead.setVisibility(View.INVISIBLE);
                }
            } else if (chatMessage.getMsgType() == 14 ||
                    chatMessage.getMsgType() == 13) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
            } else if (chatMessage.getMsgType() == 11 ||
                    chatMessage.getMsgType() == 12) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.pictureImage = (ImageView) view2.findViewById(R.id.iv_chat_picture);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
            } else if (chatMessage.getMsgType() == 10) {
                if (this.leaveMode) {
                    viewHolder.leaveMsgName = (TextView) view2.findViewById(R.id.tv_leavemsg_name);
                    viewHolder.msgboxTime = (TextView) view2.findViewById(R.id.tv_msgbox_time);
                    viewHolder.playTime = (TextView) view2.findViewById(R.id.tv_msg_playtime);
                    viewHolder.totalTime = (TextView) view2.findViewById(R.id.tv_msg_totaltime);
                    viewHolder.msgState = (ImageView) view2.findViewById(R.id.iv_msg_state);
                    viewHolder.callButton = (ImageButton) view2.findViewById(R.id.iv_msg_call);
                    viewHolder.runButton = (ImageButton) view2.findViewById(R.id.iv_msg_run);
                    viewHolder.delButton = (ImageButton) view2.findViewById(R.id.iv_msg_del);
                    viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_leavemsg);
                    viewHolder.delCheckBox = (CheckBox) view2.findViewById(R.id.cb_del_check);
                } else {
                    viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                    viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                    viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                    viewHolder.audioMarkRead = (ImageView) view2.findViewById(R.id.iv_audio_markread);
                    viewHolder.leaveMark = (ImageView) view2.findViewById(R.id.iv_leave_mark);
                    viewHolder.leavePlay = (ImageView) view2.findViewById(R.id.iv_leave_play);
                    viewHolder.audioMarkRead.setVisibility(View.INVISIBLE);
                }
            } else if (chatMessage.getMsgType() == 16 ||
                    chatMessage.getMsgType() == 15) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.contactCardPhoto = (TextView) view2.findViewById(R.id.tv_chat_contact_card_photo);
            } else if (chatMessage.getBody() instanceof CallLogBody) {
                viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                viewHolder.contentText = (TextView) view2.findViewById(R.id.tv_chat_text_content);
                viewHolder.sendFailIcon = (ImageView) view2.findViewById(R.id.iv_chat_send_message_fail);
                viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                viewHolder.progressBar = (ProgressBar) view2.findViewById(R.id.pb_chat_send);
            } else {
                // Only in this final branch are the sys-intent views looked up, and only for
                // messages where isLocation() is true.
                if (chatMessage.isLocation()) {
                    viewHolder.photoText = (TextView) view2.findViewById(R.id.tv_chat_contact_photo);
                    viewHolder.contentLayout = (RelativeLayout) view2.findViewById(R.id.rl_chat_content);
                    viewHolder.sysIntentLayout1 = (RelativeLayout) view2.findViewById(R.id.rl_chat_sys_intent1);
                    viewHolder.sysIntentLayout2 = (RelativeLayout) view2.findViewById(R.id.rl_chat_sys_intent2);
                    viewHolder.sysIntentLayout3 = (RelativeLayout) view2.findViewById(R.id.rl_chat_sys_intent3);
                    viewHolder.sysTitle1 = (TextView) view2.findViewById(R.id.tv_sys_title_1);
                    viewHolder.sysInfo1 = (TextView) view2.findViewById(R.id.tv_sys_info_1);
                    viewHolder.sysIcon1 = (ImageView) view2.findViewById(R.id.iv_sys_1);
                    viewHolder.sysTitle2 = (TextView) view2.findViewById(R.id.tv_sys_title_2);
                    viewHolder.sysInfo2 = (TextView) view2.findViewById(R.id.tv_sys_info_2);
                    viewHolder.sysIcon2 = (ImageView) view2.findViewById(R.id.iv_sys_2);
                    viewHolder.sysTitle = (TextView) view2.findViewById(R.id.tv_sys_title);
                    viewHolder.sysIcon = (ImageView) view2.findViewById(R.id.iv_sys_title);
                    viewHolder.sysNewLayout = (LinearLayout) view2.findViewById(R.id.ll_sys_new);
                }
            }
            // The holder is stored as the view's tag so later binds of a recycled view skip the
            // findViewById lookups.
            view2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Leave-mode holders have no contentLayout, so the position tag and the long-press menu
        // are set only outside leave mode.
        if (!this.leaveMode) {
            viewHolder.contentLayout.setTag(Integer.valueOf(position));
            viewHolder.contentLayout.setOnLongClickListener(this.onItemLongClickListener);
        }
        // The date header is shown for the first row, and for any row whose detail time text
        // differs from the row before it. For example, texts "10:01", "10:01", "10:05" give shown,
        // hidden, shown.
        TextView textView = (TextView) view2.findViewById(R.id.tv_chat_list_data);
        ChatMessage chatMessage2 = null;
        if (position > 0) {
            chatMessage2 = (ChatMessage) this.dataItems.get(position - 1);
        }
        if (chatMessage2 == null || !TextUtils.equals(chatMessage2.getDetailTimeText(), chatMessage.getDetailTimeText())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(chatMessage.getDetailTimeText());
        } else {
            textView.setVisibility(View.GONE);
        }
        bindMessageBackground(chatMessage, viewHolder);
        // Send-state handling, applied to isUnsupported() rows. Mode 0 shows the spinner until the
        // age limit and the fail icon after it. Mode 2 shows the fail icon. Mode 1 hides both.
        // Other modes hide only the fail icon.
        if (chatMessage.isUnsupported()) {
            viewHolder.sendFailIcon.setOnClickListener(this.onItemClickListener);
            viewHolder.sendFailIcon.setTag(Integer.valueOf(position));
            if (chatMessage.getMode() == 0) {
                // A message still pending after three minutes is shown as failed
                if (System.currentTimeMillis() - chatMessage.getTime() >= 180000) {
                    viewHolder.sendFailIcon.setVisibility(0);
                    viewHolder.sendFailIcon.setTag(Integer.valueOf(position));
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendFailIcon.setVisibility(View.GONE);
                }
            } else if (CommonUtils.containsInt(chatMessage.getMode(), new int[]{2})) {
                viewHolder.sendFailIcon.setVisibility(0);
                viewHolder.sendFailIcon.setTag(Integer.valueOf(position));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            } else if (CommonUtils.containsInt(chatMessage.getMode(), new int[]{1})) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.sendFailIcon.setVisibility(View.GONE);
            } else {
                viewHolder.sendFailIcon.setVisibility(View.GONE);
            }
        }
        // The && binds tighter than ||, so group-chat rows always reach updateAudioAnim, and voice
        // rows reach it only outside leave mode.
        if (chatMessage.isVoice() && !this.leaveMode || chatMessage.isGroupChat()) {
            updateAudioAnim(viewHolder, chatMessage);
        }
        if (!this.leaveMode) {
            viewHolder.photoText.setOnClickListener(this.onItemClickListener);
        }
        // Dispatches on msgType to the matching bind method. Every type not listed, including 17
        // and 18, goes to bindCallLog, which casts the body to CallLogBody.
        switch (chatMessage.getMsgType()) {
            case 1:
            case 2:
                bindText(chatMessage, viewHolder, position, view2);
                break;
            case 11:
            case 12:
                bindPicture(chatMessage, viewHolder, position, view2);
                break;
            case 13:
            case 14:
                bindLocation(chatMessage, viewHolder, position, view2);
                break;
            case 10:
                bindLeaveMessage(chatMessage, viewHolder, position, view2);
                break;
            case 3:
            case 4:
                bindVoice(chatMessage, viewHolder, position, view2);
                break;
            case 15:
            case 16:
                bindContactCard(chatMessage, viewHolder, position, view2);
                break;
            case 19:
            case 20:
                bindSysIntent(chatMessage, viewHolder, position, view2);
                break;
            default:
                bindCallLog(chatMessage, viewHolder, position, view2);
                break;
        }
        return view2;
    }

    /**
     * Holds the child views of one row. Which fields are filled depends on the getView branch that
     * created the row, and the rest stay null.
     */
    public class ViewHolder {
        ImageButton callButton;
        CheckBox delCheckBox;
        ImageButton delButton;
        ProgressBar progressBar;
        TextView photoText;
        TextView contentText;
        TextView contactCardPhoto;
        ImageView sendFailIcon;
        ImageView audioMark;
        ImageView audioPlay;
        RelativeLayout contentLayout;
        ImageView pictureImage;
        ImageView msgState;
        ImageView audioMarkRead;
        ImageView leaveMark;
        ImageView leavePlay;
        TextView playTime;
        TextView totalTime;
        TextView leaveMsgName;
        TextView msgboxTime;
        ImageButton runButton;
        ImageView bannerImage;
        RelativeLayout sysIntentLayout1;
        RelativeLayout sysIntentLayout2;
        RelativeLayout sysIntentLayout3;
        ImageView sysIcon1;
        TextView sysTitle1;
        TextView sysInfo1;
        ImageView sysIcon2;
        TextView sysTitle2;
        TextView sysInfo2;
        ImageView sysIcon;
        TextView sysTitle;
        LinearLayout sysNewLayout;
    }
}
