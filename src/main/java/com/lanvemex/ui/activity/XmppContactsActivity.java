/*
 * Hides the shared title bar and uses the layout's own left button, which shares clickListener
 * with the contact rows. The index letter and rapid views are hidden. The contact list is read
 * once in initViews. No UCore listener is registered, so the list is not refreshed while the
 * screen is open.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.adapter.ContactListAdapter;

import java.util.ArrayList;

/**
 * Lists the contacts returned by ContactManager.getLanvemexContactsList, without the title bar.
 */
public class XmppContactsActivity extends TitleBaseActivity {
    
    private ListView contactsList;
    private ContactListAdapter adapter;
    private ArrayList<UContact> contacts;
    UContact selectedContact;
    private ImageView leftButton2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmpp_contacts;
    }

    @Override
    public void registerListener() {
        
    }

    @Override
    public void unregisterListener() {
        
    }

    @Override
    public void onEvent(Object caller, int eventId, Object data) {
        
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        leftButton2 = (ImageView) findViewById(R.id.activity_chat_btn_title_left);
        leftButton2.setOnClickListener(clickListener);
        // The index letter and rapid views are turned off for this list.
        findViewById(R.id.tv_index_letter).setVisibility(View.GONE);
        findViewById(R.id.rapid).setVisibility(View.GONE);
        
        contactsList = (ListView) findViewById(R.id.lv_index_data);
        adapter = new ContactListAdapter(this);
        adapter.setGroupTitlesVisible(true);
        // The list is loaded once, when the views are built.
        contacts = ContactManager.getInstance().getLanvemexContactsList();
        adapter.setItems(contacts);
        adapter.setItemClickListener(clickListener);
        contactsList.setAdapter(adapter);
    }
    
    /**
     * Set at construction, before onCreate, so it is non-null when initViews wires it to the
     * button and adapter.
     */
    View.OnClickListener clickListener = new XmppContactsClickListener(this);
}
