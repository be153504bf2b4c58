/*
 * Turns a JSON item object whose keys are numeric type codes into a map from each code to
 * host:port strings, stored on a SlaveDomainResult. The result code is copied when present, and
 * empty input gives null.
 */
package com.lanvemex.http.parser;

import android.text.TextUtils;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.SlaveDomainResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlaveDomainParser implements Parser {

    private SlaveDomainResult result;

    @Override
    public BaseResult parse(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        result = new SlaveDomainResult();

        JSONObject rootObject = new JSONObject(jsonString);
        if (!rootObject.isNull("result")) {
            result.setResult(rootObject.getInt("result"));
        }

        if (rootObject.isNull("item")) {
            return result;
        }

        JSONObject object = rootObject.getJSONObject("item");
        HashMap<Integer, ArrayList<String>> hostsMaps = new HashMap<Integer, ArrayList<String>>(11);
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            // Every value under item must be an array of objects; anything else throws from
            // getJSONArray or getJSONObject.
            final JSONArray array = object.getJSONArray(key);
            final int size = array.length();
            ArrayList<String> mList = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                JSONObject subObject = array.getJSONObject(i);
                String host = "";
                String port = "";
                if (!subObject.isNull("host")) {
                    host = subObject.getString("host");
                }
                if (!subObject.isNull("port")) {
                    port = subObject.getString("port");
                }
                // Entries lacking a host or a port are dropped, so a list can end up empty.
                // Example: [{host a, port 80}, {host b}] yields [a:80].
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                    mList.add(host.concat(":").concat(port));
                }
            }
            // Keys go through parseIntSafe, and two keys that parse to the same int share one map
            // slot, with the later list replacing the earlier.
            int type = CommonUtils.parseIntSafe(key);
            hostsMaps.put(type, mList);
        }
        result.setHostsMaps(hostsMaps);
        return result;
    }

}
