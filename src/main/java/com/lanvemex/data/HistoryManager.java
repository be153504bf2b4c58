/*
 * Keeps firewall pattern rules in a list mirrored to DatabaseHelper, and logs calls matched by
 * those rules. addItem and removeItem change the list and the database together, and reload
 * replaces the list from the database. findItem and containsItem scan the list in order and stop
 * at the first rule whose matches accepts the number. The call-log methods go straight to the
 * database.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.CallRecord;
import com.lanvemex.contact2.PatternRule;

import java.util.ArrayList;

/**
 * 防火墙历史记录
 */
public class HistoryManager {

	private static HistoryManager instance;

	private ArrayList<PatternRule> items = new ArrayList<PatternRule>();
	private DatabaseHelper store;

	private HistoryManager() {
		store = DatabaseHelper.getInstance();
	}

	public static synchronized HistoryManager getInstance() {
		if (instance == null) {
			instance = new HistoryManager();
		}
		return instance;
	}

	public PatternRule findItem(String number) {
		for (PatternRule item : items) {
			if (item.matches(number)) {
				return item;
			}
		}
		return null;
	}

	public void deleteRecord(CallRecord item){
		store.deleteFirewallLog(item);
	}
	
	public void addItem(PatternRule item) {
		items.add(item);
		store.saveFirewallMember(item);

	}

	public void reload() {
		items = store.getFirewallRules();
	}

	public void removeItem(PatternRule item) {
		items.remove(item);
		store.deleteFirewallMember(item);
	}

	public boolean containsItem(String number) {
		for (PatternRule item : items) {
			if (item.matches(number)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return the items
	 */
	public ArrayList<PatternRule> getItems() {
		// A null list is replaced with an empty one, so callers always get a list.
		if(items == null){
			items = new ArrayList<PatternRule>();
		}
		return items;
	}

	public void recordView(String number){
		long time = System.currentTimeMillis();
		PatternRule item = findItem(number);
		CallRecord record = new CallRecord();
		// The current millisecond time serves as both record id and time. The name comes from the
		// first matching rule.
		record.setId(String.valueOf(time));
		record.setName(item.getName());
		record.setNumber(number);
		record.setTime(time);
		
		store.saveFirewallLog(record);
	}
	
	public ArrayList<CallRecord> getRecords(){
		return store.getFirewallLogs();
	}
	
	public void clearRecords(){
		store.clearFirewallLogs();
	}
}
