/*
 * Shows the signed-in user's profile, read from PreferencesUtil, and lets the user edit each field
 * through child activities or in-screen dialogs. Each child activity is started with its own
 * request code, 1 to 8, and onActivityResult matches the code back to update the matching text
 * view, save the value and often broadcast event 501 through UCore. A profile score from
 * CommonUtils drives the progress bar and three reward rows at 40, 70 and 100. updateGiftIcon maps
 * the score and the three "given" flags to giftState, which claimGift turns into one or more
 * reward requests. Self tags are stored as one "|"-joined string and drawn as inflated views with
 * randomly chosen backgrounds.
 */
package com.lanvemex.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DatePopupDialog;
import com.lanvemex.ui.view.FlowLayout;
import com.lanvemex.ui.adapter.SingleChoiceDialogAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Handles clicks for every view wired in bindClickListeners, and takes UCore events through
 * onEvent while registered.
 */
public class PersonalInfoActivity extends TitleBaseActivity implements
        View.OnClickListener {
    /**
     * Background drawables for tag views, picked by index in setRandomTagBackground; their count
     * sets how many tags in a row get distinct backgrounds.
     */
    private final static int[] tagBackgrounds = {
            R.drawable.tv_person_info_tag_bg1, R.drawable.tv_person_info_tag_bg2,
            R.drawable.tv_person_info_tag_bg3};
    /**
     * Reward state read by claimGift. It is 0 until updateGiftIcon runs, and updateGiftIcon sets
     * only 1, 2, 3, 4, 5, 6 or 8; claimGift does nothing for 0.
     */
    private int giftState = 0;
    private ImageView backButton, genderArrow, birthdayArrow, occupationArrow,
            hometownArrow, giftIcon, firstGiftIcon, secondGiftIcon,
            thirdGiftIcon;
    private TextView nicknameText, phoneText, signText, occupationText,
            companyText, schoolText, hometownText, percentText, hobbyText,
            markText;
    TextView genderText, birthdayText, constellationText, emotionalStateText,
            educationText, incomeText;
    private FlowLayout tagContainer;
    private ProgressBar progressBar;
    private RelativeLayout nicknameLayout, genderLayout, birthdayLayout,
            signLayout, occupationLayout, companyLayout, schoolLayout,
            hometownLayout, firstInfoLayout, secondInfoLayout, thirdInfoLayout,
            emotionalStateLayout, educationLayout, incomeLayout, hobbyLayout,
            markLayout, bindAccountLayout;
    int pickerYear, pickerMonth, pickerDay;

    /** month is zero-based, as the date picker gives it. */
    Date makeDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day and milliseconds, so the result is midnight of
        // that date and two calls with the same arguments return equal Dates; for example,
        // makeDate(1990, 0, 15) gives 15 January 1990 00:00:00.000 in local time.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
    /**
     * Parsed stored birthday; it stays null until loadUserInfo parses one, and then
     * showBirthdayDialog falls back to today.
     */
    private Date birthDate;
    /**
     * Filled from Calendar fields in loadUserInfo, so birthMonth is zero-based, for example 2 for
     * March.
     */
    private int birthYear, birthMonth, birthDay;
    /**
     * Current tag strings. setSelfTags refills this list, and the request-code 8 result replaces
     * it with the list returned by the tag editor.
     */
    private ArrayList<String> selfTags = new ArrayList<>();
    /**
     * Indices into tagBackgrounds already used during the current tag redraw; it is cleared before
     * each full redraw.
     */
    private ArrayList<Integer> usedTagBackgrounds = new ArrayList<>();
    /**
     * Passed to every DatePopupDialog that showBirthdayDialog creates; the listener is built
     * around this activity.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(
            this);
    CustomDialog genderDialog;
    /**
     * Shared between showOptionDialog and the option listeners. Each show*Dialog method resets
     * both fields before opening, so a choice from an earlier dialog does not carry over.
     */
    int selectedIndex = 0;
    String selectedValue;
    /**
     * The option dialog most recently opened by showOptionDialog; it is replaced on each call.
     */
    CustomDialog listDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_personal_info;
    }

    /**
     * Event 501 is the one sendUserInfoUpdate and the tag-save branch dispatch; when it arrives,
     * every field is reloaded from preferences. All other event codes are ignored.
     */
    @Override
    public void onEvent(Object sender, int what, Object data) {
        switch (what) {
            case 501:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        backButton = (ImageView) this
                .findViewById(R.id.personal_info_btn_title_left);
        nicknameText = (TextView) this
                .findViewById(R.id.personal_info_nickname);
        phoneText = (TextView) this.findViewById(R.id.personal_info_phone);
        genderText = (TextView) this.findViewById(R.id.personal_info_gender);
        birthdayText = (TextView) this
                .findViewById(R.id.personal_info_birthday);
        constellationText = (TextView) this
                .findViewById(R.id.personal_info_birthday_constellation);
        signText = (TextView) this.findViewById(R.id.personal_info_sign);
        occupationText = (TextView) this
                .findViewById(R.id.personal_info_occupation);
        companyText = (TextView) this.findViewById(R.id.personal_info_company);
        schoolText = (TextView) this.findViewById(R.id.personal_info_school);
        hometownText = (TextView) this
                .findViewById(R.id.personal_info_hometown);
        percentText = (TextView) this
                .findViewById(R.id.personal_info_percent_number);
        progressBar = (ProgressBar) this
                .findViewById(R.id.personal_info_percent_progressbar);
        genderArrow = (ImageView) this
                .findViewById(R.id.personal_info_gender_icon_arrow);
        birthdayArrow = (ImageView) this
                .findViewById(R.id.personal_info_birthday_icon_arrow);
        occupationArrow = (ImageView) this
                .findViewById(R.id.personal_info_occupation_icon_arrow);
        hometownArrow = (ImageView) this
                .findViewById(R.id.personal_info_hometown_icon_arrow);
        bindAccountLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_bindaccount_manager_rl);
        firstGiftIcon = (ImageView) this
                .findViewById(R.id.iv_personal_info_first_info);
        secondGiftIcon = (ImageView) this
                .findViewById(R.id.iv_personal_info_second_info);
        thirdGiftIcon = (ImageView) this
                .findViewById(R.id.iv_personal_info_third_info);
        nicknameLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_nickname_rl);
        genderLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_gender_rl);
        birthdayLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_birthday_rl);
        signLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_sign_rl);
        occupationLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_occupation_rl);
        companyLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_company_rl);
        schoolLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_school_rl);
        hometownLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_hometown_rl);
        firstInfoLayout = (RelativeLayout) this
                .findViewById(R.id.rl_personal_first_info);
        secondInfoLayout = (RelativeLayout) this
                .findViewById(R.id.rl_personal_second_info);
        thirdInfoLayout = (RelativeLayout) this
                .findViewById(R.id.rl_personal_third_info);
        giftIcon = (ImageView) this
                .findViewById(R.id.personal_info_iv_gift);
        emotionalStateLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_emotional_state);
        educationLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_education);
        incomeLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_income);
        hobbyLayout = (RelativeLayout) this
                .findViewById(R.id.personal_info_hobby);
        markLayout = (RelativeLayout) this.findViewById(R.id.personal_info_mark);
        emotionalStateText = (TextView) this
                .findViewById(R.id.personal_info_emotional_state_dec);
        educationText = (TextView) this
                .findViewById(R.id.personal_info_education_dec);
        incomeText = (TextView) this.findViewById(R.id.personal_info_income_dec);
        hobbyText = (TextView) this.findViewById(R.id.personal_info_hobby_dec);
        markText = (TextView) this.findViewById(R.id.personal_info_mark_dec);

        tagContainer = (FlowLayout) this.findViewById(R.id.person_info_mark_ll);

        // Listeners are attached only after all findViewById calls, because bindClickListeners
        // dereferences every view field. The server check is then started asynchronously, and
        // loadUserInfo fills the screen at once from stored values.
        bindClickListeners();
        requestUserInfo();
        loadUserInfo();
    }

    @Override
    public void registerEvents() {
        // Registration is what lets UCore event 501 reach onEvent; unregisterEvents undoes it.
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterEvents() {
        UCore.getInstance().removeListener(this);
    }

    public void initTitleBar() {
        // The score is treated as a percentage. At 0 or below, the bar, the percent text and the
        // reward icons are left as they are. Each threshold only ever switches its own icon to
        // "given" or red, so at 75 the first and second icons change and the third keeps its
        // layout image.
        int result = CommonUtils.getProfileScore();
        if (result > 0) {
            progressBar.setProgress(result);
            percentText.setText(result + "%");
            if (result >= 40) {
                if (PreferencesUtil.isFirstInfoDurationGiven()) {
                    firstGiftIcon.setImageResource(R.drawable.gift_gived);
                } else {
                    firstGiftIcon
                            .setImageResource(R.drawable.activity_personal_gift_red);
                }
            }
            if (result >= 70) {
                if (PreferencesUtil.isSecondInfoDurationGiven()) {
                    secondGiftIcon.setImageResource(R.drawable.gift_gived);
                } else {

                    secondGiftIcon
                            .setImageResource(R.drawable.activity_personal_gift_red);
                }
            }
            if (result >= 100) {
                if (PreferencesUtil.isThirdInfoDurationGiven()) {
                    thirdGiftIcon.setImageResource(R.drawable.gift_gived);
                } else {
                    thirdGiftIcon
                            .setImageResource(R.drawable.activity_personal_gift_red);
                }
            }
        }
        AppLogger.info("tag", "gender:" + PreferencesUtil.getGender());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The no-network toast is informational only; the screen finishes with its result
            // whether or not a network is available, and super.onKeyDown still runs afterwards.
            if (!NetworkUtils.checkNetworkOrAlert(this)) {
                ToastUtil
                        .showMessage(getString(R.string.nonettips));
            }
            finishWithResult();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void requestUserInfo() {
        // The request tag "req_tag_check_task" is what onDestroy uses to remove this call if it is
        // still pending.
        HttpApi.checkTask("userinfo", null,
                new CheckTaskCallback(this), "req_tag_check_task");
    }

    @Override
    public void onClick(View v) {
        // Request codes used here must match onActivityResult: 1 sign, 2 occupation, 3 hometown, 4
        // school, 5 nickname, 6 hobby, 7 company, 8 self tags. Clicks on ids without a case are
        // ignored.
        switch (v.getId()) {
            case R.id.personal_info_btn_title_left:
                if (!NetworkUtils.checkNetworkOrAlert(this)) {
                    ToastUtil
                            .showMessage(getString(R.string.nonettips));
                }
                finishWithResult();
                break;
            case R.id.personal_info_iv_gift:
                claimGift();
                break;
            case R.id.personal_info_nickname_rl:
                String nickName = PreferencesUtil.getNickname();
                Intent intent = new Intent(PersonalInfoActivity.this,
                        SetNickNameActivity.class);
                intent.putExtra("nick_name", nickName);
                startActivityForResult(intent, 5);
                break;
            case R.id.personal_info_gender_rl:
            case R.id.personal_info_gender_icon_arrow:
                showGenderDialog();
                break;
            case R.id.personal_info_birthday_rl:
            case R.id.personal_info_birthday_icon_arrow:
                showBirthdayDialog();
                break;
            case R.id.personal_info_sign_rl:
                String mySign = PreferencesUtil.getMood();
                Intent intent2 = new Intent(PersonalInfoActivity.this,
                        MySignActivity.class);
                intent2.putExtra("sign_content", mySign);
                startActivityForResult(intent2, 1);
                break;
            case R.id.personal_info_occupation_rl:
                startOccupationActivity();
                break;
            case R.id.personal_info_occupation_icon_arrow:
                startOccupationActivity();
                break;
            case R.id.personal_info_company_rl:
                String company = PreferencesUtil.getCompany();
                Intent intent5 = new Intent(PersonalInfoActivity.this,
                        SetCompanyActivity.class);
                intent5.putExtra("company", company);
                startActivityForResult(intent5, 7);
                break;
            case R.id.personal_info_school_rl:
                startSchoolActivity();
                break;
            case R.id.personal_info_school_icon_arrow:
                startSchoolActivity();
                break;
            case R.id.personal_info_hometown_rl:
                startRegionActivity();
                break;
            case R.id.personal_info_hometown_icon_arrow:
                startRegionActivity();
                break;
            case R.id.personal_info_emotional_state:
                // The current stored value is trimmed and passed as the preselected option;
                // showOptionDialog compares it against each option's trimmed text.
                showEmotionalDialog(
                        getString(R.string.personal_info_emotional_state),
                        PreferencesUtil.getFeelingStatus().toString().trim());
                break;
            case R.id.personal_info_education:
                showEducationDialog(
                        getString(R.string.personal_info_education),
                        PreferencesUtil.getEducation().toString().trim());
                break;
            case R.id.personal_info_income:
                showIncomeDialog(getString(R.string.personal_info_income2),
                        PreferencesUtil.getMonthIncome().toString().trim());
                break;
            case R.id.personal_info_hobby:
                String hobby = PreferencesUtil.getInterest();
                Intent intent7 = new Intent(PersonalInfoActivity.this,
                        SetHobbyActivity.class);
                intent7.putExtra("hobby", hobby);
                startActivityForResult(intent7, 6);
                break;
            case R.id.personal_info_mark:
                String selfTag = PreferencesUtil.getSelfTags();
                Intent intent3 = new Intent(PersonalInfoActivity.this,
                        SetSelfTagActivity.class);
                intent3.putExtra("selftag", selfTag);
                startActivityForResult(intent3, 8);
                break;
            case R.id.personal_info_bindaccount_manager_rl:
                startActivity(new Intent(PersonalInfoActivity.this, BindAccountActivity.class));
                break;
            case R.id.rl_personal_first_info:
                // Below 40, tapping the first reward row does nothing. At 40 or more, it either
                // reports that the reward was already given or requests it.
                if (CommonUtils.getProfileScore() >= 40) {

                    if (PreferencesUtil.isFirstInfoDurationGiven()) {
                        ToastUtil
                                .showMessage("您已获得过赠送时长!");
                    } else {
                        requestGiftTag("userinfo_firstnode");
                    }
                }
                break;
            case R.id.rl_personal_second_info:
                if (CommonUtils.getProfileScore() >= 70) {
                    if (PreferencesUtil.isSecondInfoDurationGiven()) {
                        ToastUtil
                                .showMessage("您已获得过赠送时长!");
                    } else {
                        requestGiftTag("userinfo_secondnode");
                    }
                }
                break;
            case R.id.rl_personal_third_info:
                // The third reward is offered only when the score is exactly 100, the same test
                // updateGiftIcon uses for its 100 branches.
                if (CommonUtils.getProfileScore() == 100) {
                    if (PreferencesUtil.isThirdInfoDurationGiven()) {
                        ToastUtil
                                .showMessage("您已获得过赠送时长!");
                    } else {
                        requestGiftTag("userinfo_thirdnode");
                    }
                }
                break;
        }
    }

    private void requestGiftTag(String task) {
        // With no network, checkNetworkOrAlert handles the user message and nothing is sent; an
        // empty task name is skipped as well.
        if (!NetworkUtils.checkNetworkOrAlert(this))
            return;
        if (!TextUtils.isEmpty(task)) {
            // All reward requests share the tag "new_task_give_tag", so when claimGift sends two
            // or three of them, onDestroy removes them together. The callback receives the task
            // name so it can tell which reward answered.
            HttpApi.receiveNewTaskGift(task, new GiftCallback(this, task), "new_task_give_tag");
        }
    }

    private void showGenderDialog() {
        // The same list is handed to the listener, so a clicked index maps back to its label, with
        // index 0 for 男 and index 1 for 女.
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        genderDialog = CustomDialog.showSelectList(this, getString(R.string.gender_select), list, new GenderItemClickListener(this, list),
                false, "", null, "", null, true, null);
    }

    private void showEducationDialog(String title, String selected) {
        selectedValue = "";
        List<String> list = new ArrayList<>();
        // Options follow the enum's declaration order, and list positions are the indices the
        // adapter and listeners use.
        for (UContact.Education education : UContact.Education.values()) {
            list.add(education.toString());
        }
        selectedIndex = 0;
        showOptionDialog(title, selected, list, new DiplomaPickClickListener(this));
    }

    private void showEmotionalDialog(String title, String selected) {
        selectedValue = "";
        List<String> list = new ArrayList<>();
        for (UContact.FeelingStatus feelingStatus : UContact.FeelingStatus.values()) {
            list.add(feelingStatus.toString());
        }
        selectedIndex = 0;
        showOptionDialog(title, selected, list, new FeelingPickClickListener(this));
    }

    private void showIncomeDialog(String title, String selected) {
        selectedValue = "";
        List<String> list = new ArrayList<>();
        for (UContact.MonthIncome monthIncome : UContact.MonthIncome.values()) {
            list.add(monthIncome.toString());
        }
        selectedIndex = 0;
        showOptionDialog(title, selected, list, new MonthIncomePickClickListener(this));
    }

    private void showOptionDialog(String title, String selected, List<String> list, View.OnClickListener positiveClick) {
        final SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter(this);
        listDialog = new CustomDialog(this, R.layout.custom_dialog_infolist);
        View v = listDialog.getContentView();
        TextView titleText = (TextView) v.findViewById(R.id.tv_warning_dialog_title);
        titleText.setText(title);
        final ListView listView = (ListView) v.findViewById(R.id.layout_info_select_list);
        // When the preselected text matches an option, selectedIndex moves to it. If nothing
        // matches, it stays at the 0 set by the caller; if several options match, the last one
        // wins.
        for (int i = 0; i < list.size(); i++) {
            adapter.addItem(i, list.get(i));
            if (!TextUtils.isEmpty(selected) && selected.equals(list.get(i).toString().trim())) {
                this.selectedIndex = i;
            }
        }
        listView.setAdapter(adapter);
        // The list is scrolled so that the row above the selection sits at the top, leaving the
        // selected row second. For index 3, row 2 is put at the top; index 0 has no row above it,
        // so it scrolls to itself.
        if (this.selectedIndex >= 1) {
            listView.setSelection(this.selectedIndex - 1);
        } else {
            listView.setSelection(this.selectedIndex);
        }
        adapter.setSelectedPosition(this.selectedIndex);
        listView.setOnItemClickListener(new OptionItemClickListener(this, list, adapter));
        Button confirm = (Button) v.findViewById(R.id.btn_ok);
        // Confirmation goes to the caller's listener, while row taps only update the adapter's
        // selection through OptionItemClickListener.
        confirm.setOnClickListener(positiveClick);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setCancelable(true);
        listDialog.show();
    }

    private void showBirthdayDialog() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The starting date is the parsed birthday when there is one, otherwise today.
        calendar.setTime(birthDate != null ? birthDate : new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A stored birthday overrides these values only when all three parts are non-zero. For a
        // January birthday, birthMonth is 0, so the override is skipped, but birthDate already
        // yields the same year, month and day. Before any birthday has been parsed, all three are
        // 0 and today is shown.
        if (birthYear != 0 && birthMonth != 0 && birthDay != 0) {
            year = birthYear;
            month = birthMonth;
            day = birthDay;
        }
        Log.i("PersonalInfoActivity",
                year + "-" + month + "-" + day);
        // The month passed here is zero-based, as taken from Calendar.
        final DatePopupDialog datePicker = new DatePopupDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year,
                month, day);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setCancelable(true);
        datePicker.setTitle("生日");
        datePicker.show();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller receives result code 104 with the profile rebuilt from preferences under
        // "contact", plus the flag isAccount set to true.
        bundle.putSerializable("contact", PreferencesUtil.buildUserInfo());
        bundle.putBoolean("isAccount", true);
        intent.putExtras(bundle);
        setResult(104, intent);
        finish();
    }

    private void startSchoolActivity() {
        // Unlike the occupation and hometown screens, the school screen opens without a network
        // check.
        Intent intent4 = new Intent(this, SchoolActivity.class);
        startActivityForResult(intent4, 4);
    }

    private void startOccupationActivity() {
        if (!NetworkUtils.checkNetworkOrAlert(this))
            return;
        Intent intent3 = new Intent(this, OccupationActivity.class);
        startActivityForResult(intent3, 2);
    }

    private void startRegionActivity() {
        if (!NetworkUtils.checkNetworkOrAlert(this))
            return;
        Intent intent6 = new Intent(this, RegionActivity.class);
        startActivityForResult(intent6, 3);
    }

    private void setSelfTags(String[] tags) {
        // A null or empty array leaves the current tags and views untouched. Otherwise, the
        // placeholder text is hidden and the container and background history are cleared before
        // the views are rebuilt.
        if (tags != null && tags.length > 0) {
            selfTags.clear();
            for (int i = 0; i < tags.length; i++) {
                selfTags.add(tags[i]);
            }
            markText.setVisibility(View.GONE);
            tagContainer.removeAllViews();
            usedTagBackgrounds.clear();
            addTagViews(selfTags);
        }
    }

    private String addTagViews(ArrayList<String> selfTags) {
        String setTags = "";
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Empty strings are skipped and each kept tag is followed by "|". For ["a", "", "b"], this
        // inflates two views and returns "a|b|". The trailing "|" is harmless when read back,
        // because String.split drops trailing empty strings, so "a|b|" splits into ["a", "b"].
        int total = selfTags.size();
        RelativeLayout tagLayout = null;
        for (int i = 0; i < total; i++) {
            String tag = selfTags.get(i);
            if (!TextUtils.isEmpty(tag)) {
                tagLayout = (RelativeLayout) layoutInflater.inflate(
                        R.layout.layout_selftag_item2, tagContainer, false);
                TextView tagText = (TextView) tagLayout.findViewById(R.id.tv_set_tag);
                tagText.setTextColor(Color.WHITE);
                tagText.setText(tag);
                setRandomTagBackground(tagLayout);
                setTags = setTags + tag + "|";
                tagContainer.addView(tagLayout);
            }
        }
        return setTags;
    }

    /**
     * Draws again until it finds an index not yet used in this pass. Once every tagBackgrounds
     * index has been used, the used set starts over so later tags can reuse them.
     * usedTagBackgrounds is cleared before each redraw.
     */
    private void setRandomTagBackground(RelativeLayout tagLayout) {
        // A new Random is created on every call.
        Random rand = new Random();
        if (usedTagBackgrounds.size() >= tagBackgrounds.length) {
            usedTagBackgrounds.clear();
        }
        int index = rand.nextInt(tagBackgrounds.length);
        // The loop always ends, because the clear above guarantees that at least one index is
        // unused when the draw starts.
        while (usedTagBackgrounds.contains(index)) {
            index = rand.nextInt(tagBackgrounds.length);
        }
        usedTagBackgrounds.add(index);
        tagLayout.setBackgroundResource(tagBackgrounds[index]);
    }

    final void loadUserInfo() {
        try {
            String birthday = PreferencesUtil.getBirthday();
            // The stored text must be yyyy-MM-dd. If it does not parse, the ParseException skips
            // the rest of this block, so the birth fields keep their earlier values and neither
            // the birthday nor the constellation text is updated.
            birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthDate);
            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH);
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (birthday != null && !birthday.equals("")) {
                birthdayText.setText(birthday);
            }
            // getZodiac expects a one-based month, hence the +1. For "1990-03-25", birthMonth is
            // 2, and getZodiac(3, 25) compares 25 with edge day 21, which is not earlier, so it
            // returns constellationArray[3].
            String constellation = getZodiac(birthMonth + 1, birthDay);
            // An empty result, which getZodiac returns for an out-of-range month, leaves the
            // constellation text unchanged.
            if (!constellation.equals("") && constellation != null) {
                constellationText.setText(constellation);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String nickname = PreferencesUtil.getNickname();
        String phone = PreferencesUtil.getUserPhone();
        phoneText.setText(phone);
        String gender = PreferencesUtil.getGender();
        String school = PreferencesUtil.getSchool();
        String sign = PreferencesUtil.getMood();
        String occupation = PreferencesUtil.getOccupation();
        String hometown = PreferencesUtil.getNativeRegion();
        String company = PreferencesUtil.getCompany();
        String feeling = PreferencesUtil.getFeelingStatus();
        String education = PreferencesUtil.getEducation();
        String monIncome = PreferencesUtil.getMonthIncome();
        String interest = PreferencesUtil.getInterest();
        String selfTag = PreferencesUtil.getSelfTags();
        // Each field is written only when its stored value is non-empty, so an empty value leaves
        // whatever the view already shows.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
        }
        if (!TextUtils.isEmpty(gender)) {
            // Only "male" maps to 男; any other non-empty value is shown as 女.
            genderText.setText(gender.equals("male") ? "男" : "女");
        }
        if (!TextUtils.isEmpty(school)) {
            schoolText.setText(school);
        }
        if (!TextUtils.isEmpty(occupation)) {
            occupationText.setText(occupation);
        }
        if (!TextUtils.isEmpty(hometown)) {
            hometownText.setText(formatTagText(hometown));
        }
        if (!TextUtils.isEmpty(company)) {
            companyText.setText(company);
        }
        if (!TextUtils.isEmpty(sign)) {
            signText.setText(sign);
        }
        if (!TextUtils.isEmpty(feeling)) {
            emotionalStateText.setText(feeling);
        }
        if (!TextUtils.isEmpty(education)) {
            educationText.setText(education);
        }
        if (!TextUtils.isEmpty(monIncome)) {
            incomeText.setText(monIncome);
        }
        if (!TextUtils.isEmpty(interest)) {
            hobbyText.setText(interest);
        }
        if (!TextUtils.isEmpty(selfTag)) {
            if (selfTag != null && !TextUtils.isEmpty(selfTag)) {
                // "|" is a regex metacharacter and has to be escaped to split on a literal bar;
                // this reads back the format that addTagViews builds.
                String[] tagStr = selfTag.split("\\|");
                setSelfTags(tagStr);
            }
        }
        // The progress bar and reward icons are refreshed last, after every field has been
        // reloaded.
        initTitleBar();
    }

    private String formatTagText(String text) {
        // Replaces each "|" with two spaces for display only; for example, "A|B" becomes "A  B".
        // Stored values keep the bar.
        if (text.contains("|")) {
            text = text.replace("|", "  ");
        }
        return text;
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        hometownLayout.setOnClickListener(this);
        bindAccountLayout.setOnClickListener(this);
        genderArrow.setOnClickListener(this);
        birthdayArrow.setOnClickListener(this);
        occupationArrow.setOnClickListener(this);
        hometownArrow.setOnClickListener(this);
        firstInfoLayout.setOnClickListener(this);
        secondInfoLayout.setOnClickListener(this);
        thirdInfoLayout.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        emotionalStateLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        hobbyLayout.setOnClickListener(this);
        markLayout.setOnClickListener(this);
    }

    private void claimGift() {
        // Maps the state chosen by updateGiftIcon to the rewards still claimable: 2 is the first,
        // 3 the second, 4 the first and second, 5 the third, 6 all three, and 8 the second and
        // third. State 1 only shows the tips dialog, and any other value does nothing.
        switch (giftState) {
            case 1:
                CustomDialog.showPersonalInfoTips(R.layout.layout_gift, this);
                break;
            case 2:
                requestGiftTag("userinfo_firstnode");
                break;
            case 3:
                requestGiftTag("userinfo_secondnode");
                break;
            case 4:
                requestGiftTag("userinfo_firstnode");
                requestGiftTag("userinfo_secondnode");
                break;
            case 5:
                requestGiftTag("userinfo_thirdnode");
                break;
            case 6:
                requestGiftTag("userinfo_firstnode");
                requestGiftTag("userinfo_secondnode");
                requestGiftTag("userinfo_thirdnode");
                break;
            case 8:
                requestGiftTag("userinfo_secondnode");
                requestGiftTag("userinfo_thirdnode");
                break;
        }
    }

    final void updateGiftIcon() {
        // The score is read once, and the "given" flags are read from preferences in each branch.
        // The tips dialog appears once, and the first-in flag then stops it from reappearing.
        int score = CommonUtils.getProfileScore();
        if (!PreferencesUtil.isFirstIn()) {
            CustomDialog.showPersonalInfoTips(R.layout.layout_personal_tips,
                    this);
            PreferencesUtil.setFirstIn(true);
        }
        // Branches run from low to high score. Between 40 and 69, only the first reward counts.
        // Between 70 and 99, the first and second rewards count, and having both given falls back
        // to the unknown icon. At 100, the combination of given flags picks state 6, 8 or 5. When
        // all three are given, the icon is hidden and giftState keeps its previous value.
        if (score < 40) {
            giftIcon
                    .setImageResource(R.drawable.personal_info_gift_unknown);
            giftState = 1;
        } else if (score < 70 && !PreferencesUtil.isFirstInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_fifty);
            giftState = 2;
        } else if (score < 70 && PreferencesUtil.isFirstInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_unknown);
            giftState = 1;
        } else if (score < 100 && !PreferencesUtil.isSecondInfoDurationGiven()
                && !PreferencesUtil.isFirstInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_thirty);
            giftState = 4;
        } else if (score < 100
                && PreferencesUtil.isFirstInfoDurationGiven()
                && !PreferencesUtil.isSecondInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_fifty);
            giftState = 3;
        } else if (score < 100
                && PreferencesUtil.isSecondInfoDurationGiven()
                && PreferencesUtil.isFirstInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_unknown);
            giftState = 1;
        } else if (score == 100
                && !PreferencesUtil.isThirdInfoDurationGiven()
                && !PreferencesUtil.isSecondInfoDurationGiven()
                && !PreferencesUtil.isFirstInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_sixty);
            giftState = 6;
        } else if (score == 100
                && PreferencesUtil.isFirstInfoDurationGiven()
                && !PreferencesUtil.isSecondInfoDurationGiven()
                && !PreferencesUtil.isThirdInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_fourty_five);
            giftState = 8;
        } else if (score == 100
                && PreferencesUtil.isFirstInfoDurationGiven()
                && PreferencesUtil.isSecondInfoDurationGiven()
                && !PreferencesUtil.isThirdInfoDurationGiven()) {
            giftIcon.setImageResource(R.drawable.personal_info_gift_thirty);
            giftState = 5;
        } else if (PreferencesUtil.isFirstInfoDurationGiven()
                && PreferencesUtil.isSecondInfoDurationGiven()
                && PreferencesUtil.isThirdInfoDurationGiven()) {
            giftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新用户信息
     */
    public static void sendUserInfoUpdate(Map<String, String> params) {
        // A null or empty map sends nothing. Otherwise UCore dispatches event 501 with the map,
        // and this activity's onEvent reloads the screen on that event while it is registered.
        if (params != null && !params.isEmpty()) {
            UCore.getInstance()
                    .dispatchEvent(501,
                            params);
        }
    }

    public static String getZodiac(int month, int day) {
        String result = "";
        try {
            final String[] constellationArray = {"摩羯座", "水瓶座", "双鱼座",
                    "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
                    "射手座", "摩羯座"};
            // Each entry is the first day, within that month, of the next sign. A day before the
            // edge keeps sign index month-1, and a later day moves to index month. The array
            // therefore has 13 entries, with the same sign at index 0 and index 12. For example,
            // (12, 25) compares 25 with 22 and returns index 12.
            final int[] constellationEdgeDay = {20, 19, 21, 20, 21, 22, 23, 23,
                    23, 24, 23, 22};
            if (day < constellationEdgeDay[month - 1]) {
                result = constellationArray[month - 1];
            } else {
                result = constellationArray[month];
            }
        } catch (Exception e) {
            // do nothing
        }

        return result;
    }

    private Date buildDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Unlike makeDate, nothing is cleared, so the result keeps the current time of day and
        // milliseconds.
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches 1 to 7 act only when the result code equals the request code, and branch 8
        // accepts any result code. Each branch ignores a null intent and an empty value; it then
        // shows the value, saves it, and refreshes the progress bar and the reward icon.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String signName = bundle.getString("mysignactivity");
                AppLogger.info("tag", "getText:" + signName);
                if (!TextUtils.isEmpty(signName)) {
                    signText.setText(signName);
                    PreferencesUtil.setMood(signName, false);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("emotion", signName);
                    sendUserInfoUpdate(params);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String occupation = bundle.getString("occupation_sontent");
                if (occupation != null && !occupation.equals("")) {
                    occupationText.setText(occupation);
                    PreferencesUtil.setOccupation(occupation);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String region = bundle.getString("first_level_return");
                AppLogger.info("PersonalInfoActivity", "region:" + region);
                if (!TextUtils.isEmpty(region)) {
                    hometownText.setText(formatTagText(region));
                    PreferencesUtil.saveNativeRegion(region);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 4 && resultCode == 4) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String school = bundle.getString("school_content_return");
                if (!TextUtils.isEmpty(school)) {
                    schoolText.setText(school);
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the value sent and saved is cut to 20 characters; the text view keeps
                    // the full name. A 25-character school shows in full but is stored as its
                    // first 20.
                    if (school.length() > 20) {
                        school = school.substring(0, 20);
                    }
                    params.put("school", school);
                    sendUserInfoUpdate(params);

                    PreferencesUtil.saveSchool(school);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 5 && resultCode == 5) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String nickName = bundle.getString("nick_name");
                if (!TextUtils.isEmpty(nickName)) {
                    nicknameText.setText(nickName);
                    PreferencesUtil.setNickname(nickName, true);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("nickname", nickName);
                    sendUserInfoUpdate(params);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 6 && resultCode == 6) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String hobby = bundle.getString("hobby");
                if (!TextUtils.isEmpty(hobby)) {
                    hobbyText.setText(hobby);
                    PreferencesUtil.saveInterest(hobby);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("interest", hobby);
                    sendUserInfoUpdate(params);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 7 && resultCode == 7) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String company = bundle.getString("company");
                if (!TextUtils.isEmpty(company)) {
                    companyText.setText(company);
                    PreferencesUtil.saveCompany(company);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company", company);
                    sendUserInfoUpdate(params);
                    initTitleBar();
                    updateGiftIcon();
                }
            }
        } else if (requestCode == 8) {
            // The container is emptied before the new list is applied. An empty list restores the
            // visible placeholder and deletes the stored tag key. A non-empty list is redrawn,
            // saved as the "|"-joined string and dispatched directly as event 501 under
            // "self_tags". This branch itself does not call initTitleBar or updateGiftIcon.
            if (requestCode == 8 && data != null) {
                tagContainer.removeAllViews();
                usedTagBackgrounds.clear();
                selfTags = data.getStringArrayListExtra("listCD");
                markText.setVisibility(View.GONE);
                if (selfTags.size() == 0) {
                    tagContainer.addView(markText);
                    markText.setVisibility(View.VISIBLE);
                    PreferencesUtil.removeKey("personal_info_tag");
                } else {
                    String selfTags = addTagViews(this.selfTags);
                    PreferencesUtil.saveSelfTags(selfTags);
                    Map<String, String> params = new HashMap<>();
                    params.put("self_tags", selfTags);
                    UCore.getInstance().dispatchEvent(501, params);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending requests under the two tags used by requestGiftTag and
        // requestUserInfo before the activity is torn down.
        HttpApi.removeRequest("new_task_give_tag");
        HttpApi.removeRequest("req_tag_check_task");
        super.onDestroy();
    }
}
