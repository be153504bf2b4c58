/*
 * Fills an OpUserInfoResult from a JSON reply in stages and returns as soon as a stage has nothing
 * more. It returns null for empty input or no result field, and the bare result when the code is
 * not valid or item is absent or empty. Otherwise it returns the result with a contact list. Each
 * array element becomes one contact, and its authinfo object, when present, is decoded into flags
 * only for the keys it actually carries.
 */
package com.lanvemex.http.parser;

import android.text.TextUtils;

import com.lanvemex.contact2.AuthInfo2;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.OpUserInfoResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses user info JSON into stranger-type UContact entries, with their authinfo flags when given.
 */
public class OpUserInfoParser implements Parser {

    /**
     * Replaced at the start of each parse that gets past the empty check, so it holds only the
     * latest reply.
     */
    private OpUserInfoResult result;

    public OpUserInfoParser() {
    }

    @Override
    public BaseResult parse(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        result = new OpUserInfoResult();

        JSONObject rootJson = new JSONObject(jsonString);
        if (rootJson == null || rootJson.isNull("result")) {
            return null;
        }

        int code = rootJson.getInt("result");
        result.setResult(code);
        // isValid on the code decides whether items are read at all; an error code returns the
        // result carrying only that code.
        if (!result.isValid()) {
            return result;
        }

        if (rootJson.isNull("item")) {
            return result;
        }
        JSONArray jsonArray = rootJson.getJSONArray("item");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return result;
        }

        List<UContact> list = new ArrayList<UContact>(2);
        for (int i = 0; i < jsonArray.length(); i++) {
            UContact contact = new UContact(UContact.TYPE_STRANGER);
            AuthInfo2 authInfo = new AuthInfo2();

            // getJSONObject throws on a null or non-object element, which ends the whole parse
            // with an exception.
            JSONObject object = jsonArray.getJSONObject(i);
            if (!object.isNull("uid")) {
                contact.setUid(object.getString("uid"));
            }
            if (!object.isNull("nickname")) {
                contact.setNickname(object.getString("nickname"));
            }
            if (!object.isNull("avatar")) {
                contact.setPhotoId(object.getString("avatar"));
            }
            if (!object.isNull("desc")) {
                contact.setMood(object.getString("desc"));
            }
            if (!object.isNull("number")) {
                String number = object.getString("number");
                contact.setUNumber(number);
                contact.setNumber(number);
            }

            if (!object.isNull("authinfo")) {
                JSONObject object2 = object.getJSONObject("authinfo");
                if (!object2.isNull("send")) {
                    // Each flag is true only for the integer 1, so 0, 2 or -1 all give false;
                    // absent keys leave the AuthInfo2 default untouched.
                    authInfo.setSend(object2.getInt("send") == 1);
                }
                if (!object2.isNull("receive")) {
                    authInfo.setReceive(object2.getInt("receive") == 1);
                }
                if (!object2.isNull("call")) {
                    authInfo.setCall(object2.getInt("call") == 1);
                }
                if (!object2.isNull("menu")) {
                    authInfo.setMenu(object2.getInt("menu") == 1);
                }
                if (!object2.isNull("certificate")) {
                    authInfo.setCertificate(object2.getInt("certificate") == 1);
                }
                if (!object2.isNull("asFriend")) {
                    authInfo.setAsFriend(object2.getInt("asFriend") == 1);
                }
                if (!object2.isNull("develop")) {
                    authInfo.setDevelop(object2.getInt("develop") == 1);
                }
                if (!object2.isNull("relateUsers")) {
                    authInfo.setRelateUsers(object2.getInt("relateUsers") == 1);
                }
                if (!object2.isNull("status")) {
                    // status is kept as the raw int and updateTime as a long, unlike the boolean
                    // flags above.
                    authInfo.setStatus(object2.getInt("status"));
                }
                if (!object2.isNull("updateTime")) {
                    authInfo.setUpdateTime(object2.getLong("updateTime"));
                }
                // Attached only when authinfo is present, so contacts without it keep whatever
                // auth info UContact starts with.
                contact.setAuthInfo(authInfo);
            }
            list.add(contact);
        }
        result.setContacts(list);
        return result;
    }

}
