/*
 * Lets the user pick an occupation from a list fetched over HTTP. initViews binds the item-click
 * listener and then calls HttpApi.getOccupations with an OccupationCallback built around this
 * activity. The selection is held in occupationId and occupationContent. initTitleBar returns the
 * content to the caller with result code 2, dispatches event 501 to store the id, and finishes.
 * onDestroy cancels both request tags.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.bean.Occupation;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.OccupationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OccupationActivity extends TitleBaseActivity {
    ListView occupationListView;
    OccupationAdapter occupationAdapter;
    /**
     * These package-private fields can be read and written by the helper callback and listener
     * classes in this package that are given this activity.
     */
    List<Occupation> occupations = new ArrayList<Occupation>();

    /**
     * Holds the current selection: an id of 0 or below means nothing is sent to the server, and a
     * null content is sent back as "".
     */
    int occupationId;
    String occupationContent;
    private ImageView backButton;
    private TextView doneView;
    /**
     * These tags identify HTTP requests so onDestroy can cancel them; a request must use the same
     * string to be cancelled.
     */
    private final String occupationTag = "req_tag_occupation";
    private final String updateOccupationTag = "req_tag_update_occup";

    private void updateOccupation(int occupationIndex) {
        // Only positive ids are sent. For example, an id of 3 becomes {"occupation": "3"} and is
        // dispatched as event 501.
        if (occupationIndex > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("occupation", String.valueOf(occupationIndex));
            UCore.getInstance().dispatchEvent(501, params);
        }
    }

    final void initTitleBar() {
        Intent intent = new Intent();
        // The caller always gets a string extra, never null, under "occupation_sontent".
        if (occupationContent == null) {
            occupationContent = "";
        }
        intent.putExtra("occupation_sontent", occupationContent);
        // The result is set before finish so it reaches the caller; the server update is
        // dispatched separately and does not delay closing.
        setResult(2, intent);
        updateOccupation(occupationId);
        finish();
    }

    private void loadOccupations() {
        HttpApi.getOccupations(new OccupationCallback(this), occupationTag);
    }

    private void bindListeners() {
        occupationListView.setOnItemClickListener(new OccupationItemClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_occupation;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        occupationListView = (ListView) findViewById(R.id.activity_myoccupation_lv);
        backButton = (ImageView) findViewById(R.id.activity_myoccupation_btn_title_left);
        doneView = (TextView) findViewById(R.id.activity_occupation_tv_done);
        // The done view starts hidden; its click handler is still attached below.
        doneView.setVisibility(View.INVISIBLE);
        bindListeners();
        // Loading starts only after the item listener is bound in the line above.
        loadOccupations();
        backButton.setOnClickListener(new OccupationCloseListener(this));
        doneView.setOnClickListener(new OccupationSaveListener(this));
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void onResult(Object sender, int eventID, Object value) {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending requests under both tags before the activity is torn down.
        HttpApi.removeRequest(occupationTag);
        HttpApi.removeRequest(updateOccupationTag);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes without setting a result or dispatching an update.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
