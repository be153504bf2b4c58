package com.lanvemex.http.result;

/**
 * Reply to sending a media message; only the result code is read.
 */
public class SendMediaMsgResult extends BaseResult {

	private static final long serialVersionUID = 1L;
}
