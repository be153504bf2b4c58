/*
 * Menu message body: a list of MenuItem2 entries plus a style code. toJson maps style 0 to 3 to
 * "group", "top", "left" and "bottom" and writes the items as an array. fromJson maps the strings
 * back, builds a fresh list, and replaces both fields only when the whole parse succeeds.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuBody extends MsgBody {
    /**
     * Null until fromJson succeeds; this class has no setter for it.
     */
    private List<MenuItem2> items;
    private int style;

    @Override
    public String toJson() {
        // A null or empty list produces null instead of a JSON object.
        if (items != null && items.size() > 0) {
            try {
                JSONArray array = new JSONArray();
                for (MenuItem2 item : items) {
                    JSONObject object = new JSONObject();
                    object.put("title", item.title);
                    object.put("text", item.text);
                    object.put("pic_url", item.picUrl);
                    object.put("link", item.link);
                    object.put("jump", item.jump);
                    array.put(object);
                }
                JSONObject json = new JSONObject();
                json.put("items", array);
                String styleString;
                switch (style) {
                    case 0:
                        styleString = "group";
                        break;
                    case 1:
                        styleString = "top";
                        break;
                    case 2:
                        styleString = "left";
                        break;
                    case 3:
                        styleString = "bottom";
                        break;
                    // Any other code is written as "bottom", so a style of 7 goes out as "bottom"
                    // and reads back as 3.
                    default:
                        styleString = "bottom";
                        break;
                }
                json.put("style", styleString);
                return json.toString();
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }
        }
        return null;
    }

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String string = object.getString("style");
                // "bottom" and any unrecognized string both map to 3; for example, "right" becomes
                // 3.
                int s = "group".equals(string) ? 0 : "left".equals(string) ? 2 : "top".equals(string) ? 1 : 3;
                JSONArray array = object.getJSONArray("items");
                // Items go into a local list, and style and items are assigned only after the loop
                // ends. A missing key or a bad element therefore leaves the previous menu in
                // place.
                List<MenuItem2> itemList = new ArrayList<MenuItem2>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element makes this cast throw ClassCastException, which the
                    // catch below logs.
                    JSONObject o = (JSONObject) array.get(i);
                    MenuItem2 item = new MenuItem2();
                    item.title = o.getString("title");
                    item.text = o.getString("text");
                    item.picUrl = o.getString("pic_url");
                    item.link = o.getString("link");
                    item.jump = o.getString("jump");
                    itemList.add(item);
                }
                style = s;
                items = itemList;
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes the caller makes affect this body.
     */
    public List<MenuItem2> getItems() {
        return items;
    }

    public int getStyle() {
        return style;
    }
}
