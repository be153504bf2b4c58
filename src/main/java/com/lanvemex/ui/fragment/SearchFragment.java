package com.lanvemex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.data.CallLogManager;
import com.lanvemex.data.ContactManager;
import com.lanvemex.ui.adapter.ContactListAdapter;
import com.lanvemex.ui.adapter.MessageLogAdapter;

import java.util.ArrayList;

/**
 * Search overlay over the messages (type 0), the phone contacts (1) or the friends (2). A tapped
 * result goes to OnSearchEvent.onItemSelected, the back button to onSearchBack.
 */
public class SearchFragment extends Fragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_FRIEND = 2;

    public interface OnSearchEvent {
        void onItemSelected(Object item);

        void onSearchBack();
    }

    private int type;
    private OnSearchEvent listener;
    private EditText searchEdit;
    private TextView emptyView;
    private BaseAdapter adapter;

    public static SearchFragment getInstance(int type, OnSearchEvent listener) {
        SearchFragment fragment = new SearchFragment();
        fragment.type = type;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        emptyView = (TextView) view.findViewById(R.id.tv_search_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_search_result);
        adapter = type == TYPE_MESSAGE ? new MessageLogAdapter(getActivity()) : new ContactListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
        view.findViewById(R.id.btn_search_back).setOnClickListener(this);
        CommonUtils.showKeyboard(getActivity(), searchEdit);
        return view;
    }

    @Override
    public void onDestroyView() {
        CommonUtils.hideKeyboard(getActivity(), (View) searchEdit);
        super.onDestroyView();
    }

    private void search(String key) {
        if (type == TYPE_MESSAGE) {
            ArrayList<ChatMessage> result = new ArrayList<ChatMessage>();
            if (!TextUtils.isEmpty(key)) {
                for (Object item : CallLogManager.getInstance().getLogsSorted()) {
                    ChatMessage message = (ChatMessage) item;
                    if (contains(message.getContactName(), key) || contains(message.getNumber(), key)
                            || contains(message.getFromName(), key) || contains(message.getMsgId(), key))
                        result.add(message);
                }
            }
            ((MessageLogAdapter) adapter).setItems(result);
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<UContact> result = TextUtils.isEmpty(key) ? new ArrayList<UContact>() : ContactManager.getInstance()
                    .searchContacts(key, type == TYPE_CONTACT ? UContact.TYPE_LOCAL : UContact.TYPE_FRIEND);
            ((ContactListAdapter) adapter).setFilterText(key);
            ((ContactListAdapter) adapter).setItems(result);
        }
        emptyView.setVisibility(!TextUtils.isEmpty(key) && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onSearchBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null)
            listener.onItemSelected(adapter.getItem(position));
    }
}
