/*
 * Handles taps in the message log list for one MessageLogAdapter, dispatching on the tapped view's
 * id. In multi-select mode, row taps toggle the entry's selection; otherwise they open a chat.
 * Photo taps open a chat or one of two special screens, and the add icon sends a friend request.
 * The listener reads the adapter's multiSelect flag, selectedItems and context directly and
 * changes selection only through the adapter's select and deselect methods.
 */
package com.lanvemex.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.FriendRequester;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.activity.AddLocalFriendsActivity;
import com.lanvemex.ui.activity.ChatActivity;
import com.lanvemex.ui.activity.NewFriendsActivity;

class MsgLogClickListener implements View.OnClickListener {
	
    final MessageLogAdapter adapter;
    
    
    MsgLogClickListener(MessageLogAdapter adapter) {
    	this.adapter = adapter;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_msglog_item:
		case R.id.cb_msglog:
			// Both the row and its checkbox carry the row position under the rl_msglog_item tag
			// key; positions outside the adapter's count are ignored.
			int position = (Integer) v.getTag(R.id.rl_msglog_item);
			if (position >= 0 && position < adapter.getCount()) {
			    ChatMessage msg = adapter.getMessageAt(position);
			    if (msg != null) {
				    if (adapter.multiSelect) {
				    	// Selection is keyed by the entry's user id, so tapping a selected entry
				    	// deselects it and tapping an unselected one selects it.
				    	String phoneNumber = msg.getUserId();
				    	if (adapter.selectedItems.contains(phoneNumber)) {
				    	    adapter.deselectItem(phoneNumber, true);
				    	} else {
				    	    adapter.selectItem(phoneNumber, true);
				    	}
				    } else {
					    ChatActivity.startChat(adapter.context, msg.getChatId(), msg.getUserId(), 
					    		msg.getPhoneNumber());
				    }
			    }
			}
			break;
		case R.id.tv_msglog_contact_photo:
			// While selecting, photo taps are ignored so they cannot leave the list.
			if (adapter.multiSelect) {
				break;
			}
			if (v.getTag() != null) {
			    ChatMessage msg = (ChatMessage) v.getTag();
			    // Entries with a chat id open that chat directly. Those without one are checked
			    // for the special ids; otherwise they need both a user id and a phone number to
			    // open a chat.
			    if (msg.getChatId() != null) {
				    ChatActivity.startChat(adapter.context, msg.getChatId(), 
							msg.getUserId(), msg.getPhoneNumber());
			    } else {
			    	// Special entries: "000000001" opens new friends, "000000002" opens local friends
			    	if ("000000001".equals(msg.getUserId())) {
			    		// Both special screens require login; after the screen starts, event 337
			    		// is dispatched carrying the same id.
			    		if (CommonUtils.checkLoggedIn(adapter.context)) {
			    	        Intent intent = new Intent(adapter.context, NewFriendsActivity.class);
			    	        adapter.context.startActivity(intent);
			    	        UCore.getInstance().dispatchEvent(
			    	        		337, 
			    	        		"000000001");
			    		}
			    	} else if ("000000002".equals(msg.getUserId())) {
			    		if (CommonUtils.checkLoggedIn(adapter.context)) {
			    			Intent intent = new Intent(adapter.context, 
			    					AddLocalFriendsActivity.class);
			    			adapter.context.startActivity(intent);
			    			UCore.getInstance().dispatchEvent(
			    					337, 
			    					"000000002");
			    		}
			    	} else {
					    if (!TextUtils.isEmpty(msg.getUserId()) 
					    		&& !TextUtils.isEmpty(msg.getPhoneNumber())) {
						    ChatActivity.startChat(adapter.context, msg.getChatId(), 
									msg.getUserId(), msg.getPhoneNumber());
					    }
			    	}
			    }
			}
			break;
		case R.id.iv_msglog_add:
			// The add icon is also ignored while selecting.
			if (adapter.multiSelect) {
				break;
			}
			if (v.getTag() != null) {
				ChatMessage invitation = (ChatMessage) v.getTag();
				// Nothing is sent when the network check fails.
				if (NetworkUtils.checkNetworkOrAlert(adapter.context)) {
					// Service numbers are requested by phone number alone, without the
					// invitation's user id.
					if (CommonUtils.isServiceNumber(invitation.getPhoneNumber())) {
						FriendRequester.sendFriendRequest("", 
								invitation.getPhoneNumber(), 
								"", 
								false);
					} else {
						FriendRequester.sendFriendRequest(invitation.getUserId(), 
								invitation.getPhoneNumber(), 
								"", 
								false);

					}
				}
			}
			break;
		default:
			break;
		}
		
	}

}
