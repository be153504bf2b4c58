/*
 * Numbered task categories whose toString gives the bare code, so SHARE prints as "3".
 */
package com.lanvemex.task;

public enum TaskCategory {
    COMPlETE_INFO(1), INVITE(2), SHARE(3), TASK(4);

    private int code;

    TaskCategory(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
