/*
 * Pairs a name with a pattern string. matches hands the pattern and the candidate value to
 * CommonUtils.isSameNumber.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.CommonUtils;

public class PatternRule {

    private String name;
    private String pattern;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean matches(String value) {
        // An empty or null value never matches, whatever the pattern holds.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return CommonUtils.isSameNumber(pattern, value);
    }
}
