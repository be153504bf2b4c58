/*
 * Runs the region picker. initViews hides the title bar, binds the back image and requests every
 * region through HttpApi with RegionsLoadCallback under a tag that onDestroy cancels. splitRegions
 * sorts the loaded regionList into level-1 and level-2 lists, and bindItemClick attaches
 * RegionItemClickListener to the list. When a child screen returns result code 1 with a
 * second-level name, returnResult sets result code 3 with the "first_level_return" extra. It then
 * dispatches event 501 with the matching region id and finishes.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.bean.AllRegions;
import com.lanvemex.common.AppLogger;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.RegionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择界面
 */
public class RegionActivity extends TitleBaseActivity {
	ListView regionListView;
	RegionAdapter regionAdapter;
	List<AllRegions> regionList;
	List<AllRegions> firstLevelRegions = new ArrayList<AllRegions>();
	List<AllRegions> secondLevelRegions = new ArrayList<AllRegions>();
	List<String> firstLevelNames = new ArrayList<String>();
	private ArrayList<String> secondLevelNames = new ArrayList<String>();
	ArrayList<String> regionNames = new ArrayList<String>();

    private ImageView backButton;

	String firstLevelName;
	private String secondLevelName;

    private void requestRegions() {
		HttpApi.getAllRegions(new RegionsLoadCallback(this), "req_tag_all_region");
	}

	/**
	 * Appends without clearing, so each call adds every entry again. Null entries and levels other
	 * than 1 and 2 are ignored.
	 */
	final void splitRegions() {
		if (regionList != null && regionList.size() > 0) {
			for (AllRegions areas : regionList) {
				if (areas != null) {
					if (areas.getLevel() == 1) {
                        firstLevelNames.add(areas.getName());
						firstLevelRegions.add(areas);
					} else if (areas.getLevel() == 2) {
						secondLevelNames.add(areas.getName());
						secondLevelRegions.add(areas);
					}
				}
			}
		}
	}

	final void bindItemClick() {
		regionListView.setOnItemClickListener(new RegionItemClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_region;
	}

	@Override
	public void onEvent(Object context, int eventId, Object data) {
	}

	@Override
	protected void initViews() {
        setTitleBarVisible(false);
		regionListView = (ListView) findViewById(R.id.activity_region_lv);
        backButton = (ImageView) findViewById(R.id.activity_region_btn_title_left);
        backButton.setOnClickListener(backClickListener);
        requestRegions();
    }

	@Override
	public void registerObserver() {

	}

	@Override
	public void unregisterObserver() {

	}

	/**
	 * A non-empty second-level name takes priority over the first-level name. Names must match
	 * exactly, and if a name repeats, the last matching entry's id wins. The method returns 0 when
	 * no name is set or nothing matches.
	 */
	public long getRegionId() {
		long id = 0;
		if (!TextUtils.isEmpty(secondLevelName)) {
			for (int i = 0; i < secondLevelRegions.size(); i++) {
				if (secondLevelName.equals(secondLevelRegions.get(i).getName())) {
					id = secondLevelRegions.get(i).getId();
				}
			}
		} else if (!TextUtils.isEmpty(firstLevelName)) {
			for (int i = 0; i < firstLevelRegions.size(); i++) {
				if (firstLevelName.equals(firstLevelRegions.get(i).getName())) {
					id = firstLevelRegions.get(i).getId();
				}
			}
		}
		return id;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.info("tag", "reqId:" + requestCode + ",resultid:"
				+ resultCode + "data is null:" + (data == null));
		super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled. It needs data with extras, and an empty second-level name
        // returns nothing.
        if (resultCode == 1) {
            if (data != null) {
                secondLevelName = data.getExtras().getString("second_level_return");
                if (!TextUtils.isEmpty(secondLevelName)) {
                    returnResult();
                }
            }
        }

	}

	/**
	 * With first "A" and second "B" the extra is "A|B". With only a first name it is "A", and with
	 * neither it is an empty string.
	 */
	final void returnResult() {
        Intent intent = new Intent();
        // 传递级联和非级联结果
        if(!TextUtils.isEmpty(secondLevelName)) {
            intent.putExtra("first_level_return", firstLevelName + "|" + secondLevelName);
        }else if(!TextUtils.isEmpty(firstLevelName)) {
            intent.putExtra("first_level_return", firstLevelName);
        }else {
            intent.putExtra("first_level_return", "");
        }
        setResult(3, intent);

        reportRegionId();

        finish();
	}

    /**
     * 分发地区id更新事件
     */
    private void reportRegionId() {
        long regionId = getRegionId();
        AppLogger.info("RegionActivity", "id:" + regionId +",region:"+ secondLevelName);

        // Id 0 means no match, so no update event is sent.
        if (regionId != 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("native_region", regionId + "");
            UCore.getInstance().dispatchEvent(501, params);
        }

    }

    @Override
	protected void onDestroy() {
		// Cancels pending HttpApi requests by their tags before the activity goes away.
		HttpApi.removeRequest("req_tag_all_region");
        HttpApi.removeRequest("req_tag_update_region");
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Field initializer: the listener is created with this activity and is in place before
     * initViews binds it.
     */
    View.OnClickListener backClickListener = new RegionBackClickListener(this);

}
