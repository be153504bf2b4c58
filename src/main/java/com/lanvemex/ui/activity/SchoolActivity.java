/*
 * Lets the user type or pick a school name and sends it back to the screen that opened this one.
 * initViews finds the views and loads the school list from SchoolDatabase. loadSchoolNames then
 * fills the field from the saved preference, copies each school's note into schoolNames and
 * attaches a text watcher. filter rebuilds filteredSchools from schoolNames by substring match,
 * and bindItemClick attaches the item listener only when that list has entries. finishWithResult
 * returns schoolContent with result code 4. The click, watcher, keyboard and item-click handlers
 * are separate classes, and each is built with this activity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.SchoolDatabase;
import com.lanvemex.contact2.NoteHolder;
import com.lanvemex.ui.adapter.SchoolAdapter;

import java.util.ArrayList;

public class SchoolActivity extends TitleBaseActivity {
	EditText editText;
	ImageView clearIcon;
	ListView listView;
	private ImageView backButton;
	TextView doneView;
	/**
	 * Value handed back by finishWithResult; it starts as the saved preference value and is sent
	 * as an empty string if it is still null.
	 */
	String schoolContent;
	/**
	 * Plain names copied from schools; filter searches this list.
	 */
	private ArrayList<String> schoolNames = new ArrayList<String>();
	private ArrayList<NoteHolder> schools = new ArrayList<NoteHolder>();
	/**
	 * Matches from the latest filter call. Each call clears it first, so it only holds results for
	 * one query.
	 */
	ArrayList<String> filteredSchools = new ArrayList<String>();
	SchoolAdapter adapter;
	InputMethodManager inputMethodManager;
	
	/**
	 * One handler shared by the back, clear and done views, wired in bindClickListeners.
	 */
	View.OnClickListener clickListener = new SchoolClickListener(this);

	/**
	 * Keeps, in list order, each non-empty name that contains s as a case-sensitive substring. For
	 * example, with "North High" and "South Park", the query "High" leaves only "North High". An
	 * empty query matches every non-empty name. An empty schoolNames leaves the result empty.
	 */
	void filter(CharSequence s) {
		filteredSchools.clear();
		AppLogger.info("tag", "list:" + schoolNames);
		if (schoolNames == null || schoolNames.size() <= 0) {
			return;
		}
		for (String note : schoolNames) {
			if (!TextUtils.isEmpty(note)) {
				if (note.contains(s))
					filteredSchools.add(note);
			}
		}
	}

	private void initTitleBar() {
		// Focus is set first so that the keyboard, shown 300 ms later,
		// attaches to this field.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.postDelayed(new SchoolShowKeyboardTask(this), 300);
	}

	/**
	 * Does nothing when the window has no decor view yet, because peekDecorView does not create
	 * one.
	 */
	final void hideKeyboard() {
		final View view = getWindow().peekDecorView();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(clickListener);
		clearIcon.setOnClickListener(clickListener);
		doneView.setOnClickListener(clickListener);
	}

	/**
	 * Moves the cursor to the end of the restored text and shows the clear icon only when that
	 * text is not blank after trimming.
	 */
	private void loadSchoolNames() {
		schoolContent = PreferencesUtil.getSchool();
		if (!TextUtils.isEmpty(schoolContent)) {
			editText.setText(schoolContent);
			if (editText.getText() instanceof Spannable) {
				Selection.setSelection(editText.getText(), editText.getText().toString().length());
			}
			if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
				clearIcon.setVisibility(View.VISIBLE);
			} else {
				clearIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (schools != null && schools.size() > 0) {
			// Each note is added in database order, even a null or empty one; filter skips those.
			for (NoteHolder school : schools) {
				schoolNames.add(school.getNote());
			}
		}

		if (schoolNames != null) {
			editText.addTextChangedListener(new SchoolTextWatcher(this));
		}
	}

	/**
	 * While there are no matches, the list gets no item listener, so taps on it do nothing until a
	 * filter produces results.
	 */
	final void bindItemClick() {
		if (filteredSchools == null || filteredSchools.size() == 0) {
			return;
		}
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
	}

	final void finishWithResult() {
		if (schoolContent == null) {
			schoolContent = "";
		}
		Intent intent = new Intent();
		intent.putExtra("school_content_return", schoolContent);
		setResult(4, intent);
		finish();
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(false);
		editText = (EditText) findViewById(R.id.activity_school_et);
		clearIcon = (ImageView) findViewById(R.id.activity_school_icon_clear);
		listView = (ListView) findViewById(R.id.activity_school_lv);

		backButton = (ImageView) findViewById(R.id.activity_school_btn_title_left);

		doneView = (TextView) findViewById(R.id.activity_school_tv_done);
		
		// This must run before loadSchoolNames, which copies the names out of schools.
		schools = SchoolDatabase.getInstance().getSchools();

		loadSchoolNames();
		bindClickListeners();
		initTitleBar();
	}

	/**
	 * Back finishes the activity directly and does not go through finishWithResult.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_school;
	}

	@Override
	public void registerEventListener() {
		
	}

	@Override
	public void unregisterEventListener() {
		
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}

}
