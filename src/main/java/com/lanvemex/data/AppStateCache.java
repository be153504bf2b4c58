/*
 * Keeps recommendation items in a map keyed by recommend key and writes each one through to
 * DatabaseHelper. putState updates both the map and the database, while reload pulls stored items
 * back into the map. isEnabled answers from the map alone, so it sees stored items only after
 * reload or putState. Instance methods lock on the singleton.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.contact2.RecommendItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppStateCache {

    private static AppStateCache instance;

    private Map<String, RecommendItem2> stateMap = new HashMap<String, RecommendItem2>(5);

    private DatabaseHelper store;

    private AppStateCache() {
        store = DatabaseHelper.getInstance();
    }

    public static synchronized AppStateCache getInstance() {
        if (instance == null) {
            instance = new AppStateCache();
        }
        return instance;
    }

    public synchronized void putState(RecommendItem2 item) {
        if (item != null) {
            String key = item.getRecommendKey();
            if (!TextUtils.isEmpty(key)) {
                stateMap.put(key, item);
                store.saveRecommendItem(item);
            }
        }
    }

    public synchronized boolean isEnabled(String key) {
        RecommendItem2 item = stateMap.get(key);
        // Unknown keys count as disabled, as do expired items.
        return item != null ? !item.isExpired() : false;
    }

    public synchronized void reload() {
        ArrayList<RecommendItem2> list = store.getRecommendItems();
        if (list != null && list.size() > 0) {
            for (RecommendItem2 item : list) {
                stateMap.put(item.getRecommendKey(), item);
            }
        } else {
            // An empty or null result from the store empties the map. A non-empty result is merged
            // over the existing entries.
            stateMap.clear();
        }
    }
}
