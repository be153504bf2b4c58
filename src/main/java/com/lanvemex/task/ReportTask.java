package com.lanvemex.task;

/**
 * A finished task to report with givegift: type, subtype, the optional invite value, and the
 * message shown when no minutes are given.
 */
public class ReportTask {
	final int taskType;
	final int taskId;
	final String extra;
	final String message;

	public ReportTask(int taskType, int taskId, String extra, String message) {
		this.taskType = taskType;
		this.taskId = taskId;
		this.extra = extra;
		this.message = message;
	}
}
