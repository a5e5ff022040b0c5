/*
 * Holds the current role, server and account data as strings in one lazily created static
 * instance, which ChargerImpl and ExtendImpl read. setRoleInfo overwrites the five role and zone
 * fields, and parseGameInfo merges fields from JSON. Whichever static method runs first creates
 * the instance with defaults.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfo {
	
	private static GameInfo instance = null;

    String roleId;
    String roleName;
    String roleLevel;
    String zoneId;
    String zoneName;
    String balance;
    String vip;
    String roleCreateTime;
    String roleLevelUpTime ;

    /**
     * Defaults hold until overwritten; both timestamps start as the current time in whole seconds
     * since the epoch.
     */
    private GameInfo(){
    	roleId = "0";
	    roleName = "001";
	    roleLevel = "0";
	    zoneId = "0";
	    zoneName = "001";
	    balance = "0";
	    vip = "0";
	    roleCreateTime = String.valueOf(System.currentTimeMillis()/1000);
	    roleLevelUpTime = String.valueOf(System.currentTimeMillis()/1000);
    }
    
    public static void setRoleInfo(String roleId,String roleName,String roleLevel,String zoneId,String zoneName){
    	if(instance == null){
    		instance = new GameInfo();
    	}
		instance.roleId = roleId;
		instance.roleName = roleName;
		instance.roleLevel = roleLevel;
		instance.zoneId = zoneId;
		instance.zoneName = zoneName;
		
	}
    
    
    /**
     * Accepts a JSONObject or a JSON string; any other type throws a ClassCastException, which is
     * not caught here. Only keys that are present get copied, so missing ones keep earlier values.
     * A JSONException is logged, and fields copied before it stay.
     */
    public static void parseGameInfo(Object jsonStr){
    	 if(instance == null){
    		 instance = new GameInfo();
    	 }
    	try {
    		JSONObject jsonObject;
			if(jsonStr instanceof JSONObject){
				jsonObject = (JSONObject)jsonStr;
			}else{
				jsonObject = new JSONObject((String)jsonStr);
			}
 
			if(jsonObject.has("roleId")){
				instance.roleId = jsonObject.getString("roleId");
			}
			if(jsonObject.has("roleName")){
				instance.roleName = jsonObject.getString("roleName");
			}
			if(jsonObject.has("roleLevel")){
				instance.roleLevel = jsonObject.getString("roleLevel");
			}
			if(jsonObject.has("zoneId")){
				instance.zoneId = jsonObject.getString("zoneId");
			}
			if(jsonObject.has("zoneName")){
				instance.zoneName = jsonObject.getString("zoneName");
			}
			// The JSON keys roleCTime and roleLevelMTime fill roleCreateTime and roleLevelUpTime.
			if(jsonObject.has("roleCTime")){
				instance.roleCreateTime = jsonObject.getString("roleCTime");
			}
			if(jsonObject.has("roleLevelMTime")){
				instance.roleLevelUpTime = jsonObject.getString("roleLevelMTime");
			}
			if(jsonObject.has("vip")){
				instance.vip = jsonObject.getString("vip");
			}
			if(jsonObject.has("balance")){
				instance.balance = jsonObject.getString("balance");
			}
			if(jsonObject.has("partyName")){
				jsonObject.getString("partyName");
			}

		} catch (JSONException e) {
			Log.e("sfwarning", "gameInfo_error");
			e.printStackTrace();
		} 
    }

	public static GameInfo getInstance() {
		if(instance ==null){
			instance = new GameInfo();
		}
		return instance;
	} 
     
}
