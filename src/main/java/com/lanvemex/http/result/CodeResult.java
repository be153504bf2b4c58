package com.lanvemex.http.result;

/**
 * Reply to a verification code request; only the result code is read.
 */
public class CodeResult extends BaseResult {

	private static final long serialVersionUID = 1L;
}
