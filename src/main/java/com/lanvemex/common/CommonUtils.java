/*
 * Static helpers for an Android calling app. They score profile completeness from stored
 * preferences, read screen and storage metrics, style text spans, pick avatar backgrounds, play
 * sounds, show or hide the soft keyboard, copy to the clipboard, send SMS through SmsSender, and
 * dial numbers behind a fixed "95013" prefix. A group of checks classifies phone numbers by prefix
 * and length, and a second group normalizes them. Most methods take their context from the
 * UApplication singleton rather than from a caller, so they work off any screen. Notifications are
 * posted and cancelled under two fixed IDs that must stay paired between the show and cancel
 * methods.
 */
package com.lanvemex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.data.CallLogManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.contact2.PatternRule;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.result.UserInfoResult;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.ui.activity.LoadingActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.RegActivity;
import com.lanvemex.ui.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * uCaller公共工具类
 */
@SuppressLint("NewApi")
public class CommonUtils {

    /**
     * Starts from a base of 20 and adds 10 for each of eight profile fields that PreferencesUtil
     * returns non-empty, so the result runs from 20 to 100. For example, with only nickname and
     * gender set the score is 20 + 10 + 10 = 40.
     */
    public static int getProfileScore() {
        int score = 20;
        if (!TextUtils.isEmpty(PreferencesUtil.getNickname())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getGender())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getBirthday())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getMood())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getOccupation())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getCompany())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getInterest())) {
            score += 10;
        }
        if (!TextUtils.isEmpty(PreferencesUtil.getNativeRegion())) {
            score += 10;
        }
        return score;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        // Uses the application context, so any caller can get the default display's pixel width
        // without holding an Activity.
        WindowManager wm = (WindowManager) UApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Takes the top edge of the decor view's visible display frame as the status bar height,
     * because the visible frame starts just below the status bar.
     */
    public static int getStatusBarHeight(Activity mActivity) {
        Rect rect = new Rect();
        Window window = mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        return statusBarHeight;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) UApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 判断Activity是否还存活
     *
     * @param context
     * @return
     */
    public static boolean isActivityAlive(Context context) {
        // The context is cast to Activity, so passing a Service or Application context throws
        // ClassCastException. isDestroyed exists only from API 17, so on older devices isFinishing
        // alone decides.
        Activity a = (Activity) context;
        boolean isDestroy = false;
        if (Build.VERSION.SDK_INT >= 17)
            isDestroy = a.isDestroyed();

        if (a.isFinishing() || isDestroy) {
            return false;
        }
        return true;
    }

    /**
     * 将dp转成px
     *
     * @param c
     * @param dip
     * @return
     */
    public static int dpToPx(final Context c, final int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, and 10dp at density 1.5 gives 15.5 -> 15.
        return (int) (dip * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the dialog before returning its content view, which can be closed by touching outside;
     * callers look up and wire the layout's buttons on the returned view.
     */
    public static View showBlacklistDialog(Context context) {
        CustomDialog customDialog = new CustomDialog(context,
                R.layout.layout_backlist_dialog);
        View contentView = customDialog.getContentView();
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
        return contentView;

    }

    /**
     * 根据生日获取年龄
     *
     * @param birthDay
     * @return
     * @throws Exception
     */
    public static int getAge(Date birthDay) throws Exception {
        // Now's year, month and day are read before setTime reuses the same Calendar for the birth
        // date, so the order of these lines matters. A birth date later than now is rejected with
        // IllegalArgumentException.
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts one year when this year's birthday has not come yet. Example: now is month
        // index 3, day 10 and the birth date is month index 3, day 12, so the months are equal,
        // the day is earlier and age drops by one; a birth month index 5 against now's 3 also
        // drops it.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * 高亮标记一个字符串中的指定一段
     */
    public static SpannableStringBuilder highlightRange(String text,
                                                        int start, int end, int color) {
        // Returns null for empty text. Otherwise it returns a builder that carries colour and bold
        // spans only when the range is valid. A colour of 0 means the default yellow resource. Any
        // exception is swallowed and whatever was built so far is returned, which can still be
        // null.
        SpannableStringBuilder spannableStringBuilder = null;
        try {
            Context context = UApplication.getInstance();
            int highlightColor = context.getResources().getColor(
                    R.color.phone_activity_hight_color_yellow);
            if (color != 0)
                highlightColor = context.getResources().getColor(color);
            if (!TextUtils.isEmpty(text)) {
                spannableStringBuilder = new SpannableStringBuilder(text);
                // The range is half-open [start, end): for "abcdef" with start 2 and end 4, "cd"
                // is styled, while end 7 or end equal to start leaves the text unstyled.
                if (start >= 0 && end > start && start <= text.length()
                        && end <= text.length()) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    highlightColor), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception ex) {
            // 出错时返回已生成的结果
        }
        return spannableStringBuilder;
    }

    /**
     * 高亮标记一个字符串中的指定关键字
     */
    public static SpannableStringBuilder highlightKeyword(String text,
                                                          String keyword, int color) {
        // Only the first occurrence of the keyword gets a colour span, and unlike highlightRange
        // no bold is added. Example: text "13800" with keyword "80" gives indexOf 2 and end 4, so
        // "80" is coloured. An empty keyword returns the text unstyled.
        Context context = UApplication.getInstance();
        int highlightColor = context.getResources().getColor(
                R.color.phone_activity_hight_color_yellow);
        if (color != 0)
            highlightColor = context.getResources().getColor(color);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                text);
        if (!TextUtils.isEmpty(keyword)) {
            int start = text.indexOf(keyword);
            int end = start + keyword.length();
            if (start >= 0 && end <= text.length()) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        highlightColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 获取uCaller 当前进程名称
     *
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        // Finds this process by matching its own pid against the running app processes and returns
        // that entry's name, or "" when no entry matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * 截取symbol首次出现位置之前的字符串
     */
    public static String truncateAt(String str, String symbol) {
        // Null or empty input returns null. The cut happens only when the symbol sits after
        // position 0, so "abc@def" with "@" gives "abc", while "@def" or a string without "@"
        // comes back unchanged.
        String newstr = str;
        if (TextUtils.isEmpty(str)) {
            newstr = null;
        } else {
            int index = str.indexOf(symbol);
            if (index > 0)
                newstr = str.substring(0, index);
        }
        return newstr;
    }

    /**
     * 根据首字母为通讯录联系人设置头像背景。
     *
     * @param lastLetter
     * @param nameHeadImage
     */
    public static void setLetterAvatar(char lastLetter, TextView nameHeadImage) {
        // Only uppercase ASCII letters are bucketed (A-F, G-L, M-R, S-Z), each to one of four
        // backgrounds. Lowercase letters, digits and other characters get the default background,
        // and the text is cleared in every case so the background alone shows.
        if (lastLetter >= 'A' && lastLetter <= 'F') {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon1);
            nameHeadImage.setText("");
        } else if (lastLetter >= 'G' && lastLetter <= 'L') {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon2);
            nameHeadImage.setText("");
        } else if (lastLetter >= 'M' && lastLetter <= 'R') {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon3);
            nameHeadImage.setText("");
        } else if (lastLetter >= 'S' && lastLetter <= 'Z') {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon4);
            nameHeadImage.setText("");
        } else {
            nameHeadImage.setBackgroundResource(R.drawable.img_contact_icon_default);
            nameHeadImage.setText("");
        }
    }

    /**
     * Plays a raw resource on the music stream, with completion and error listeners built around
     * the player. MediaPlayer.create returns null when it cannot prepare the resource; the
     * following call then throws NullPointerException, which the final catch of Exception absorbs.
     */
    public static void playSound(int resid) {
        try {
            final MediaPlayer mp = MediaPlayer.create(UApplication.getInstance(), resid);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new ReleasePlayerOnCompletion(mp));
            mp.setOnErrorListener(new ReleasePlayerOnError(mp));
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current audio mode and speakerphone state before forcing the route: in-call mode
     * with speaker on, or normal mode with speaker off. If no player can be created, both are
     * restored at once and nothing plays.
     */
    public static void playSoundWithSpeaker(int resid, boolean turnOnSpeaker) {
        final AudioManager audioManager = (AudioManager) UApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        boolean speakerOn = audioManager.isSpeakerphoneOn();
        if (turnOnSpeaker) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        try {
            final MediaPlayer mp = MediaPlayer.create(UApplication.getInstance(), resid);
            if (mp == null) {
                audioManager.setSpeakerphoneOn(speakerOn);
                audioManager.setMode(mode);
                return;
            }
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The listeners receive the audio manager, the mode saved before the switch and the
            // player, so they can act on the audio route after playback ends or fails.
            mp.setOnCompletionListener(new PlaybackCompletionListener(audioManager, mode, mp));
            mp.setOnErrorListener(new PlaybackErrorListener(audioManager, mode, mp));
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload chosen when the caller passes an Activity, since Java picks the more specific
     * parameter type. It skips a null view and hides with HIDE_NOT_ALWAYS.
     */
    public static void hideKeyboard(Activity context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.hideSoftInputFromWindow(
                    v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideKeyboard(Context context, View edittext) {
        // Context overload: the view must be non-null because its window token is read directly.
        // Flags 0 hide the keyboard however it was opened.
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     */
    public static void showKeyboard(Context context, EditText edittext) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, so the system
        // may decline it, for example when a hardware keyboard is present.
        manager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 获取焦点并延时弹出软键盘
     */
    public static void requestFocusAndShowKeyboard(Context context, EditText edittext) {
        // Making the field focusable in touch mode is needed for requestFocus to succeed while the
        // device is in touch mode; showSoftInput only acts on the focused view.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        // Focus is requested first, and the keyboard is shown 300 ms later.
        edittext.postDelayed(new ShowKeyboardTask(context, edittext), 300L);
    }

    /**
     * When forced, launches MainActivity with the "msg_notify" extra set before finishing, so the
     * user lands on the main screen; otherwise it only finishes the current activity.
     */
    static void returnToMain(Activity activity, boolean forcedLaunchMain) {
        if (forcedLaunchMain) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("msg_notify", true);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * 复制文本至剪切版
     *
     * @param context
     * @param text
     */
    public static void copyToClipboard(Context context, String text) {
        // Delegates with the stock copy-success string as the toast text.
        copyToClipboardWithToast(context, text, context.getString(R.string.tips_copy_success));
    }


    /**
     * 复制文本至剪切版，并提示
     *
     * @param context
     * @param text
     * @param toast
     */
    public static void copyToClipboardWithToast(Context context, String text, String toast) {
        // Empty or null text is ignored, with no copy and no toast. The legacy android.text
        // ClipboardManager is used. Both Exception and Error are caught and only logged, and the
        // toast is shown only when its text is non-empty.
        if (!TextUtils.isEmpty(text)) {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                if (!TextUtils.isEmpty(toast))
                    ToastUtil.showMessage(toast);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }
        }
    }


    public static void showAddToLocalDialog(final UContact contact,
                                            final Activity context, final boolean automatic) {

        // Does nothing when the contact or activity is null. The "yes" button gets a
        // DeleteRecordClickListener and the "no" button an UpdateRecordClickListener, each built
        // with the same contact, activity and automatic flag.
        if (contact != null && context != null) {
            String msg = context.getString(R.string.call_add_unumber_to_local);
            CustomDialog.showConfirm(context,
                    context.getString(R.string.dialog_btn_alert), msg,
                    context.getString(R.string.dialog_btn_yes),
                    new DeleteRecordClickListener(contact, context, automatic),
                    context.getString(R.string.dialog_btn_no),
                    new UpdateRecordClickListener(contact, context, automatic));
        }
    }

    /**
     * 检查是否为空
     *
     * @param objs
     * @return
     */
    public static boolean isAnyEmpty(Object... objs) {
        // Returns true at the first null argument or the first empty String; non-String objects
        // are only checked for null. With no arguments it returns false. Example: isAnyEmpty("a",
        // 0, "") returns true on the third argument.
        for (Object obj : objs) {
            if (obj == null) {
                return true;
            }

            if (obj instanceof String) {
                if (TextUtils.isEmpty((String) obj)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置联系人头像。
     *
     * @param contact
     * @param avatarView
     */
    public static void setContactAvatar(UContact contact,
                                        TextView avatarView) {
        // Chooses the avatar in priority order: the contact's bitmap, then a letter background if
        // any of nickname, local name or name is set, then a background from the last digit of the
        // number. A contact with none of these and no number leaves the view untouched, and a null
        // contact gets the default background through setPhoneAvatar with "".
        try {
            if (avatarView != null) {
                if (contact != null) {
                    char nameChar = contact.getFirstLetter();
                    Bitmap bitmap = contact.getBitmap();
                    if (bitmap != null) { // 有头像
                        avatarView.setBackgroundDrawable(new BitmapDrawable(UApplication.getInstance().getResources(), bitmap));
                        avatarView.setText("");
                    } else if (contact.getNickname() != null || contact.getLocalName() != null || contact.getName() != null) { // 有姓名
                        CommonUtils.setLetterAvatar(nameChar, avatarView);
                    } else { // 手机联系人
                        if (contact.getNumber() != null && !TextUtils.isEmpty(contact.getNumber())) {
                            CommonUtils.setPhoneAvatar(contact.getNumber(), avatarView);
                        }
                    }
                } else { // 没有联系人的
                    CommonUtils.setPhoneAvatar("", avatarView);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public static void setPhoneAvatar(String phone, TextView nameHeadImage) {
        // Buckets by the last character: 0-1, 2-4, 5-7 and 8-9 map to the four backgrounds, and an
        // empty string or a non-digit ending gets the default. Example: "13800138000" ends in 0,
        // so it gets the first icon.
        if (phone.endsWith("0") || phone.endsWith("1")) {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon1);
            nameHeadImage.setText("");
        } else if (phone.endsWith("2") || phone.endsWith("3")
                || phone.endsWith("4")) {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon2);
            nameHeadImage.setText("");
        } else if (phone.endsWith("5") || phone.endsWith("6")
                || phone.endsWith("7")) {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon3);
            nameHeadImage.setText("");
        } else if (phone.endsWith("8") || phone.endsWith("9")) {
            nameHeadImage
                    .setBackgroundResource(R.drawable.img_contact_icon4);
            nameHeadImage.setText("");
        } else {
            nameHeadImage.setBackgroundResource(R.drawable.img_contact_icon_default);
            nameHeadImage.setText("");
        }
    }

    /**
     * 发送短信息
     */
    public static void sendMessages(List<String> phones,
                                    SmsSender.SmsType smsType, boolean checkSimReady) {
        // The SIM check here runs no matter what checkSimReady is; that flag is only passed on to
        // SmsSender. An invite type takes the SMS share subtitle, any other type takes the notice
        // share subtitle, and the phone list is copied into a new ArrayList before sending.
        if (phones != null && phones.size() > 0) {
            if (!isSimReady()) {
                ToastUtil.showMessageRes(R.string.common_current_sim_disable);
            } else {
                String content = null;
                ShareContentManager shareManager = ShareContentManager
                        .getInstance();
                if (smsType.equals(SmsSender.SmsType.TYPE_INVITE)) {
                    content = shareManager.getSmsShareContent().getSubtitle();
                } else {
                    content = shareManager.getSmsNoticeShareContent().getSubtitle();
                }

                // Appends the invite code only when the text lacks the "邀请码" marker, so it is
                // never added twice. Example: a subtitle without it becomes subtitle + "邀请码" + the
                // stored code.
                if (!content.contains("邀请码")) {
                    content += CommonUtils
                            .getInviteCodeText();
                }
                new SmsSender(new ArrayList<String>(phones), content, smsType, checkSimReady).send();
            }
        }
    }

    /**
     * 发送指定内容的短信息
     *
     * @param phones
     * @param content
     * @param type
     */
    public static void sendMessages(ArrayList<String> phones, String content, SmsSender.SmsType type) {
        // Needs a ready SIM and non-empty content, and sends the content as given without adding
        // an invite code.
        if (phones != null && phones.size() > 0) {
            if (!CommonUtils.isSimReady()) {
                ToastUtil.showMessageRes(R.string.common_current_sim_disable);
            } else if (!TextUtils.isEmpty(content)) {
                new SmsSender(phones, content, type).send();
            }
        }
    }

    /**
     * 发送短信，使用回调函数
     *
     * @param phones
     * @param content
     * @param smsCallback
     * @param type
     */
    public static void sendMessagesWithCallback(ArrayList<String> phones, String content,
                                                SmsSender.SmsType type, SmsSender.SmsCallback smsCallback) {
        // Sends with a callback and makes no SIM or content check; only an empty or null phone
        // list is skipped.
        if (phones != null && phones.size() > 0) {
            new SmsSender(phones, content, type, smsCallback).send();
        }
    }

    /**
     * Records a search or dial history entry. A null contact stores the raw keyword as both name
     * and pattern. For a matched contact, isInputPattern picks the U-number and otherwise the
     * P-number. Without a match, the U-number is preferred over the P-number, and a contact with
     * neither adds nothing.
     */
    public static void fillContactInfo(boolean isInputPattern, UContact c, String keyword, HistoryManager historyManager) {
        PatternRule item = new PatternRule();
        if (c == null) {
            item.setName(keyword);
            item.setPattern(keyword);
            historyManager.addItem(item);
        } else if (c.hasMatch()) {
            if (isInputPattern) {
                PatternRule tempItem = new PatternRule();
                tempItem.setName(c.getName());
                tempItem.setPattern(c.getUNumber());
                historyManager.addItem(tempItem);
            } else {
                item.setName(c.getName());
                item.setPattern(c.getPNumber());
                historyManager.addItem(item);
            }
        } else if (c.hasUNumber()) {
            item.setName(c.getName());
            item.setPattern(c.getUNumber());
            historyManager.addItem(item);
        } else if (c.hasPNumber()) {
            item.setName(c.getName());
            item.setPattern(c.getPNumber());
            historyManager.addItem(item);
        }
    }

    /**
     * Mirrors fillContactInfo's branch order so the entry it added is the one removed. The
     * null-contact case removes with a freshly built keyword rule; the others look up the stored
     * item by the same number fillContactInfo would have used.
     */
    public static void removeContactInfo(boolean isInputPattern, UContact c, String keyword, HistoryManager historyManager) {
        PatternRule item = new PatternRule();
        if (c == null) {
            item.setName(keyword);
            item.setPattern(keyword);
            historyManager.removeItem(item);
        } else if (c.hasMatch()) {
            if (isInputPattern) {
                historyManager.removeItem(historyManager.findItem(c.getUNumber()));
            } else {
                historyManager.removeItem(historyManager.findItem(c.getPNumber()));
            }
        } else if (c.hasUNumber()) {
            historyManager.removeItem(historyManager.findItem(c.getUNumber()));
        } else if (c.hasPNumber()) {
            historyManager.removeItem(historyManager.findItem(c.getPNumber()));
        }
    }

    /**
     * 判断当前状态码是否在集合中。
     *
     * @param status
     * @param testCodes
     * @return
     */
    public static boolean containsInt(int status, int... testCodes) {
        // Linear scan that stops at the first match; an empty list gives false. Example:
        // containsInt(8, 7, 8) returns true on the second value.
        boolean isContains = false;
        for (int i : testCodes) {
            if (status == i) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * 判断是否是可添加到用过电联系人。
     *
     * @param contact
     * @return
     */
    /**
     * 手机或座机号码
     */
    public static boolean isCallableNumber(String num) {
        // True when the number passes either the mobile rules or the landline rule; see those
        // methods for the exact prefixes and lengths.
        return isMobileNumber(num) || isLandlineNumber(num);
    }

    /**
     * Phone-type contacts never qualify. Otherwise the contact needs no P-number and a nickname or
     * remark, must not have been reminded about adding today (last remind time compared with now
     * by DateUtils.isSameDay), and its U-number must not already be imported. A null contact gives
     * false.
     */
    public static boolean isAddableNumber(UContact contact) {
        boolean ret = false;
        if (contact != null && contact.isPhoneType()) {
            // 手机联系人不可添加
        } else if (contact != null && !contact.hasPNumber() && (!TextUtils.isEmpty(contact.getNickname()) || !TextUtils.isEmpty(contact.getRemark()))) {
            ret = !DateUtils.isSameDay(contact.getLastRemindAddTime(),
                    System.currentTimeMillis());
            ret = ret && !ContactManager.getInstance().isImported(contact.getUNumber());
        }

        return ret;
    }

    /**
     * @param str
     * @return true 为空或存在特殊字符
     * @Title: hasSpecialChars
     */
    public static boolean hasSpecialChars(String str) {
        // Null or empty counts as special too. The three characters checked are space, plus and
        // hyphen, the same ones cleanNumber strips.
        return TextUtils.isEmpty(str) || str.indexOf(' ') != -1
                || str.indexOf('+') != -1 || str.indexOf('-') != -1;
    }

    /**
     * 判断当前字符串是否在集合中。
     *
     * @param status
     * @param testValues
     * @return
     */
    public static boolean containsString(String status, String... testValues) {
        // The status must be non-null because equals is called on it; null entries among the test
        // values simply never match.
        boolean isContains = false;
        for (String testValue : testValues) {
            if (status.equals(testValue)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * 获取一个uuid 字符串
     */
    public static String generateUuid() {
        // A random UUID's 36-character text minus its four hyphens, so always 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        // Builds "MODEL Android VRELEASE*IMEI", with the IMEI part being the literal "null" when
        // the device id is unavailable.
        return new StringBuffer().append(Build.MODEL).append(" ")
                .append("Android V").append(Build.VERSION.RELEASE)
                .append("*").append(getImei()).toString();
    }

    /**
     * 获取设备IMEI
     *
     * @return
     */
    public static String getImei() {
        // Any failure, including a SecurityException when the phone permission is missing or an
        // Error, and any empty id all yield the literal string "null", never a null reference.
        String imei = "null";
        try {
            TelephonyManager tm = (TelephonyManager) UApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            imei = TextUtils.isEmpty(imei) ? "null" : imei;
        } catch (Exception err) {
            imei = "null";
        } catch (Error err) {
            imei = "null";
        }

        return imei;
    }

    /**
     * 取消所有的uCaller提示，包括新消息提示和正在通话提示
     */
    public static void cancelAllNotifications() {
        Context context = UApplication.getInstance();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including the message and call
        // notifications below.
        manager.cancelAll();
    }

    /**
     * 清理号码，去除空格、-和+
     *
     * @param num
     * @return
     */
    public static String cleanNumber(String num) {
        // Null or empty input gives "". Otherwise every space, hyphen and plus is removed: "+86
        // 138-0013-8000" becomes "8613800138000".
        String newNub = "";
        if (TextUtils.isEmpty(num))
            newNub = "";
        else {
            newNub = num.replace(" ", "").replace("-", "").replace("+", "");
            // Inputs of 30 or more characters are cut to their first 29, so the result never
            // exceeds 29 characters; a 29-character string is kept whole.
            if (newNub.length() >= 30)
                newNub = newNub.substring(0, 29);
        }
        return newNub;
    }

    /**
     * 取消某个类型的提示。
     *
     * @param notifyId
     */
    public static void cancelNotification(int notifyId) {
        Context context = UApplication.getInstance();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /**
     * 拨打号码，返回是否为手机、座机或95013号码
     *
     * @param context
     * @param number
     * @return
     */
    public static boolean callNumber(Context context, String number) {
        boolean result = false;
        // "*#06#" shows the version dialog instead of dialing.
        if (number.equals("*#06#")) {
            CustomDialog.showMessage(context, context.getString(R.string.version_info_title),
                    AppInfo.getUserAgent());
        } else if (TextUtils.isEmpty(number)) {
            CustomDialog.showMessage(context, context.getString(R.string.call_fail_title),
                    context.getString(R.string.alert_null_number));
        } else if (!isMobileNumber(number) && !number.startsWith("95013")
                && !number.startsWith("0") && !isLandlineNumber(number)) {
            startCall(context, number);
        } else {
            startCall(context, number);
            result = true;
        }
        return result;
    }

    /**
     * 通过95013前缀拨打电话
     *
     * @param context
     * @param number
     */
    public static void startCall(Context context, String number) {
        try {
            // Adds the "95013" prefix unless it is already there: "13800138000" is dialed as
            // "9501313800138000". ACTION_CALL dials at once and needs the call permission; any
            // failure is only logged.
            String dialNumber = !number.startsWith("95013") ? "95013" + number : number;
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber)));
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        }
    }

    /**
     * 根据屏幕密度获取图标尺寸名称
     */
    public static String getIconSizeName() {
        // Exactly 2.0 density maps to the middle icon, lower to little and higher to big; with no
        // application context, 2.0 is assumed. Example: 1.5 gives little, 3.0 gives big.
        Context context = UApplication.getInstance();
        float density;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        } else {
            density = 2.0F;
        }
        return density == 2.0F ? "android_middle_icon" : density < 2.0F ? "android_little_icon" : "android_big_icon";
    }

    /**
     * 获取已安装应用的包名
     */
    public static ArrayList<String> getInstalledPackageNames() {
        // Collects the package name of every installed package; isInstalledPackage rebuilds this
        // whole list on each call and searches it linearly.
        PackageManager packageManager = UApplication.getInstance()
                .getPackageManager();
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);

        ArrayList<String> appnames = new ArrayList<String>();
        for (PackageInfo packageInfo : packageInfos) {
            appnames.add(packageInfo.packageName);
        }
        return appnames;
    }

    /**
     * 检查一个包是否安装
     */
    public static boolean isInstalledPackage(String packageName) {
        return getInstalledPackageNames().contains(packageName);
    }

    /**
     * 获取指定网址的大小
     *
     * @param path
     * @return
     * @throws Exception
     */
    public static long getUrlContentLength(String path)
            throws IOException, Exception {
        // Issues a GET with a 5-second connect timeout and "identity" encoding, so Content-Length
        // describes the raw body rather than a compressed one. Returns that length on HTTP 200 and
        // 0 for any other status; getContentLength reports -1 when the header is missing. The
        // connection is disconnected in finally even when reading the status throws.
        HttpURLConnection conn = null;
        int FileLength = 0;
        URL url = null;
        url = new URL(path);
        conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Referer", path);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            if (conn.getResponseCode() == 200)
                FileLength = conn.getContentLength();
            else
                FileLength = 0;
            return FileLength;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 判断是否为字母
     *
     * @param str
     * @return
     */
    public static boolean isLetters(String str) {
        // Only ASCII letters pass; the first other character returns false at once. Empty or null
        // gives false. Example: "abC" is true, "ab1" and "中" are false.
        boolean result = false;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                char check = str.charAt(i);
                if ((check >= 'A' && check <= 'Z')
                        || (check >= 'a' && check <= 'z')) {
                } else {
                    return result;
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * 判断是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isDigits(String str) {
        // Scans from the last character backwards; only ASCII '0'-'9' pass, so signs, spaces and
        // full-width digits fail. Null or empty gives false.
        boolean result = false;
        // 判断 null 非数字。
        if (str != null && str.length() >= 1) {
            int len = str.length();
            while (--len >= 0) {
                char check = str.charAt(len);
                if (check < '0' || check > '9') {
                    return result;
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * 检查联系人是否为中国手机号码（拨打方式类似）。
     *
     * @param num
     * @return
     */
    public static boolean isMobileNumber(String num) {
        // Checks prefix and length only, not that every character is a digit. Accepted: 11
        // characters starting with "1"; 12 starting with "01"; or 16 made of a "12590"/"17909"
        // prefix followed by a number starting with "1". Example: "1259013800138000" is 5 + 11 =
        // 16 characters, so it passes.
        boolean result = false;
        if (!TextUtils.isEmpty(num)) {
            if (num.startsWith("1") && num.length() == 11) {
                result = true;
            } else if (num.startsWith("01") && num.length() == 12) {
                result = true;
            } else if ((num.startsWith("12590") || num.startsWith("17909"))
                    && num.length() == 16 && num.substring(5).startsWith("1")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 检查联系人是否为中国手机号码前缀（拨打方式类似）。
     *
     * @param num
     * @return
     */
    public static boolean isMobileNumberPrefix(String num) {
        // Like isMobileNumber but with minimum rather than exact lengths, so longer strings also
        // pass, and without the 16-character prefixed form.
        boolean result = false;
        if (!TextUtils.isEmpty(num)) {
            if (num.startsWith("1") && num.length() >= 11) {
                result = true;
            } else if (num.startsWith("01") && num.length() >= 12) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Trims before parsing and returns -1 for null, blank, non-numeric or out-of-range input,
     * which cannot be told apart from a real -1. Example: " 42 " gives 42.
     */
    public static long parseLongSafe(String str) {
        long value = -1;
        try {
            value = Long.parseLong(str.trim());
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 生成启动应用的Intent
     *
     * @param context
     * @return
     */
    public static Intent createLauncherIntent(Context context) {
        // Targets LoadingActivity with the MAIN/LAUNCHER action and category, the same as a
        // home-screen tap. NEW_TASK is needed because it is started from non-Activity contexts
        // such as a PendingIntent, and RESET_TASK_IF_NEEDED brings an existing task forward
        // instead of stacking a new one.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context.getPackageName(), LoadingActivity.class.getName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Opens MainActivity with the same "msg_notify" extra that returnToMain sets; used as the
     * message notification's target when no call is in progress.
     */
    private static Intent createMainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("msg_notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }


    /**
     * 检查联系人是否为中国座机号码（包含区号）。
     *
     * @param num
     * @return
     */
    public static boolean isLandlineNumber(String num) {
        // Only a leading "0" and an exact length of 11 are checked. "01012345678" passes; a
        // 12-character "01..." string is instead treated as mobile by isMobileNumber.
        boolean result = false;
        if (!TextUtils.isEmpty(num)) {
            if (num.startsWith("0") && num.length() == 11) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 短码，中国特点，长度为7-8位。
     *
     * @param num
     * @return
     */
    public static boolean isShortNumber(String num) {
        // Seven or eight characters not starting with "0"; the characters themselves are not
        // checked for digits.
        if (!TextUtils.isEmpty(num) && !num.startsWith("0")) {
            if (containsInt(num.length(), 7, 8)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查联系人是否为中国特殊短码号码
     *
     * @param num
     * @return
     */
    public static boolean isServiceNumber(String num) {
        // Any string of at least nine characters starting with "95013" is a service number,
        // alongside two exact literals.
        boolean result = false;
        if (!TextUtils.isEmpty(num)) {
            if (num.startsWith("95013") && num.length() >= 9) {
                result = true;
            } else if ("950130000".equals(num)) {
                result = true;
            } else if ("950137900001".equals(num)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断两个号码是否相同（忽略86前缀）
     *
     * @param contactNum
     * @param historyNum
     * @return
     */
    public static boolean isSameNumber(String contactNum, String historyNum) {
        // Equal strings match, as do strings that differ only by a leading "86" on either side.
        // Example: "8613800138000" and "13800138000" match. An empty value on either side never
        // matches.
        if (!TextUtils.isEmpty(contactNum) && !TextUtils.isEmpty(historyNum)) {
            return TextUtils.equals(contactNum, historyNum) || TextUtils.equals(contactNum, "86" + historyNum) || TextUtils.equals("86" + contactNum, historyNum);
        }
        return false;
    }


    /**
     * 将字符串转成整数型，安全方法。
     *
     * @param str
     * @return
     */
    public static int parseIntSafe(String str) {
        // Same contract as parseLongSafe; values beyond int range, such as "3000000000", also give
        // -1.
        int value = -1;
        try {
            value = Integer.parseInt(str.trim());
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 规范化手机号码
     * 1.去掉区号86
     * 2.1开头的11位号码添加0
     *
     * @param num
     * @return
     */
    public static String normalizeMobileNumber(String num) {
        // Strips "86" only from 13-character strings, then prefixes "0" to an 11-character number
        // starting with "1". Example: "8613800138000" -> "13800138000" -> "013800138000".
        String newNum = new String(num);
        // 去掉区号86
        if (newNum.startsWith("86") && newNum.length() == 13) {
            newNum = newNum.substring(2);
        }
        // 规范化11位手机号码（1开头）
        if (!newNum.startsWith("0")) {
            if (newNum.startsWith("1") && newNum.length() == 11) {
                newNum = "0" + newNum;
            }
        }
        return newNum;
    }

    /**
     * 规范化号码，去掉区号86、开头的0及12590/17909前缀
     *
     * @param num
     * @return
     */
    public static String normalizeSpecialNumber(String num) {
        // Steps run in order. First "86" is stripped from 13-character strings, then a leading "0"
        // from 12-character strings, so "013800138000" becomes "13800138000". The prefix test
        // reads the original num; a 16-character input is untouched by the first two steps, so
        // "1790913800138000" becomes "13800138000".
        String newNum = new String(num);
        // 去掉区号86
        if (newNum.startsWith("86") && newNum.length() == 13) {
            newNum = newNum.substring(2);
        }

        // 0开头的12位号码去掉0
        if (newNum.startsWith("0") && newNum.length() == 12) {
            newNum = newNum.substring(1);
        }
        if ((num.startsWith("12590") || num.startsWith("17909"))
                && num.length() == 16 && num.substring(5).startsWith("1")) {
            newNum = newNum.substring(5);
        }
        return newNum;
    }

    /**
     * 根据SD卡可用空间获取存储等级
     *
     * @return 存储等级 0：SD卡不可用 1：可用空间不少于3M 2：可用空间不足3M
     */
    public static byte getStorageLevel() {
        // Returns level 0 when external storage is not mounted. Otherwise the available space is
        // computed in KB and compared with 3 * 1024 KB. Example: 500 free blocks of 4096 bytes
        // give 2,048,000 / 1024 = 2000 KB, which is below 3072, so level 2.
        int size = 0;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            long total = availCount * blockSize / 1024;

            if (total >= 3 * 1024) {
                size = 1;
            } else {
                size = 2;
            }
        }
        return (byte) size;
    }

    /**
     * 取消消息提示
     */
    public static void cancelMessageNotification() {
        // Must use the same ID that showNewMessageNotification posts under, or the notification
        // stays.
        cancelNotification(9501379);
    }

    /**
     * 取消正在通话提示
     */
    public static void cancelCallNotification() {
        NotificationManager manager = (NotificationManager) UApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Must use the same ID that showCallNotification posts under.
        manager.cancel(95013790);
    }

    /**
     * 显示新消息提示。
     */
    public static void showNewMessageNotification() {
        // Posts nothing when there are no untreated entries. Otherwise it shows an ongoing,
        // non-auto-cancelling notification with the display name as title and the count in the
        // text. Re-posting under the same ID replaces the previous one, so the count stays
        // current.
        int totoalUntreatedCount = CallLogManager.getInstance()
                .getTotalCount();
        if (totoalUntreatedCount > 0) {
            String title = PreferencesUtil.getDisplayName();
            String contextText = "您有" + totoalUntreatedCount + "条新信息。";

            Context context = UApplication.getInstance().getApplicationContext();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);
            mBuilder.setOngoing(true);// 不可清除
            mBuilder.setAutoCancel(false);
            mBuilder.setContentText(contextText);
            mBuilder.setContentTitle(title);
            mBuilder.setSmallIcon(R.drawable.app_logo);
            // During a call, a tap brings back the launcher task rather than jumping to the main
            // screen; otherwise it opens MainActivity with the "msg_notify" extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    (UApplication.getInstance().isInCall() ? createLauncherIntent(context)
                            : createMainIntent(context)), 0);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(9501379,
                    mBuilder.build());
        }
    }

    /**
     * 显示正在通话的提示
     *
     * @param title
     * @param contextText
     */
    public static void showCallNotification(String title, String contextText) {
        // Ongoing, non-auto-cancelling notification whose tap reopens the app through the launcher
        // intent; it stays until cancelCallNotification or cancelAllNotifications removes it.
        Context context = UApplication.getInstance().getApplicationContext();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                createLauncherIntent(context), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);

        mBuilder.setSmallIcon(R.drawable.app_logo);
        mBuilder.setContentText(contextText);
        mBuilder.setContentTitle(title);
        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(false);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(95013790,
                mBuilder.build());
    }


    /**
     * 判断用户是否已经登录。
     *
     * @return
     */
    public static boolean checkLoggedIn(Context inContext) {
        // Returns true with no UI when logged in. Otherwise it shows a prompt and returns false,
        // using the application context when none is given.
        boolean isValid = true;
        if (!PreferencesUtil.isLoggedIn()) {
            Context context = inContext == null ? UApplication.getInstance().getApplicationContext()
                    : inContext;
            // With sound enabled, a ready SIM and no one-key registration running, a registration
            // already underway only gets a progress toast. Otherwise a cancelable dialog wires its
            // quick-register button to LoginClickListener and its login button to
            // OpenRegisterClickListener.
            if (AppConstants.enableSound
                    && CommonUtils.isSimReady() && !OneKeyRegister.running) {
                if (OneKeyRegister.isRegistering()) {
                    ToastUtil.showMessage("正在激活...");
                } else {
                    CustomDialog.showConfirmWithCancelable(context,
                            context.getString(R.string.dialog_btn_alert),
                            context.getString(R.string.alert_need_login),
                            context.getString(R.string.dialog_quick_regist),
                            new LoginClickListener(context),
                            context.getString(R.string.dialog_login),
                            new OpenRegisterClickListener(context), true);
                }
            } else {
                // Fallback prompt: the login button uses OpenRegisterTapListener, and the cancel
                // button has no listener, so it only closes the dialog.
                CustomDialog.showConfirm(
                        context,
                        context.getString(R.string.dialog_btn_alert),
                        context.getString(R.string.alert_need_login),
                        context.getString(R.string.dialog_login),
                        new OpenRegisterTapListener(context),
                        context.getString(R.string.dialog_btn_cancel), null);
            }
            isValid = false;
        }

        return isValid;

    }

    /**
     * SIM卡是否可用。
     *
     * @return
     */
    public static boolean isSimReady() {
        // Defaults to true when the application context is null, gives false when reading the SIM
        // state throws, and otherwise is true only for SIM_STATE_READY.
        Context context = UApplication.getInstance();
        boolean ready = true;
        if (context != null) {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                ready = TelephonyManager.SIM_STATE_READY == telManager.getSimState();
            } catch (Exception e) {
                e.printStackTrace();
                ready = false;
            }
        }

        return ready;
    }

    public static String getHttpAgent() {
        // Reads the "http.agent" system property and returns "" when it is absent.
        String userAgent = "";
        Properties properties = System.getProperties();
        if (properties != null) {
            userAgent = properties.getProperty("http.agent", "");
        }
        return userAgent;
    }

    public static String getDeviceAgentInfo() {
        // Builds "UA@MODEL Android VRELEASE" from the app user agent and device fields. Any '*' is
        // removed from the model and version, null parts become "", and any Exception or Error
        // leaves the literal "null".
        String ua = "null";
        try {
            StringBuffer sb = new StringBuffer();
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model) && model.contains("*"))
                model = model.replace("*", "");
            String version = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(version) && version.contains("*"))
                version = version.replace("*", "");
            model = TextUtils.isEmpty(model) ? "" : model;
            version = TextUtils.isEmpty(version) ? "" : version;
            sb.append(AppInfo.getUserAgent()).append("@").append(model.trim())
                    .append(" ").append("Android V")
                    .append(version.trim());
            ua = sb.toString();
        } catch (Exception err) {
        } catch (Error err) {
        }
        return ua;
    }

    /**
     * 读取剪贴板的内容（仅数字)
     *
     * @return
     */
    public static String getClipboardNumber() {
        // Returns the trimmed clipboard text only when it is all ASCII digits, else "". Example: "
        // 13800 " gives "13800", while "138-00" gives "".
        ClipboardManager clipboard = (ClipboardManager) UApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clipText = clipboard.getText();
        if (null != clipText) {
            String inputString = clipText.toString().trim();
            if (isDigits(inputString)) {
                return inputString;
            }
        }
        return "";
    }

    /**
     * 检查当前剪贴板的内容是否为数字
     *
     * @return
     */
    public static boolean hasClipboardNumber() {
        PreferencesUtil.getString("last_clip_number", "");
        // True only when the trimmed clipboard text is non-empty and all ASCII digits, the same
        // test getClipboardNumber applies.
        CharSequence currentClip = ((ClipboardManager) UApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE))
                .getText();
        return !TextUtils.isEmpty(currentClip) && isDigits(currentClip.toString().trim());
    }

    /**
     * 获取邀请码文字
     */
    public static String getInviteCodeText() {
        // The fixed "邀请码" label followed by the stored code; sendMessages checks for that label
        // before appending this text.
        return "邀请码" + PreferencesUtil.getInviteCode();
    }

    /**
     * 安装包目录下的文件名列表
     */
    public static List<String> listLocalFiles() {
        // File.list returns null when the path is not a readable directory, so that case yields an
        // empty list rather than null.
        ArrayList<String> names = new ArrayList<>();
        String[] files = FileUtils.getPackageDir().list();
        if (files != null) {
            names.addAll(Arrays.asList(files));
        }
        return names;
    }

    /**
     * 获取缓存目录下的文件名列表，目录不存在时返回null
     */
    public static List<String> getCacheFileNames() {
        // Callers must handle null: it is returned when the cache path is not a directory, and an
        // empty list when the directory has no files.
        ArrayList<String> names = new ArrayList<>();
        File dir = new File(FileUtils.getCacheImagesDir());
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                names.add(files[i].getName());
            }
        } else {
            names = null;
        }
        return names;
    }

    /**
     * 获取SD卡可用空间（字节）
     */
    public static long getAvailableStorageSize() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        // From API 18 the long getters are used so that block size times block count cannot
        // overflow int on large volumes; the result is in bytes.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = sf.getBlockSizeLong();
            sf.getBlockCountLong();
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            availableBlocks = sf.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * 规范化电话号码，去除空格和国际区号前缀
     *
     * @param number
     * @return
     */
    public static String normalizePhoneNumber(String number) {
        // Null or empty gives "". Otherwise separators are dropped, the length is capped at 29
        // characters like cleanNumber, and the first matching prefix rule below decides the
        // result.
        String formatNumber;
        if (TextUtils.isEmpty(number)) {
            formatNumber = "";
        } else {
            if (number.indexOf(' ') != -1) {
                number = number.replace(" ", "");
            }
            if (number.indexOf('+') != -1) {
                number = number.replace("-", "");
            }
            if (number.indexOf('-') != -1) {
                number = number.replace("+", "");
            }
            if (number.length() >= 30) {
                number = number.substring(0, 29);
            }
            // Each rule checks an exact length so that only a full 11-digit number behind the
            // prefix is unwrapped: "8613800138000" (13), "+8613800138000" (14), "008613800138000"
            // (15) and "+008613800138000" (16) all become "13800138000".
            if (number.startsWith("86") && number.length() == 13) {
                formatNumber = number.substring(2);
            } else if (number.startsWith("+86") && number.length() == 14) {
                formatNumber = number.substring(3);
            } else if (number.startsWith("0086") && number.length() == 15) {
                formatNumber = number.substring(4);
            } else if (number.startsWith("+0086") && number.length() == 16) {
                formatNumber = number.substring(5);
            } else if (number.startsWith("095013") && number.length() == 15) {
                formatNumber = number.substring(1, 15);
            } else if ((number.startsWith("12590") || number
                    .startsWith("17909"))
                    && number.length() == 16) {
                formatNumber = number.substring(5, 16);
            } else if (number.startsWith("+")) {
                formatNumber = number.substring(1);
                String[] internationlCodes = UApplication.getInstance().getResources().getStringArray(R.array.countriescodes);
                if (internationlCodes != null) {
                    for (int i = 0; i < internationlCodes.length; i++) {
                        if (formatNumber.indexOf(internationlCodes[i]) == 0) {
                            formatNumber = number.replace("+", "00");
                        }
                    }
                }
            } else {
                formatNumber = number;
            }
        }

        return formatNumber;
    }

    /**
     * 一键注册结果回调
     */
    public static class QuickRegisterListener implements OneKeyRegister.RegisterCallback {
        @Override
        public void onError() {
            ToastUtil.showMessageRes(R.string.quick_regist_fail);
            RegActivity.start2(null);
        }

        @Override
        public void onSuccess(UserInfoResult result) {
            UApplication.getInstance().saveUserInfo(result);
            ToastUtil.showMessageRes(R.string.quick_regist_success);
        }
    }

}
