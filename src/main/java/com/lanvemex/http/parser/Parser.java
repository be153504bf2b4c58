package com.lanvemex.http.parser;

import com.lanvemex.http.result.BaseResult;

/**
 * Common contract for turning a reply body string into a BaseResult.
 */
public interface Parser {
    public abstract BaseResult parse(String jsonString) throws Exception;
}
