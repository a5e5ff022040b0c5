/*
 * Opens other apps through implicit intents: a QQ chat URI built from the number, a
 * caller-supplied group URI, or the dialer with a tel: URI. Each method reports success as a
 * boolean instead of throwing.
 */
package com.brilatra.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开QQ聊天、加QQ群、拨号, 打开失败时返回 false
 */
public final class IntentUtils {

    public static boolean openQqChat(Context context, String qq) {
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }

    // groupUri 形如 mqqopensdkapi://bizAgent/qm/qr?url=...
    public static boolean joinQqGroup(Context context, String groupUri) {
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(groupUri)));
    }

    public static boolean dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        return startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
