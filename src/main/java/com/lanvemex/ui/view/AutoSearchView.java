package com.lanvemex.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.huyingcall.youliao.R;

/**
 * Search box: an edit text and a clear button. While search is disabled the box takes no input
 * and a tap on it goes to its own click listener, which the screens use to enter search mode.
 * Typing reports the query, and clearing reports it too.
 */
public class AutoSearchView extends LinearLayout implements TextWatcher, View.OnClickListener {
    private final EditText editText;
    private final ImageButton clearButton;
    private AutoSearchListener searchListener;
    private boolean searchEnabled = true;

    public interface AutoSearchListener {
        void onQueryChanged(String query);

        void onSearchCleared();
    }

    public AutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackgroundDrawable(null);
        editText.addTextChangedListener(this);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = new ImageButton(context);
        clearButton.setId(R.id.ibtn_search_clear);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackgroundDrawable(null);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getSearchEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setOnSearchListener(AutoSearchListener listener) {
        this.searchListener = listener;
    }

    /** Enabled, the edit text takes focus and input; disabled, a tap on the box goes to its click listener. */
    public void setSearchEnable(boolean enable) {
        searchEnabled = enable;
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        if (!enable)
            editText.clearFocus();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !searchEnabled;
    }

    /** Empties the box and reports the cleared search. */
    public void clearSearch() {
        editText.setText("");
        if (searchListener != null)
            searchListener.onSearchCleared();
    }

    public void clearText() {
        clearSearch();
    }

    @Override
    public void onClick(View v) {
        clearSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (searchListener != null)
            searchListener.onQueryChanged(s.toString());
    }
}
