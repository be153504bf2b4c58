/*
 * Tracks server addresses per HostType in two stores. SharedPreferences "slavehost" hold one
 * current host per type and the time hosts were last refreshed. A singleton keeps candidate host
 * lists keyed by the type's int value, loaded from allHost.obj and topped up with built-in
 * defaults. refreshHosts asks for reserve addresses only when the saved refresh time is on another
 * calendar day; SlaveDomainCallback then stamps the time and merges the returned lists, which are
 * written back to the file.
 */
package com.lanvemex.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostManager {
	
	/**
	 * The int values key both the "pes_host" preferences and hostMap, so changing one detaches
	 * stored data; 7 and 9 are unused.
	 */
	public enum HostType {
		KEY_NORMAL(1),
		kEY_SLAVE_NOTICE(2),
		KEY_UMP(3),
		KEY_CALLBACK(4),
		KEY_STATIC_RES(5),
		KEY_ADS(6),
		KEY_GAME(8),
		KEY_SHOP(10);
		
		private int value;
		private HostType(int value) { this.value = value; }
		public int getValue(){ return value; }
	}

	private static HostManager instance;
	
	/**
	 * Replaced wholesale in the constructor when the file loads.
	 */
	private ConcurrentHashMap<Integer, ArrayList<String>> hostMap = new ConcurrentHashMap<Integer, ArrayList<String>>(11);
	
	/**
	 * Defaults are merged after loading, so built-in hosts are present even if the file lacks
	 * them. addHost skips duplicates, so lists do not grow across runs. The merge itself is not
	 * saved.
	 */
	private HostManager() {
		ConcurrentHashMap<Integer, ArrayList<String>> temp = loadHosts();
		if(temp != null){
			hostMap = temp;
		}
		initDefaultHosts();
	}
	
	/**
	 * With no context callers get null and treat preferences as absent.
	 */
	private static SharedPreferences getPreferences(Context context){
		if(context == null) return null;
		return context.getSharedPreferences("slavehost", Context.MODE_PRIVATE);
	}
	
	public static HostManager getInstance(){
		if(instance == null){
			instance = new HostManager();
		}
		return instance;
	}
	
	/**
	 * Types without a case, such as KEY_SHOP, get "".
	 */
	public static String getDefaultHost(HostType type){
		String host = "";
		switch (type) {
			case KEY_NORMAL:
				host = "svc.alpha.example:9999";
				break;
			case KEY_UMP:
				host = "ump.gamma.example:9999";
				break;
			case KEY_CALLBACK:
				host = "cb.epsilon.example:9999";
				break;
			case KEY_STATIC_RES:
				host = "res.eta.example:9999";
				break;
			case kEY_SLAVE_NOTICE:
				host = "notice.theta.example:9999";
				break;
			case KEY_ADS:
				host = "promo.iota.example:9999";
				break;
			case KEY_GAME:
				host = "play.lambda.example:9999";
				break;

			default:
				break;
		}
		return host;
	}
	
	public static void saveHostTime(long time){
		SharedPreferences pref = getPreferences(UApplication.getInstance());
		if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("cache_host_time", time);
			editor.commit();
		}
	}
	
	public static void saveHost(HostType type, String host){
		SharedPreferences pref = getPreferences(UApplication.getInstance());
		if(pref != null){
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("pes_host"+type.getValue(), host);
			editor.commit();
		}
	}
	
	/**
	 * Returns the type's default when nothing is saved, and null when there is no application
	 * context.
	 */
	public static String getSavedHost(HostType type){
		SharedPreferences pref = getPreferences(UApplication.getInstance());
		if(pref == null) return null;
		return pref.getString("pes_host"+type.getValue(), getDefaultHost(type));
	}
	
	/**
	 * A fixed address the code names, unless a host is saved under that address as key, so a run
	 * can point it at another machine.
	 */
	public static String getFixedHost(String host){
		SharedPreferences pref = getPreferences(UApplication.getInstance());
		// With no preferences the address passes through unchanged.
		return pref != null ? pref.getString(host, host) : host;
	}
	
	/**
	 * A never-saved time reads as 0, so this is true on any day other than the one containing
	 * epoch time 0.
	 */
	public static boolean isHostCacheExpired(){
		long time = System.currentTimeMillis();
		long savedTime = getHostCacheTime();
		return !DateUtils.isSameDay(time, savedTime);
	}
	
	public static long getHostCacheTime(){
		SharedPreferences pref = getPreferences(UApplication.getInstance());
		return pref != null ? pref.getLong("cache_host_time", 0) : 0;
	}
	
	public static void refreshHosts(){
		if(isHostCacheExpired())
			HttpApi.getReserveAddress(-1, new SlaveDomainCallback(), null);
	}
	
	/**
	 * Asks for a fresh access token; TokenCallback stores it and its expiry.
	 */
	public static void fetchHosts(){
		HttpApi.refreshAccessToken(new TokenCallback());
	}
	
	/**
	 * Lists keep insertion order, so on a fresh map KEY_NORMAL index 0 is svc.alpha.example:9999
	 * and index 2 is svc.beta.example:9999. A loaded list keeps its own entries ahead of these.
	 */
	private void initDefaultHosts(){
		addHost(HostType.KEY_NORMAL.getValue(), "svc.alpha.example:9999");
		addHost(HostType.KEY_NORMAL.getValue(), "svc.alpha.example:780");
		addHost(HostType.KEY_NORMAL.getValue(), "svc.beta.example:9999");
		addHost(HostType.KEY_NORMAL.getValue(), "svc.beta.example:780");
		addHost(HostType.KEY_NORMAL.getValue(), "svc.beta.example:80");
		addHost(HostType.KEY_NORMAL.getValue(), "svc.alpha.example:80");
		
		addHost(HostType.kEY_SLAVE_NOTICE.getValue(), "notice.theta.example:9999");
		addHost(HostType.kEY_SLAVE_NOTICE.getValue(), "notice.theta.example:780");
		addHost(HostType.kEY_SLAVE_NOTICE.getValue(), "notice.theta.example:80");
		
		addHost(HostType.KEY_UMP.getValue(), "ump.gamma.example:1800");
		addHost(HostType.KEY_UMP.getValue(), "ump.delta.example:1800");
		
		addHost(HostType.KEY_STATIC_RES.getValue(), "media.eta.example:9999");
		addHost(HostType.KEY_STATIC_RES.getValue(), "media.eta.example:780");
		addHost(HostType.KEY_STATIC_RES.getValue(), "media.eta.example:80");
		
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.epsilon.example:9999");
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.epsilon.example:780");
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.zeta.example:9999");
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.zeta.example:780");
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.zeta.example:80");
		addHost(HostType.KEY_CALLBACK.getValue(), "cb.epsilon.example:80");
		
		addHost(HostType.KEY_ADS.getValue(), "promo.iota.example:9999");
		addHost(HostType.KEY_ADS.getValue(), "promo.iota.example:780");
		addHost(HostType.KEY_ADS.getValue(), "promo.kappa.example:9999");
		addHost(HostType.KEY_ADS.getValue(), "promo.kappa.example:780");
		addHost(HostType.KEY_ADS.getValue(), "promo.kappa.example:80");
		addHost(HostType.KEY_ADS.getValue(), "promo.iota.example:80");
		
		addHost(HostType.KEY_GAME.getValue(), "play.lambda.example:9999");
		addHost(HostType.KEY_GAME.getValue(), "play.lambda.example:780");
		addHost(HostType.KEY_GAME.getValue(), "play.lambda.example:80");
		
	}
	
	/**
	 * Returns null for a missing key or an index that is negative or not below the list size; for
	 * a 6-entry list, index 6 gives null.
	 */
	public String getHost(int key, int index){
		ArrayList<String> hosts = getHostList(key);
		return (hosts != null && hosts.size() > index && index >= 0) ? hosts.get(index) : null;
	}
	
	public ArrayList<String> getHostList(Integer key){
		return hostMap.get(key);
	}
	
	/**
	 * Null or empty hosts are ignored. Duplicates are found by a linear contains scan.
	 */
	public void addHost(Integer key, String host){
		if(TextUtils.isEmpty(host)) return;
		ArrayList<String> hosts = hostMap.get(key);
		if(hosts == null){
			hosts = new ArrayList<String>();
			hosts.add(host);
			hostMap.put(key, hosts);
		}else if(!hosts.contains(host)){
			hosts.add(host);
		}
	}
	
	/**
	 * Merges each non-empty list, then persists once. A null or empty map neither changes nor
	 * saves anything.
	 */
	public void addHosts(HashMap<Integer, ArrayList<String>> hosts){
		if(hosts != null && !hosts.isEmpty()){
			for (Map.Entry<Integer, ArrayList<String>> entry : hosts.entrySet()) {
				ArrayList<String> urls = entry.getValue();
				if(urls == null || urls.isEmpty()) continue;
				for (String url : urls) {
					addHost(entry.getKey(), url);
				}
			}
			saveHosts();
		}
	}
	
	public void saveHosts(){
		// Writes the whole map, defaults included.
		FileUtils.writeObjectToName(hostMap, "allHost.obj");
	}
	
	public ConcurrentHashMap<Integer, ArrayList<String>> loadHosts(){
		Object o = FileUtils.readObjectByName("allHost.obj");
		// A file holding a map of another type makes this cast fail.
		return o != null ? (ConcurrentHashMap<Integer, ArrayList<String>>) o : null;
	}
	
	public ArrayList<String> getUmpHosts(){
		return getHostList(HostType.KEY_UMP.getValue());
	}
	
}
