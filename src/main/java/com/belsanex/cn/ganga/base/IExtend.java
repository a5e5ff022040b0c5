/*
 * Channel hook for role details and free key/value data, which SFOnlineHelper forwards from the
 * game as given.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    void setData(Context context, String key, Object value);
}
