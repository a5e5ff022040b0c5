/*
 * Keeps GameInfo current with role data from the game and, for some events, reports that data to
 * the SDK. setRoleData only stores values. setData merges the value into GameInfo and then submits
 * a UserExtraData whose type depends on the key.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;
import android.content.Context;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.open.SDKParams;
import com.brilatra.sdk.open.UserExtraData;
import com.belsanex.cn.ganga.base.IExtend;

public final class ExtendImpl implements IExtend {
 
	public final void setRoleData(Context context, String roleId,
			String roleName, String roleLevel, String zoneId, String zoneName) {
		GameInfo.setRoleInfo(roleId, roleName, roleLevel, zoneId, zoneName); 
	}
	
	

	/**
	 * Every key updates GameInfo first, but only the matched keys below submit anything. Key
	 * matching ignores case, and a null key throws. value must be a JSONObject or a JSON string,
	 * as parseGameInfo requires.
	 */
	public final void setData(Context context, String key, Object value) { 
		GameInfo.parseGameInfo(value);
		
		UserExtraData data = new UserExtraData();
        // Entering a server and creating a role both submit type 2; for example the key
        // "CreateRole" lands here.
        if (key.equalsIgnoreCase("enterServer") || key.equalsIgnoreCase("createrole")) {//进服
        	data.setDataType(2);
			// balance, zoneId and both time strings must parse as numbers. These conversions run
			// outside the try, so bad values throw to the caller.
			data.setMoneyNum(Integer.valueOf(GameInfo.getInstance().balance));   
			data.setRoleCreateTime(Long.valueOf(GameInfo.getInstance().roleCreateTime));
			data.setRoleID(GameInfo.getInstance().roleId);
			data.setRoleName(GameInfo.getInstance().roleName);
			data.setRoleLevel(GameInfo.getInstance().roleLevel);
			data.setRoleLevelUpTime(Long.valueOf(GameInfo.getInstance().roleLevelUpTime));  
			data.setServerID(Integer.valueOf(GameInfo.getInstance().zoneId));
			data.setServerName(GameInfo.getInstance().zoneName);
			data.setVip(GameInfo.getInstance().vip);
			
			SDKParams params = new SDKParams();
			params.put("EXTRA_INFO", data);
			try {
				MLWSdk.defaultSdk().submitRoleData((Activity)context, params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
        
        // A level-up submits type 3 with the same fields.
        if (key.equalsIgnoreCase("levelup")) {//升级
        	data.setDataType(3);
			data.setMoneyNum(Integer.valueOf(GameInfo.getInstance().balance));   
			data.setRoleCreateTime(Long.valueOf(GameInfo.getInstance().roleCreateTime));
			data.setRoleID(GameInfo.getInstance().roleId);
			data.setRoleName(GameInfo.getInstance().roleName);
			data.setRoleLevel(GameInfo.getInstance().roleLevel);
			data.setRoleLevelUpTime(Long.valueOf(GameInfo.getInstance().roleLevelUpTime));  
			data.setServerID(Integer.valueOf(GameInfo.getInstance().zoneId));
			data.setServerName(GameInfo.getInstance().zoneName);
			data.setVip(GameInfo.getInstance().vip);
			
			SDKParams params = new SDKParams();
			params.put("EXTRA_INFO", data);
			try {
				MLWSdk.defaultSdk().submitRoleData((Activity)context, params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
        
        // Game exit submits type 4; keys that match none of the three checks submit nothing.
        if (key.equalsIgnoreCase("gameexit")) {//退出
        	data.setDataType(4);
			data.setMoneyNum(Integer.valueOf(GameInfo.getInstance().balance));   
			data.setRoleCreateTime(Long.valueOf(GameInfo.getInstance().roleCreateTime));
			data.setRoleID(GameInfo.getInstance().roleId);
			data.setRoleName(GameInfo.getInstance().roleName);
			data.setRoleLevel(GameInfo.getInstance().roleLevel);
			data.setRoleLevelUpTime(Long.valueOf(GameInfo.getInstance().roleLevelUpTime));  
			data.setServerID(Integer.valueOf(GameInfo.getInstance().zoneId));
			data.setServerName(GameInfo.getInstance().zoneName);
			data.setVip(GameInfo.getInstance().vip);
			
			SDKParams params = new SDKParams();
			params.put("EXTRA_INFO", data);
			try {
				MLWSdk.defaultSdk().submitRoleData((Activity)context, params);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}

}
