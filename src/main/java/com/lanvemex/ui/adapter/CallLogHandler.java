package com.lanvemex.ui.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the messages of the call log adapter
 *
 */
class CallLogHandler extends Handler
{
	/** start the query thread */
	public static final int MESSAGE_REQUEST_QUERY = 2;

	/** refresh the list */
	public static final int MESSAGE_REQUEST_LOOKUP = 1;

	final CallLogAdapter2 adapter;

	/**
	 * The adapter creates this handler in its constructor, so messages run on that thread's
	 * looper.
	 */
	CallLogHandler(CallLogAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case CallLogHandler.MESSAGE_REQUEST_LOOKUP:
			// Refreshes the list on this handler's thread rather than on the query thread.
			adapter.notifyDataSetChanged();
			break;
		case CallLogHandler.MESSAGE_REQUEST_QUERY:
			adapter.startQueryThread();
			break;
		}

	}
}
