/*
 * Holds one contact that joins an address-book entry with a user profile from the server, and
 * derives from them a display name, a display number, pinyin keys and keypad-digit keys for
 * search. The remark, local-name, nickname and U-number setters recompute the display name for the
 * friend, phone and stranger types, in the order remark, local name, nickname, U number. Getters
 * fill the name, the number and the pinyin caches lazily when they are empty. matchesSearch and
 * updateByNumber test a query and record which field matched in flags that the isSearched getters
 * expose. applyUserInfo copies a server profile onto the contact and may start an avatar download.
 */
package com.lanvemex.contact2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PinyinUtils;
import com.lanvemex.data.DataUtil;
import com.lanvemex.data.HistoryManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserBaseInfoResult;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UContact implements Serializable {
    /**
     * Kind codes kept in type. The is…Type checks compare against them, and getName, getNumber and
     * the name setters choose their fallbacks by them. The codes are plain mutable statics, so
     * they must not be reassigned at runtime.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_LOCAL = 1;
    public static int TYPE_FRIEND = 2;
    public static int TYPE_STRANGER = 4;
    public static int TYPE_PHONE = 5;
    public static int TYPE_FOLLOW = 6;

    /**
     * applyUserInfo maps the server's income code to a constant by ordinal, so the order of the
     * constants is the mapping: code 0 is SECRECY and code 6 is UP_FIFTY_THOUSAND. Reordering or
     * inserting constants changes how stored codes are read. toString returns the Chinese label
     * for display.
     */
    public  static enum MonthIncome {
        SECRECY("保密"),
        UNDER_TWO_THOUSAND("2千以下"),
        TWO_SIX_THOUSAND("2-6千"),
        SIX_TEN_THOUSAND("6千-1万"),
        TEN_TWENTY_THOUSAND("1-2万元"),
        TWENTY_FIFIY_THOUSAND("2-5万元"),
        UP_FIFTY_THOUSAND("5万元以上");

        private String label;

        MonthIncome(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * The server's diploma code is read by ordinal, as with MonthIncome: 0 is SECRECY and 6 is
     * DOCTOR. Keep the constant order fixed.
     */
    public static enum Education {
        SECRECY("保密"),
        MIDDLE_SCHOOL("中学"),
        HIGH_SCHOOL("高中"),
        JUNIOR_COLLEGE("大专"),
        UNIVERSITY("本科"),
        MASTER("硕士"),
        DOCTOR("博士");

        private String label;

        Education(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * The feeling-status code from the server is read by ordinal, from 0 (SECRECY) to 5 (GAY). The
     * order of the constants must stay as it is.
     */
    public static enum FeelingStatus {
        SECRECY("保密"), SINGLE("单身"), PLEASE_HOOKUP("求勾搭"), LOVING("热恋中"), MARRIED(
                "已婚"), GAY("同性");
        private String label;

        FeelingStatus(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    /**
     * One of the TYPE_ codes. Set it before calling the name and number setters, because they
     * branch on it.
     */
    protected int type;
    protected int rawContactId = 0; // 联系人ID
    protected String uid;
    protected String name; // 显示名
    protected String number; // 显示号码
    protected String uNumber;// 优信号
    protected String pNumber;// 手机号
    protected String photoUrl;
    protected String photoId;
    protected String company;
    protected String school;
    protected String occupation;
    protected String nativeRegion;
    protected String gender;
    protected String birthday;
    protected String constellation;
    protected String localName;// 联系人名
    protected String remark;// 备注
    protected String nickname;// 昵称
    protected String mood;//心情
    protected long updateTime;
    protected long lastRemindAddTime;
    /**
     * These three flags are written only by updateByNumber and its setters, not by matchesSearch.
     */
    private boolean searchRemark;
    private boolean searchNickName;
    private boolean searchLocalName;
    /**
     * Cached joined pinyin readings of localName, remark and nickname. The setters rebuild each
     * one, and the getters rebuild it when empty. The matching code treats '&' as the separator
     * between readings and '_' as the separator between syllables of one reading.
     */
    protected String localNamePinyin;
    protected String remarkPinyin;
    protected String nicknamePinyin;
    /**
     * Keypad-digit forms of the search key: full pinyin here and initials below. Each is computed
     * on the first call to its getter and kept once it is non-empty.
     */
    protected String namePinyinNum;
    protected String nameFirstSpellNum;
    /**
     * The value '\0' means not yet computed. getFirstLetter and getLastLetter store their result
     * here and return it on later calls.
     */
    protected char firstLetter = '\0';
    protected char lastLetter = '\0';
    protected boolean registered;
    protected String starNumber;
    protected boolean star;
    protected  Education education;//学历
    protected  MonthIncome monthIncome;//月收入
    protected  FeelingStatus feelingStatus;//感情状况

    protected String selfTags;
    protected String otherTags;
    protected String interest;
    private AuthInfo2 authInfo;
    protected boolean noDisturbing;
    protected boolean localSaved;
    protected long msgTopTime;

    protected boolean match;

    protected boolean saved;

    protected boolean update;// 是否有更新

    protected boolean nameUpdated;// 是否更新了联系人名称

    /**
     * matchesSearch clears all four flags at its start and sets at most one, so they describe only
     * the most recent query.
     */
    private boolean searchedNameFirstPinyin; // 是否匹配拼音首字母

    private boolean searchedNamePinyin; // 是否匹配拼音

    private boolean searchedUNum; // 是否匹配优信

    private boolean searchedPNum; // 是否匹配本机

    /**
     * Creates a contact of TYPE_NONE. localName, remark, nickname, mood and photoUrl stay null
     * here; their getters and setters map null to empty where it matters. Gender defaults to
     * "female".
     */
    public UContact() {
        this.type = TYPE_NONE;
        this.uid = "";
        this.name = "";
        this.number = "";
        this.uNumber = "";
        this.pNumber = "";
        this.photoId = "";
        this.company = "";
        this.school = "";
        this.occupation = "";
        this.nativeRegion = "";
        this.gender = "female";
        this.match = false;
        this.saved = false;
        this.update = false;
        this.nameUpdated = false;
        this.noDisturbing = false;

        searchedNameFirstPinyin = false;
        searchedNamePinyin = false;
        searchedUNum = false;
        searchedPNum = false;
    }

    /**
     * Use this form when the kind is known, so that later calls to setUNumber, setLocalName and
     * the other setters apply the fallback rules for that type.
     */
    public UContact(int nType) {
        this.type = nType;
        this.uid = "";
        this.name = "";
        this.number = "";
        this.uNumber = "";
        this.pNumber = "";
        this.photoId = "";
        this.company = "";
        this.school = "";
        this.occupation = "";
        this.nativeRegion = "";
        this.gender = "female";
        this.match = false;
        this.saved = false;
        this.update = false;
        this.nameUpdated = false;
        this.noDisturbing = false;

        searchedNameFirstPinyin = false;
        searchedNamePinyin = false;
        searchedUNum = false;
        searchedPNum = false;
    }

    /**
     * Duplicate strings collapse into one entry, and the order of the array is not kept.
     */
    private Set<String> splitToSet(String[] strings) {
        Set<String> set = new HashSet<>();
        for (String string : strings) {
            set.add(string);
        }
        return set;
    }

    // 根据用户信息设置联系人信息
    public static void applyUserInfo(UContact hashUtils, UserBaseInfoResult info) {
        // A null, invalid or uid-less profile leaves the contact completely untouched.
        if (null == info || !info.isValid() || TextUtils.isEmpty(info.getUid())) {
            return;
        }

        String uid = hashUtils.getUid();
        String unum = hashUtils.getUNumber();

        String nickName = info.getNickName();
        String mood = info.getEmotion();
        // Only gender code 2 means male. Every other code, including unknown ones, is stored as
        // female.
        String gender = info.getGender() == 2 ? "male" : "female";
        String birthday = DateUtils.formatDate(info.getBirthday());

        String avatar = info.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            // The local avatar file path is keyed by the contact's U number. A download happens
            // only when that file is missing or the server's avatar id differs from the stored
            // photoId. Example: stored id "a1", server "a2" gives a new download even if the file
            // exists.
            String localAvatar = FileUtils.getImagePath(unum, true);
            File file = new File(localAvatar);
            if (!file.exists() || !avatar.equals(hashUtils.getPhotoId())) {
                HttpApi.getAvatarDetail(uid, localAvatar, avatar, null, null);
                hashUtils.setPhotoUrl(localAvatar);
                hashUtils.setPhotoId(avatar);
            }
        }

        hashUtils.setNickname(nickName);
        hashUtils.setMood(mood);
        hashUtils.setGender(gender);
        hashUtils.setBirthday(birthday);
        hashUtils.setUpdateTime(info.getUpdateTime());
        hashUtils.setNativeRegion(info.getNativeRegionName());
        hashUtils.setSchool(info.getSchool());
        hashUtils.setCompany(info.getCompany());
        hashUtils.setOccupation(info.getOccupationName());
        hashUtils.setOtherTags(info.getOtherTags());
        hashUtils.setSelfTags(info.getSelfTags());
        hashUtils.setInterest(info.getInterest());

        int  monthIncome = info.getMonthIncome();
        int  feelingStatus = info.getFeelingStatus();
        int education  = info.getDiploma();

        // An out-of-range code, such as -1 or 7 for income, keeps whatever enum value the contact
        // already had instead of clearing it.
        if (monthIncome >= 0 && monthIncome < MonthIncome.values().length) {
            hashUtils.setMonthIncome(MonthIncome.values()[monthIncome]);
        }

        if (feelingStatus >= 0 && feelingStatus < FeelingStatus.values().length) {
            hashUtils.setFeelingStatus(FeelingStatus.values()[feelingStatus]);
        }

        if (education >= 0 && education < Education.values().length) {
            hashUtils.setEducation(Education.values()[education]);
        }

        // Flags the contact as changed by this profile. setUpdate is the only way to clear the
        // flag again.
        hashUtils.setUpdate(true);
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    // 联系人名是否包含字符串
    public boolean containsInLocalName(String key) {
        // Plain substring test, case-sensitive. A null or empty key or local name gives false.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(localName)) {
            return false;
        }

        return localName.contains(key);
    }

    // 匹配联系人名
    public boolean matchesLocalName(String key) {
        boolean localMatch = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(localName)) {
            key = key.toLowerCase();
            localMatch = localName.toLowerCase().contains(key);
            if (!localMatch) {// 拼音
                localMatch = matchesInitials(getLocalNamePinyin(), key);
            }
        }

        return localMatch;
    }

    // 已置顶消息时间
    public long getMsgTopTime() {
        return msgTopTime;
    }

    // 昵称是否包含字符串
    public boolean containsInNickname(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(nickname)) {
            return false;
        }

        return nickname.contains(key);
    }

    // 备注是否包含字符串
    public boolean matchesRemark(String key) {
        boolean localMatch = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(remark)) {
            key = key.toLowerCase();
            localMatch = remark.toLowerCase().contains(key);
            if (!localMatch) {// 拼音
                localMatch = matchesInitials(getRemarkPinyin(), key);
            }
        }

        return localMatch;
    }

    // 是否是本地号码
    public boolean isLocalType() {
        return type == TYPE_LOCAL;
    }

    // 匹配昵称
    public boolean matchesNickname(String key) {
        boolean contained = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(nickname)) {
            key = key.toLowerCase();
            contained = nickname.toLowerCase().contains(key);
            if (!contained) {// 拼音
                contained = matchesInitials(getNicknamePinyin(), key);
            }
        }

        return contained;
    }

    // 是否是好友号码
    public boolean isFriendType() {
        return type == TYPE_FRIEND;
    }

    /**
     * Calls getNamePinyinNum for its side effect of filling the cache. It returns true when any
     * '&'-separated digit reading contains the key. The key is not checked for null or empty; an
     * empty key matches any reading.
     */
    public boolean matchesNamePinyinNum(String key) {

        getNamePinyinNum();
        boolean contained = false;

        if (namePinyinNum.contains("&")) {
            String[] pinyin = namePinyinNum.split("&");
            for (String temp : pinyin) {
                if (temp.contains(key)) {
                    return true;
                }
            }
        } else {
            contained = namePinyinNum.contains(key);
        }

        return contained;
    }

    // 是否是陌生人
    public boolean isStrangerType() {
        return type == TYPE_STRANGER;
    }

    /**
     * Works like matchesNamePinyinNum, but on the initials-digit string, so a query of one digit
     * per character matches.
     */
    public boolean matchesNameFirstSpellNum(String key) {

        getNameFirstSpellNum();

        boolean contained = false;
        if (nameFirstSpellNum.contains("&")) {
            String[] temp2 = nameFirstSpellNum.split("&");
            for (String string : temp2) {
                if (string.contains(key)) {
                    return true;
                }
            }
        } else {
            contained = nameFirstSpellNum.contains(key);
        }

        return contained;
    }

    // 是否是优信电话本
    public boolean isPhoneType() {
        return type == TYPE_PHONE;
    }

    /**
     * Tests the query against the numbers, then the local name, the remark and the nickname. It
     * stops at the first hit and, unlike matchesSearch, sets no search flags.
     */
    public boolean matchesAny(String key) {
        boolean localMatch = false;

        if (!TextUtils.isEmpty(key)) {
            if (containsNumber(key)) {// 包含电话号码
                localMatch = true;
            } else if (matchesLocalName(key)) {// 包含在系统通讯里的姓名
                localMatch = true;
            } else if (matchesRemark(key)) {// 包含备注
                localMatch = true;
            } else if (matchesNickname(key)) {// 包含昵称
                localMatch = true;
            }
        }

        return localMatch;
    }

    // 是否是关注类型
    public boolean isFollowType() {
        return type == TYPE_FOLLOW;
    }

    /**
     * Search for digit input. It checks initials digits, then full pinyin digits, then the U
     * number, then the phone number, and sets the flag of the first field that hits.
     */
    public boolean matchesSearch(String nameOrNumber) {
        boolean localMatch = false;

        searchedNameFirstPinyin = false;
        searchedNamePinyin = false;
        searchedUNum = false;
        searchedPNum = false;
        if (!TextUtils.isEmpty(nameOrNumber)) {

                // When the display name is just the display number, as after a fallback to the U
                // number, the number checks run first. This way the flag reports a number hit
                // rather than a spelling hit on the same digits.
                if (getName().equals(getNumber())) {

                    if (containsUNumber(nameOrNumber)) {
                        searchedUNum = true;
                        return true;
                    } else if (containsPNumber(nameOrNumber)) {
                        searchedPNum = true;
                        return true;
                    }
                }

            if (matchesNameFirstSpellNum(nameOrNumber)) {// 包含拼音首字符
                searchedNameFirstPinyin = true;
                localMatch = true;
            } else if (matchesNamePinyinNum(nameOrNumber)) {// 包含拼音
                searchedNamePinyin = true;
                localMatch = true;
            } else if (containsUNumber(nameOrNumber)) {
                searchedUNum = true;
                localMatch = true;
            } else if (containsPNumber(nameOrNumber)) {

                searchedPNum = true;
                localMatch = true;
            }
        }

        return localMatch;
    }


    /**
     * Assumes one initials digit per character of the display name. It returns the slice of the
     * name at the key's position. Example: key found at index 1 with length 2 returns name
     * characters 1 and 2. A missing key, a span past the name, or a cache not yet filled throws
     * inside the try and yields "".
     */
    public String getNameFirstSpellHit(String key) {
        String str = "";
        try {
            if (nameFirstSpellNum.contains("&")) {
                String[] temp2 = nameFirstSpellNum.split("&");
                for (String string : temp2) {
                    if (string.contains(key)) {
                        int startIndex = string.indexOf(key);
                        return getName()
                                .substring(startIndex, startIndex + key.length());
                    }
                }
            } else {
                int startIndex = nameFirstSpellNum.indexOf(key);
                str = getName().substring(startIndex, startIndex + key.length());
            }
        } catch (Exception e) {
            // do nothing
        }
        return str;
    }

    public boolean isMatch() {
        return match;
    }
    
    /**
     * Maps the key's position in the full pinyin digit string back to a span of name characters.
     * It walks the '_'-separated syllables of the search key, and each syllable stands for one
     * character. With several '&' readings, each is tried in turn; a reading that throws is logged
     * and skipped, and the last successful span is returned.
     */
    public String getMatchedInitials(String key) {
        String str = "";
        try {
            String pinyin = getSearchKey();
            String nameFirstSpellNum = getNamePinyinNum();
            if(!pinyin.contains("&")){
                String[] temp = pinyin.split("_");
                
                //匹配的内容
                int startIndex = nameFirstSpellNum.indexOf(key);
                int start = -1;
                int length = -1;
                int end = -1;
                for (int i = 0; i < temp.length; i++) {
                    // length is the index of the last letter of syllable i in the pinyin without
                    // separators, so it starts at -1. Example with "zhang_san", key at index 5 of
                    // length 3: i=0 gives 4; i=1 gives 7, so start=1 and end=1, and the result is
                    // name.substring(1, 2).
                    length += temp[i].length();
                    
                    if(start == -1 && startIndex <= length){
                        start = i;
                    }
                    
                    if(start >= 0 && key.length() + startIndex - 1 <=  length){
                        end = i;
                        break;
                    }
                }
                
                str = getName().substring(start, end+1);
            }else{
                String[] temp2 = pinyin.split("&");
                String[] temp3 = nameFirstSpellNum.split("&");
                
                
                str = "";
                for (int j = 0; j < temp2.length; j++) {
                    try{
                        String spell = temp2[j];
                        String spell2 = temp3[j];
                        String[] temp = spell.split("_");
                        int startIndex2 = spell2.indexOf(key);
                        int start2 = -1;
                        int length2 = -1;
                        int end2 = -1;
                        for (int i = 0; i < temp.length; i++) {
                            length2 += temp[i].length();
                            
                            if(start2 == -1 && startIndex2 <= length2){
                                start2 = i;
                            }
                            
                            if(start2 >= 0 && key.length() + startIndex2 - 1 <=  length2){
                                end2 = i;
                                break;
                            }
                      }
    
                      str = getName().substring(start2, end2+1);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    };

    public boolean isRegistered() {
        return registered;
    }

    public boolean isNameUpdated() {
        return nameUpdated;
    }

    public void setSelfTags(String selfTags) {
        this.selfTags = selfTags;
    }

    public boolean isStar() {
        return star;
    }

    public void setOtherTags(String otherTags) {
        this.otherTags = otherTags;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public boolean isMale() {
        return !isFemale();
    }

    /**
     * Sets the three text-search flags for a query. The remark flag is taken from the display
     * name. The nickname flag needs a remark or a local name to exist, and the local-name flag
     * needs a remark.
     */
    public void updateByNumber(String num) {
        setSearchRemark(nameContains(num));
        setSearchNickName((!TextUtils.isEmpty(remark) || !TextUtils.isEmpty(localName)) && containsInNickname(num));
        setSearchLocalName(!TextUtils.isEmpty(remark) && containsInLocalName(num));
    }

    /**
     * Any gender other than exactly "male", null included, counts as female. isMale is the
     * negation of this check.
     */
    public boolean isFemale() {
        return !TextUtils.equals(gender, "male");
    }

    // 姓名是否包含字符串
    public boolean nameContains(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return false;
        }

        return name.contains(key);
    }

    /** the contact id of chats and of the stored contact rows, which is the uid */
    public String getContactId() {
        return uid;
    }

    public void setContactId(String contactId) {
        this.uid = contactId;
    }

    /** the same as getPNumber */
    public String getPhoneNumber() {
        return getPNumber();
    }

    /** the same as getName */
    public String getDisplayName() {
        return getName();
    }

    public void setDisplayName(String name) {
        setName(name);
    }

    public boolean hasDisplayName() {
        return !TextUtils.isEmpty(name);
    }

    /** a user of the app, who has a U number */
    public boolean isLanvemexUser() {
        return !TextUtils.isEmpty(uNumber);
    }

    public boolean isUser() {
        return isLanvemexUser();
    }

    /** any type but a plain local contact */
    public boolean isLanvemexType() {
        // TYPE_NONE is excluded as well as TYPE_LOCAL, so an unset kind never counts.
        return type != TYPE_LOCAL && type != TYPE_NONE;
    }

    /** known only by a phone number, without a uid */
    public boolean isPhoneOnly() {
        return TextUtils.isEmpty(uid);
    }

    public boolean isValidContact() {
        return !TextUtils.isEmpty(uid);
    }

    /** the app's own accounts: the assistant and the message helper */
    public boolean isSystemAccount() {
        return "100001270".equals(uid) || "102706139".equals(uid);
    }

    /** its number is in the call firewall */
    public boolean isBlocked() {
        // The lookup uses the display number, which getNumber may fill lazily on this call.
        return HistoryManager.getInstance().containsItem(getNumber());
    }

    /** a call log entry for this contact, to open its call details */
    public UCallLog getCalllog() {
        UCallLog log = new UCallLog();
        // Uses the phone number only when hasPNumber allows it, meaning a local contact or a
        // matched one. Otherwise it uses the display number, which can be the U number.
        log.setNumber(hasPNumber() ? pNumber : getNumber());
        log.setMatchedContact(this);
        return log;
    }

    public String getPhotoId() {
        return photoId;
    }

    public AuthInfo2 getAuthInfo() {
        return authInfo;
    }

    public boolean hasMatch() {
        return match;
    }

    public boolean hasUNumber() {
        return (!TextUtils.isEmpty(uNumber));
    }

    public boolean hasPNumber() {
        // A stored phone number counts only for local contacts or contacts marked as matched.
        // containsPNumber, matchesPNumber and getCalllog all go through this check.
        return !TextUtils.isEmpty(pNumber) && (isLocalType() || isMatch());
    }

    public boolean isSearchedNameFirstPinyin() {
        return searchedNameFirstPinyin;
    }

    public boolean isSearchedNamePinyin() {
        return searchedNamePinyin;
    }

    public boolean isSearchedUNum() {
        return searchedUNum;
    }

    public boolean isSearchedPNum() {
        return searchedPNum;
    }

    /**
     * 获取头像的Bitmap
     */
    public Bitmap getBitmap() {
        return DataUtil.loadPhotoBitmap(this);
    }

    /**
     * Unlinks the contact from its match. A local contact drops the profile fields that came from
     * the server. Any other contact drops its local name, which also makes setLocalName recompute
     * the display name. The one U number listed here instead keeps a fixed local name.
     */
    public void clearMatch() {
        match = false;

        if (type == UContact.TYPE_LOCAL) {
            uNumber = "";
            remark = ""; // 备注姓名
            nickname = ""; // 用户名
            mood = ""; // 用户心情
            photoUrl = "";
            birthday = "";
        } else {
            if (uNumber.equals("950130000")) {// 友聊小秘书
                setLocalName("友聊小秘书");// 姓名
            } else {
                setLocalName(""); // 姓名
            }

        }
    }

    /**
     * Uppercase index letter from the search key, cached after the first call. It is '#' for a
     * blank name, an empty key, or a first character outside A to Z. Example: "zhang_san" gives
     * 'Z', and "3d" gives '#'.
     */
    public char getFirstLetter() {

        if (firstLetter != '\0') {
            return firstLetter;
        }

        if (TextUtils.isEmpty(getName().trim())) {
            firstLetter = '#';
        } else {
            String first = getSearchKey().trim();
            if (TextUtils.isEmpty(first)) {
                first = PinyinUtils.toPinyin(first);
            }
            if (TextUtils.isEmpty(first)) {
                firstLetter = '#';
            } else {
                firstLetter = first.toUpperCase().charAt(0);
                if (firstLetter < 'A' || firstLetter > 'Z') {
                    firstLetter = '#';
                }
            }
        }

        return firstLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAuthInfo(AuthInfo2 authInfo) {
        this.authInfo = authInfo;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

    public void setFeelingStatus(FeelingStatus feelingStatus) {
        this.feelingStatus = feelingStatus;
    }

    public void setMonthIncome(MonthIncome monthIncome) {
        this.monthIncome = monthIncome;
    }

    // 根据用户信息设置联系人信息，头像下载完成后回调
    public void applyUserInfo(UserBaseInfoResult info) {
        if (null == info || !info.isValid() || TextUtils.isEmpty(info.getUid())) {
            return;
        }

        String uid = getUid();
        String unum = getUNumber();

        String nickName = info.getNickName();
        String mood = info.getEmotion();
        String gender = info.getGender() == 2 ? "male" : "female";
        String birthday = DateUtils.formatDate(info.getBirthday());

        String avatar = info.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            String localAvatar = FileUtils.getImagePath(unum, true);
            File file = new File(localAvatar);
            if (!file.exists() || !avatar.equals(getPhotoId())) {
                setPhotoUrl(localAvatar);
                setPhotoId(avatar);
                HttpApi.getAvatarDetail(uid, localAvatar, avatar, null, new AvatarDownloadCallback(this));
            }
        }

        setNickname(nickName);
        setMood(mood);
        setGender(gender);
        setBirthday(birthday);
        setUpdateTime(info.getUpdateTime());
        setNativeRegion(info.getNativeRegionName());
        setSchool(info.getSchool());
        setCompany(info.getCompany());
        setOccupation(info.getOccupationName());
        setOtherTags(info.getOtherTags());
        setSelfTags(info.getSelfTags());
        setInterest(info.getInterest());

        int  monthIncome = info.getMonthIncome();
        int  feelingStatus = info.getFeelingStatus();
        int education  = info.getDiploma();

        if (monthIncome >= 0 && monthIncome < MonthIncome.values().length) {
            setMonthIncome(MonthIncome.values()[monthIncome]);
        }

        if (feelingStatus >= 0 && feelingStatus < FeelingStatus.values().length) {
            setFeelingStatus(FeelingStatus.values()[feelingStatus]);
        }

        if (education >= 0 && education < Education.values().length) {
            setEducation(Education.values()[education]);
        }

        setUpdate(true);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    // 手机号或优信号相同即为同一联系人
    public boolean isSameContact(UContact other) {
        return other != null && (matchesPNumber(other.getPNumber()) || matchesUNumber(other.getUNumber()));
    }

    /**
     * Here key is the pinyin and contentKey is the query. The result is true if any '_' syllable
     * starts with the query, or if the string of syllable initials contains it. Example:
     * "zhang_san" with "zs": neither syllable starts with "zs", the initials are "zs", so true.
     * Callers pass an already lower-cased query.
     */
    public boolean matchesInitials(String key, String contentKey) {
        boolean localMatch = false;

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (key.contains("&")) {
            String[] pinyin = key.split("&");
            for (String temp : pinyin) {
                String[] pinyinArray = temp.split("_");

                StringBuilder sb = new StringBuilder();
                for (String string : pinyinArray) {
                    if (!TextUtils.isEmpty(string)) {
                        if (string.startsWith(contentKey)) {
                            return true;
                        } else {
                            sb.append(string.charAt(0));
                        }
                    }
                }

                if (sb.toString().contains(contentKey)) {
                    return true;
                }
            }

        } else {
            String[] pinyinArray = key.split("_");

            StringBuilder sb = new StringBuilder();
            for (String string : pinyinArray) {
                if (!TextUtils.isEmpty(string)) {
                    if (string.startsWith(contentKey)) {
                        return true;
                    } else {
                        sb.append(string.charAt(0));
                    }
                }
            }

            if (sb.toString().contains(contentKey)) {
                localMatch = true;
            }
        }

        return localMatch;
    }

    /**
     * Exact equality only. Either side being null or empty gives false.
     */
    public boolean matchesUNumber(String key) {
        boolean localMatch = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(uNumber);
        if (localMatch) {
            localMatch = uNumber.equals(key);
        }

        return localMatch;
    }

    /**
     * For names containing a CJK character in the range U+4E00 to U+9FA5, this takes the first
     * letter of the last pinyin syllable: "zhang_san" gives 'S'. For other names it takes the
     * first letter of the search key. Anything outside A to Z becomes '#'. The result is cached
     * like firstLetter.
     */
    public char getLastLetter() {
        if (lastLetter != '\0') {
            return lastLetter;
        }

        String search = getName().trim();
        if (TextUtils.isEmpty(search)) {
            lastLetter = '#';
        }

        // 判断是否含中文字符
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(search);

        if (matcher.find()) {
            // 以_为分割，取最后一个的首字母
            String last = this.getSearchKey().trim();
            if (TextUtils.isEmpty(last)) {
                last = PinyinUtils.toPinyin(last);
            }
            if (TextUtils.isEmpty(last)) {
                lastLetter = '#';
            } else {
                String[] letters = last.split("_");
                lastLetter = letters[letters.length - 1].toUpperCase()
                        .charAt(0);
                if (lastLetter < 'A' || lastLetter > 'Z') {
                    lastLetter = '#';
                }
            }
        } else {
            String first = this.getSearchKey().trim();
            if (TextUtils.isEmpty(first)) {
                first = PinyinUtils.toPinyin(first);
            }
            if (TextUtils.isEmpty(first)) {
                lastLetter = '#';
            } else {
                lastLetter = first.toUpperCase().charAt(0);
                if (lastLetter < 'A' || lastLetter > 'Z') {
                    lastLetter = '#';
                }
            }

        }

        return lastLetter;
    }

    public long getLastRemindAddTime() {
        return lastRemindAddTime;
    }

    /**
     * An unset field reads as SECRECY, so callers always get a value they can display.
     */
    public Education getEducationOrDefault() {
        return education == null ? Education.SECRECY : education;
    }

    public MonthIncome getMonthIncomeOrDefault() {
        return monthIncome == null ? MonthIncome.SECRECY : monthIncome;
    }

    public FeelingStatus getFeelingStatusOrDefault() {
        return feelingStatus == null ? FeelingStatus.SECRECY : feelingStatus;
    }

    public String getSelfTags() {
        return selfTags;
    }

    /**
     * The backslashes make split use a literal '|'. Null or empty tags give null, not an empty
     * array.
     */
    public String[] getSelfTagArray() {

        return !TextUtils.isEmpty(selfTags) ?selfTags.split("\\|") : null;
    }

    public String getOtherTags() {
        return otherTags;
    }

    public String getInterest() {
        return interest;
    }

    public boolean isSearchedRemark() {
        return searchRemark;
    }

    public boolean isSearchedNickName() {
        return searchNickName;
    }

    public boolean isSearchedLocalName() {
        return searchLocalName;
    }

    public int getRawContactId() {
        return rawContactId;
    }

    /**
     * nameUpdated is raised only on a real change. TextUtils.equals treats two nulls as equal, so
     * setting null over null changes nothing.
     */
    public void setName(String strName) {
        if (!TextUtils.equals(this.name, strName)) {
            this.name = strName;
            nameUpdated = true;
        }
    }

    /**
     * Passing false also runs clearMatch, which wipes the matched fields depending on the type.
     */
    public void setMatch(boolean bPM) {
        this.match = bPM;
        if (!bPM) {
            clearMatch();
        }
    }

    public void setRawContactId(int nRawContactId) {
        this.rawContactId = nRawContactId;
    }

    public void setMsgTopTime(long msgTopTime) {
        this.msgTopTime = msgTopTime;
    }

    public String getUid() {
        return uid;
    }

    public void setNumber(String strNum) {
        this.number = strNum;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setLastRemindAddTime(long lastRemindAddTime) {
        this.lastRemindAddTime = lastRemindAddTime;
    }

    // 显示姓名
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            if (type == TYPE_FRIEND || type == TYPE_PHONE
                    || type == TYPE_STRANGER || type == TYPE_FOLLOW) {
                if (remark != null && !TextUtils.isEmpty(remark.trim())) {
                    this.setName(remark);
                } else if (!TextUtils.isEmpty(localName)) {
                    this.setName(localName);
                } else if (!TextUtils.isEmpty(nickname)) {
                    this.setName(nickname);
                } else {
                    this.setName(uNumber);
                }
            } else if (!TextUtils.isEmpty(localName)) {
                this.setName(localName);
            }
        }
        return name;
    }

    public void setStarNumber(String starNumber) {
        this.starNumber = starNumber;
    }

    public void setNameUpdated(boolean nameUpdated) {
        this.nameUpdated = nameUpdated;
    }

    // 显示号码
    public String getNumber() {
        if (TextUtils.isEmpty(number)) {
            if (type == TYPE_LOCAL) {
                number = pNumber;
            } else if (type == TYPE_FRIEND || type == TYPE_PHONE
                    || type == TYPE_STRANGER) {
                number = uNumber;
            }
        }
        return number;
    }

    public void setStar(boolean bStar) {
        this.star = bStar;
    }

    public boolean matchesStarNumber(String key) {
        boolean localMatch = !TextUtils.isEmpty(key) && hasStarNumber();
        if (localMatch) {
            localMatch = starNumber.equals(key);
        }

        return localMatch;
    }

    public boolean hasStarNumber() {
        return (!TextUtils.isEmpty(starNumber));
    }

    /**
     * Normalises gender: only "male" is kept as given, and everything else, null included, is
     * stored as "female".
     */
    public void setGender(String strGender) {
        this.gender = !TextUtils.equals(strGender, "male") ? "female" : strGender;
    }

    public void setUpdate(boolean bUpdate) {
        this.update = bUpdate;
    }

    public String getGender() {
        return gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocalSaved(boolean localSaved) {
        this.localSaved = localSaved;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setSearchRemark(boolean searchRemark) {
        this.searchRemark = searchRemark;
    }

    /**
     * Replaces a null U number with "" so that callers can call String methods on the result.
     */
    public String getUNumber() {
        if (uNumber == null)// refrence value is null,could lead to some problems
            uNumber = "";
        return uNumber;
    }

    /**
     * An empty or null number is stored as "X", so hasUNumber is true afterwards. For friend,
     * phone and stranger types the display number follows the U number. The display name follows
     * it too when there is no local name, remark or nickname.
     */
    public void setUNumber(String no) {

        if (TextUtils.isEmpty(no)) {
            uNumber = "X";
        } else {
            uNumber = no;
        }

        if (type == TYPE_FRIEND || type == TYPE_PHONE || type == TYPE_STRANGER) {
            setNumber(uNumber);
            if (TextUtils.isEmpty(localName) && TextUtils.isEmpty(remark)
                    && TextUtils.isEmpty(nickname)) {
                setName(uNumber);
            }
        }
    }

    public void setSearchNickName(boolean searchNickName) {
        this.searchNickName = searchNickName;
    }

    public String getPNumber() {
        if (pNumber == null)
            pNumber = "";
        return pNumber;
    }

    /**
     * Stores the number as normalised by CommonUtils. Only a local contact copies it to the
     * display number. An empty input clears pNumber but leaves the display number as it was.
     */
    public void setPNumber(String no) {
        if (TextUtils.isEmpty(no)) {
            pNumber = "";
        } else {
            // 规则化号码
            pNumber = CommonUtils.normalizePhoneNumber(no);
            if (type == TYPE_LOCAL) {
                setNumber(pNumber);
            }
        }
    }

    public void setSearchLocalName(boolean searchLocalName) {
        this.searchLocalName = searchLocalName;
    }

    public String getLocalName() {
        return localName;
    }

    /**
     * Spaces are removed before storing. For friend, phone and stranger contacts without a remark,
     * the display name is recomputed as local name, then nickname, then U number. A remark always
     * outranks the local name. The pinyin cache is rebuilt from the new value.
     */
    public void setLocalName(String strName) {
        if (strName == null) {
            strName = "";
        }
        strName = strName.replace(" ", "");

        localName = strName;
        if (TextUtils.isEmpty(remark)
                && (type == TYPE_FRIEND || type == TYPE_PHONE || type == TYPE_STRANGER)) {
            if (!TextUtils.isEmpty(localName)) {
                this.setName(localName);
            } else if (!TextUtils.isEmpty(nickname)) {
                this.setName(nickname);
            } else {
                this.setName(uNumber);
            }
        }
        localNamePinyin = PinyinUtils.joinSet(PinyinUtils
                .getPinyinVariants(localName));
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A non-empty remark becomes the display name for every type. An empty remark on friend, phone
     * or stranger contacts falls back to local name, nickname and U number. On other types an
     * empty remark sets the name to "", which getName later refills from the local name.
     */
    public void setRemark(String strRemark) {
        if (strRemark == null) {
            strRemark = "";
        }
        strRemark = strRemark.replace(" ", "");

        remark = strRemark;
        if (TextUtils.isEmpty(remark)
                && (type == TYPE_FRIEND || type == TYPE_PHONE || type == TYPE_STRANGER)) {
            if (!TextUtils.isEmpty(localName)) {
                this.setName(localName);
            } else if (!TextUtils.isEmpty(nickname)) {
                this.setName(nickname);
            } else {
                this.setName(uNumber);
            }
        } else {
            this.setName(remark);
        }
        remarkPinyin = PinyinUtils.joinSet(PinyinUtils
                .getPinyinVariants(remark));
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The display name is decided before the field is assigned. It changes only for friend, phone
     * and stranger contacts with neither a remark nor a local name, and an empty nickname yields
     * the U number.
     */
    public void setNickname(String nickName) {
        if (nickName == null) {
            nickName = "";
        }
        nickName = nickName.replace(" ", "");
        if (TextUtils.isEmpty(remark)
                && (type == TYPE_FRIEND || type == TYPE_PHONE || type == TYPE_STRANGER)
                && TextUtils.isEmpty(localName)) {

            if (TextUtils.isEmpty(nickName)) {
                this.setName(uNumber);
            } else {
                this.setName(nickName);
            }

        }
        nickname = nickName;

        nicknamePinyin = PinyinUtils.joinSet(PinyinUtils
                .getPinyinVariants(nickname));
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String strSign) {
        if (strSign == null) {
            strSign = "";
        }
        mood = strSign;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        if (photoUrl == null) {
            photoUrl = "";
        }

        this.photoUrl = photoUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Takes the first non-empty pinyin of local name, remark and nickname. Failing those, it
     * converts the name field directly, not getName, so this path never triggers the lazy name
     * fill.
     */
    public String getSearchKey() {
        String key = getLocalNamePinyin();

        if (TextUtils.isEmpty(key)) {
            key = getRemarkPinyin();
            if (TextUtils.isEmpty(key)) {
                key = getNicknamePinyin();

                if (TextUtils.isEmpty(key)) {
                    key = PinyinUtils.toPinyin(name);
                }
            }
        }

        return key;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Rebuilt whenever empty, so a contact without a local name recomputes it on every call. Never
     * returns null.
     */
    public String getLocalNamePinyin() {
        if (TextUtils.isEmpty(localNamePinyin)) {
            localNamePinyin = PinyinUtils.joinSet(PinyinUtils
                    .getPinyinVariants(localName));
        }

        if (localNamePinyin == null) {
            localNamePinyin = "";
        }

        return localNamePinyin;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getRemarkPinyin() {
        if (TextUtils.isEmpty(remarkPinyin)) {
            remarkPinyin = PinyinUtils.joinSet(PinyinUtils
                    .getPinyinVariants(remark));
        }

        if (remarkPinyin == null) {
            remarkPinyin = "";
        }

        return remarkPinyin;
    }

    public void setNativeRegion(String nativeRegion) {
        this.nativeRegion = nativeRegion;
    }

    public String getNicknamePinyin() {
        if (TextUtils.isEmpty(nicknamePinyin)) {
            nicknamePinyin = PinyinUtils.joinSet(PinyinUtils
                    .getPinyinVariants(nickname));
        }

        if (nicknamePinyin == null) {
            nicknamePinyin = "";
        }

        return nicknamePinyin;
    }

    /**
     * Empty or null ids are ignored, so once set, a photo id cannot be cleared through this
     * setter.
     */
    public void setPhotoId(String photoId) {
        if (!TextUtils.isEmpty(photoId)) {
            this.photoId = photoId;
        }
    }

    @Override
    public String toString() {
        return "UContact [nRawContactId=" + rawContactId + ", nType=" + type
                + ", strUid=" + uid + ", strName=" + name + ", strNumber="
                + number + ", strGender=" + gender + ", strBirthday="
                + birthday + ", bStar=" + star + ", strUNumber=" + uNumber
                + ", strPNumber=" + pNumber + ", strStarNumber=" + starNumber
                + ", strLocalName=" + localName + ", strRemark=" + remark
                + ", strNickname=" + nickname + ", strMood=" + mood
                + ", strPhotoURL=" + photoUrl + ", strPhotoID=" + photoId
                + ", updateTime=" + updateTime + ", strLocalNamePinyin="
                + localNamePinyin + ", strRemarkPinyin=" + remarkPinyin
                + ", strNicknamePinyin=" + nicknamePinyin + ", strCompany="
                + company + ", strSchool=" + school + ", strOccupation="
                + occupation + ", strNativeRegion=" + nativeRegion
                + ", strConstellation=" + constellation
                + ", strNamePinyinNum=" + namePinyinNum
                + ", strNameFirstSpellNum=" + nameFirstSpellNum
                + ", firstLetter=" + firstLetter + ", lastLetter=" + lastLetter
                + ", bMatch=" + match + ", bSaved=" + saved + ", bUpdate="
                + update + ", bNameUpdated=" + nameUpdated + ", bRegist="
                + registered + ", education="+education+ ", monthIncome="
                + monthIncome + ", feelingStatus=" + feelingStatus
                + ", selfTags=" + selfTags + ", otherTags=" + otherTags
                + ", interest=" + interest+ ", isLocalSaved=" + localSaved
                + ", lastRemindAddTime=" + lastRemindAddTime
                + ", bNoDisturbing=" + noDisturbing
                + ", msgTopTime=" + msgTopTime
                + ", authInfo="+authInfo
                + ", bSearchedNameFirstPinyin=" + searchedNameFirstPinyin
                + ", bSearchedNamePinyin=" + searchedNamePinyin
                + ", bSearchedUNum=" + searchedUNum + ", bSearchedPNum="
                + searchedPNum + ", bSearchRemark=" + searchRemark
                + ", bSearchNickName=" + searchNickName + ", bSearchLocalNameRe="
                + searchLocalName + "]";
    }

    public String getCompany() {
        return company;
    }

    public String getSchool() {
        return school;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getNativeRegion() {
        return nativeRegion;
    }

    /**
     * Converts each '&' reading of the search key to keypad digits, removes duplicates through a
     * Set and joins them again. It logs the pinyin and its digit form. An empty result is
     * recomputed on every call.
     */
    public String getNamePinyinNum() {
        if (TextUtils.isEmpty(namePinyinNum)) {
            String pinyin = getSearchKey();
            if (pinyin.contains("&")) {
                String[] temp2 = pinyin.split("&");
                Set<String> spells = new HashSet<>();
                for (String spell : temp2) {
                    spells.add(PinyinUtils.toKeypadDigits(spell));
                }

                namePinyinNum = PinyinUtils.joinSet(spells);
            } else {
                namePinyinNum = PinyinUtils.toKeypadDigits(pinyin);
            }
            AppLogger.info("UContact", "pingyin:"+pinyin+" pinyin Num:"+namePinyinNum);
        }
        return namePinyinNum;
    }

    /**
     * Like getNamePinyinNum, but converts the syllable initials of each reading instead of the
     * full pinyin. It works from a Set, so duplicate readings give one digit string.
     */
    public String getNameFirstSpellNum() {
        if (TextUtils.isEmpty(nameFirstSpellNum)) {
            String pinyin = getSearchKey();
            if (pinyin.contains("&")) {
                String[] pinyinArray = pinyin.split("&");
                Set<String> initials = PinyinUtils.toInitials(splitToSet(pinyinArray));
                Set<String> spells = new HashSet<>();
                if (!initials.isEmpty() && initials != null) {
                    for (String initial : initials) {
                        spells.add(PinyinUtils.toKeypadDigits(initial));
                    }

                    nameFirstSpellNum = PinyinUtils.joinSet(spells);
                }
            } else {
                String initials = PinyinUtils.getInitials(pinyin);
                nameFirstSpellNum = PinyinUtils.toKeypadDigits(initials);
            }
        }
        return nameFirstSpellNum;
    }

    /**
     * The key is not checked. Any contact with a U number contains an empty key.
     */
    public boolean containsUNumber(String key) {
        return hasUNumber() && uNumber.contains(key);
    }

    public boolean containsPNumber(String key) {
        return hasPNumber() && pNumber.contains(key);
    }

    public boolean matchesPNumber(String key) {
        boolean localMatch = !TextUtils.isEmpty(key) && hasPNumber();
        if (localMatch) {
            localMatch = CommonUtils.isSameNumber(pNumber, key);
        }

        return localMatch;
    }

    public boolean matchesNumber(String key) {
        return matchesUNumber(key) || matchesPNumber(key);
    }

    /**
     * Returns true when the trimmed key is in the phone number, for local or matched contacts
     * only, or in any non-null U number. An all-space key trims to "" and so matches whenever
     * either number is present.
     */
    public boolean containsNumber(String key) {
        boolean localMatch = !TextUtils.isEmpty(key);
        if (localMatch) {
            if (hasPNumber() && pNumber.contains(key.trim())) {
            } else if (uNumber != null && uNumber.contains(key.trim())) {
            } else {
                localMatch = false;
            }
        }

        return localMatch;
    }
}
