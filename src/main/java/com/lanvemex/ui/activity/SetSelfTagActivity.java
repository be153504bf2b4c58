/*
 * Lets the user pick up to three personal tags and returns them to the caller. Saved tags come
 * from a pipe-separated preference and fill the upper layout, with placeholder slots padding it to
 * three. The full tag list is requested over HTTP under the request key "req_tag_tags", and
 * initTitleBar builds the lower layout from allTags. Click listeners built with this activity and
 * a tag view handle selecting, removing and clearing; hasReachedLimit, refreshTags and
 * refreshLastTag are package-visible alongside them. The done button rebuilds the list from the
 * slot texts and returns it with result code 8 under "listCD".
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SetSelfTagActivity extends TitleBaseActivity implements View.OnClickListener {
  /**
   * Shows the selected-count text built from R.string.selftag_selected_count.
   */
  TextView countView;
  List<String> allTags = new ArrayList<String>();
  /**
   * Mirrors the filled slots in order: entry i is shown in child i of selectedTagsLayout.
   */
  ArrayList<String> selectedTags = new ArrayList<String>();
  ArrayList<String> displayedTags = new ArrayList<String>();
  private FlowLayout selectedTagsLayout;
  private FlowLayout allTagsLayout;
  /**
   * Filled once by loadSavedTags and then copied into selectedTags by setupSelectedTags.
   */
  private List<String> savedTags = new ArrayList<String>();



  /**
   * 重置标签显示
   * 
   * @param layout
   */
  private void resetTagView(View layout) {
    // Turns a slot back into a placeholder: the text becomes the eleven-space blank that onClick
    // skips, and the delete icon is hidden.
    TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
    ImageView delView = (ImageView) layout.findViewById(R.id.iv_selftag_delete);
    decView.setText("           ");
    delView.setVisibility(View.GONE);
  }

  /**
   * 标签是否达到上限
   * 
   * @param lsittag
   * @return true：标签已达上限 false：未达到上限
   */
  boolean hasReachedLimit(List<String> lsittag) {
    // Three is the maximum tag count; for example two tags gives false and three gives true.
    return lsittag.size() >= 3;
  }

  /**
   * 显示已选的标签
   * 
   * @param tagPosition
   */
  private void bindSelectedTag(int tagPosition) {
    // Assumes the slot child at tagPosition exists, which the three-slot layout keeps for
    // positions 0 to 2.
    View layout = selectedTagsLayout.getChildAt(tagPosition);
    TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
    ImageView delView = (ImageView) layout.findViewById(R.id.iv_selftag_delete);
    decView.setText(selectedTags.get(tagPosition));
    delView.setVisibility(View.VISIBLE);
  }

  /**
   * 添加空标签布局
   * 
   * @param size
   */
  private void addPlaceholders(int size) {
    // Pads the selected layout to three slots: 2 tags add one slot at index 2, 1 tag adds slots at
    // 1 and 2, 0 tags appends three. Three or more tags add none.
    switch (size) {
      case 2:
        for (int i = 0; i < 1; i++) {
          View layout = createPlaceholderView();
          selectedTagsLayout.addView(layout, 2 + i);
        }
        break;
      case 1:
        for (int i = 0; i < 2; i++) {
          View layout = createPlaceholderView();
          selectedTagsLayout.addView(layout, i + 1);
        }
        break;
      case 0:
        for (int i = 0; i < 3; i++) {
          View layout = createPlaceholderView();
          selectedTagsLayout.addView(layout);
        }
        break;
    }
  }

  private void loadSavedTags() {
    String hasTags = PreferencesUtil.getSelfTags();
    String[] tags;
    // The split regex escapes the pipe because a bare pipe is a regex operator; "a|b|c" gives
    // three tags, and trailing empty pieces are dropped by split.
    if (hasTags != null && !TextUtils.isEmpty(hasTags)) {
      tags = hasTags.split("\\|");
      // Appends without clearing, so repeated calls would duplicate tags.
      if (tags != null && tags.length > 0)
        for (int i = 0; i < tags.length; i++)
          savedTags.add(tags[i]);
    }
  }

  private void requestTags() {
    // 请求所有标签
    HttpApi.getTagNames(new SelfTagResultCallback(this), "req_tag_tags");
  }

  private void setupSelectedTags() {
    // Clears old views, but selectedTags is only appended to, so this relies on being called once
    // per screen.
    selectedTagsLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(this);
    for (int i = 0; i < savedTags.size(); i++) {
      View layout = inflater.inflate(R.layout.layout_selftag_item, selectedTagsLayout, false);
      TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
      ImageView delView = (ImageView) layout.findViewById(R.id.iv_selftag_delete);
      decView.setText(savedTags.get(i));
      delView.setVisibility(View.VISIBLE);
      decView.setOnClickListener(new SelfTagRemoveClickListener(this, decView));
      selectedTags.add(savedTags.get(i));
      selectedTagsLayout.addView(layout);
    }

    String countString = getString(R.string.selftag_selected_count);
    // Replaces the "{0}" placeholder with the count; two saved tags gives "2".
    countView.setText(countString.replace("{0}", selectedTags.size() + ""));
    addPlaceholders(selectedTags.size()); // 添加空标签布局
  }


  /**
   * 刷新已选标签显示
   */
  final void refreshTags() {

    // First blanks every slot, then rebinds the first selectedTags.size() slots, so later tags
    // shift forward. For example, after removing b from [a,b,c] the slots read a, c, blank.
    int tagCount = selectedTagsLayout.getChildCount();
    for (int i = 0; i < tagCount; i++) {
      resetTagView(selectedTagsLayout.getChildAt(i));
    }
    for (int i = 0; i < selectedTags.size(); i++) {
      bindSelectedTag(i);

    }
  }

  /**
   * 刷新已选标签最后的标签显示
   */
  final void refreshLastTag() {
    // Binds only slot size-1, the newest tag; a size of 0 or above 3 changes nothing.
    int size = selectedTags.size();

    switch (size) {
      case 3:
        bindSelectedTag(2);
        break;
      case 2:
        bindSelectedTag(1);
        break;
      case 1:
        bindSelectedTag(0);
        break;

    }
  }

  private View createPlaceholderView() {
    // Inflated with allTagsLayout only as the parent for layout params; it is not attached there,
    // and callers add it to selectedTagsLayout.
    View layout =
        LayoutInflater.from(this).inflate(R.layout.layout_selftag_item, allTagsLayout, false);
    TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
    ImageView delView = (ImageView) layout.findViewById(R.id.iv_selftag_delete);
    delView.setVisibility(View.GONE);
    // Must match the blank string that onClick and resetTagView use to mark an empty slot.
    decView.setText("           ");
    decView.setOnClickListener(new SelfTagClearClickListener(this, decView));
    return layout;

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_set_selftags;
  }

  @Override
  public void onEvent(Object param1, int arg0, Object param2) {

  }

  @Override
  protected void initViews() {
    setTitleBarVisible(true);
    titleText.setText(R.string.personal_info_mark);
    leftButton.setVisibility(View.VISIBLE);
    rightText.setVisibility(View.VISIBLE);
    rightText.setText(R.string.done);
    rightText.setOnClickListener(this);
    // Views are looked up before loadSavedTags and setupSelectedTags, which write into them; the
    // request comes last.
    selectedTagsLayout = (FlowLayout) findViewById(R.id.gv_self_tags);
    allTagsLayout = (FlowLayout) findViewById(R.id.gv_self_tags_all);
    countView = (TextView) findViewById(R.id.tv_selftag_count);
    loadSavedTags();
    setupSelectedTags();
    requestTags();


  }

  @Override
  public void registerEvents() {}

  @Override
  public void unregisterEvents() {}


  /**
   * Rebuilds the lower layout only when allTags has entries; an empty list leaves the current
   * views in place.
   */
  public void initTitleBar() {
    if (allTags != null && allTags.size() > 0) {
      allTagsLayout.removeAllViews();
      LayoutInflater inflater = LayoutInflater.from(this);
      for (int i = 0; i < allTags.size(); i++) {
        View layout = inflater.inflate(R.layout.layout_selftag_item, allTagsLayout, false);
        TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
        ImageView delView = (ImageView) layout.findViewById(R.id.iv_selftag_delete);
        decView.setText(allTags.get(i));
        delView.setVisibility(View.GONE);
        decView.setOnClickListener(new SelfTagSelectClickListener(this, decView));
        // Records each shown tag in displayedTags in the same order as its view in allTagsLayout.
        displayedTags.add(allTags.get(i));
        allTagsLayout.addView(layout);
      }
    }
  }

  /**
   * 点击事件监听
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_title_right: {
        // The result is rebuilt from the slot texts rather than the in-memory list, skipping blank
        // placeholders.
        selectedTags.clear();
        Intent intent = new Intent();
        int tagCount = selectedTagsLayout.getChildCount();
        for (int i = 0; i < tagCount; i++) {
          View layout = selectedTagsLayout.getChildAt(i);
          TextView decView = (TextView) layout.findViewById(R.id.tv_selftag_dec);
          String dec = decView.getText().toString();
          if (!dec.equals("           ")) {
            selectedTags.add(dec);
          }
        }
        intent.putStringArrayListExtra("listCD", selectedTags);
        // Result code 8 and the "listCD" key are what the caller reads back.
        setResult(8, intent);
        finish();
        break;
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cancels the pending request by the same key requestTags used.
    HttpApi.cancelRequest("req_tag_tags");
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back finishes without setResult, so the caller gets the default cancelled result and no
      // "listCD" list.
      this.finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
