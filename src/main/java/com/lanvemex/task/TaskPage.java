/*
 * Pages a task can start from; each carries a display label, which toString returns instead of the
 * constant name.
 */
package com.lanvemex.task;

public enum TaskPage {
    CALL_ACTIVITY("通话中界面"), TASK_LOTTERY("抽奖"), TASK_LIST("任务列表界面"), INVITE_CODE("邀请码界面"), WEB_ACTIVITY(
            "网页活动"), MY_INFO("个人信息"), CONTACT_INFO("联系人详情"), CALLLOG_INFO("通话记录详情"), LOCAL_CONTACT("本地通讯录");

    private String label;

    private TaskPage(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
