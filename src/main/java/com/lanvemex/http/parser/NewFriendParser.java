/*
 * Turns a JSON friend-request reply into a NewFriendResult holding one ConversationMessage for
 * each non-null entry of the item array. Each field that is present is copied through a message
 * setter, and the request type plus an optional status decide the message index. A reply without
 * result, or without item, comes back with no item list, and each outcome is logged.
 */
package com.lanvemex.http.parser;

import com.lanvemex.common.AppLogger;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.NewFriendResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFriendParser implements Parser {

    @Override
    public BaseResult parse(String jsonString) throws Exception {
        AppLogger.info("parser", "NewFriendParser-->已经执行");

        NewFriendResult newFriendResult = new NewFriendResult();

        // Malformed JSON throws from this constructor and leaves parse as an exception.
        JSONObject rootJson = new JSONObject(jsonString);
        // A missing or null result ends parsing early, so the returned object has neither a code
        // nor items.
        if (!rootJson.isNull("result")) {
            int code = rootJson.getInt("result");
            newFriendResult.setResult(code);
        } else {
            AppLogger.info("parser", "newFriendResult:" + newFriendResult);
            return newFriendResult;
        }

        if (rootJson.isNull("item")) {
            AppLogger.info("parser", "newFriendResult:" + newFriendResult);
            return newFriendResult;
        }

        JSONArray jsonArray = rootJson.getJSONArray("item");
        List<ConversationMessage> list = new ArrayList<ConversationMessage>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Null slots in the array are skipped, not turned into empty messages.
            if (jsonArray.isNull(i)) {
                continue;
            }

            ConversationMessage message = new ConversationMessage();
            JSONObject object = jsonArray.getJSONObject(i);

            if (!object.isNull("msgid")) {
                message.setTitle(object.getString("msgid"));
            }
            if (!object.isNull("uid")) {
                message.setUid(object.getString("uid"));
            }
            if (!object.isNull("phone")) {
                message.setPNumber(object.getString("phone"));
            }
            if (!object.isNull("number")) {
                message.setUNumber(object.getString("number"));
            }
            if (!object.isNull("nickname")) {
                message.setNickname(object.getString("nickname"));
            }
            if (!object.isNull("avatar")) {
                message.setPhotoId(object.getString("avatar"));
            }
            if (!object.isNull("verifyInfo")) {
                message.setAuthor(object.getString("verifyInfo"));
            }
            if (!object.isNull("noteName")) {
                message.setTag(object.getString("noteName"));
            }
            if (!object.isNull("channel")) {
                message.setNote(object.getString("channel"));
            }
            if (!object.isNull("createtime")) {
                message.setTimestamp(object.getLong("createtime"));
            }
            // An absent type is treated as 2 below, the same as an explicit 2.
            int type;
            if (!object.isNull("type")) {
                type = object.getInt("type");
            } else {
                type = 2;
            }
            if (!object.isNull("status")) {
                message.setIndex(object.getInt("status"));
            }
            // This mapping runs after status and overwrites it: types 2, 3 and 4 give index 1, 2
            // and 7, so status survives only for other types. Example: no type and status 5 gives
            // type 2 and index 1, while type 1 with status 5 keeps index 5.
            if (type == 2) {
                message.setIndex(1);
            } else if (type == 4) {
                message.setIndex(7);
            } else if (type == 3) {
                message.setIndex(2);
            }

            list.add(message);
        }
        newFriendResult.setItem(list);
        AppLogger.info("parser", "newFriendResult:" + newFriendResult);
        return newFriendResult;
    }

}
