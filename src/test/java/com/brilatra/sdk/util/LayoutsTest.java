package com.brilatra.sdk.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.brilatra.sdk.core.ActivityTracker;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the code looks up by name inflates under each activity theme the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Names without the "ml_" prefix, which is added below. They are split on single spaces, so a
     * doubled space yields an empty name, and that name fails the id check.
     */
    static final String[] LAYOUTS = ("activity_h5 activity_notice activity_user_center aty_login_register dialog_account_error"
            + " dialog_bind_phone dialog_bind_phone_tip dialog_common_tip dialog_loading dialog_recharge_share_event"
            + " dialog_update dialog_voucher_tips flowview footer_account_list fragment_app_introduce fragment_bind_phone"
            + " fragment_blackbean_recharge_detail fragment_certification fragment_contact_us fragment_flow_permission"
            + " fragment_forget_password fragment_gift fragment_history_account_list fragment_login fragment_me"
            + " fragment_mofity_password fragment_my_wallet fragment_personal_center fragment_quick_register"
            + " fragment_recharge fragment_recharge_record fragment_register fragment_set_new_password"
            + " fragment_update_user_info fragment_voucher_control fragment_voucher_event fragment_voucher_list"
            + " item_account_history_list item_account_list item_blackbeanlist item_condition_list item_gift"
            + " item_notice_list item_payway_list item_recharge_record item_service_list item_single_sel_payway_list"
            + " item_voucher view_gift_detail view_remittance_info view_usercenter_tip view_voucher_select"
            + " win_account_list win_login_process").split(" ");

    @Test
    public void everyNamedLayoutInflatesUnderTheManifestThemes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Handed to the SDK before any lookup by name.
        ActivityTracker.initContext(activity);
        // Several activities can share a theme; the set tests each theme once and keeps the
        // manifest's order.
        Set<Integer> themes = new LinkedHashSet<>();
        for (ActivityInfo info : activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            themes.add(info.getThemeResource());
        }
        for (int theme : themes) {
            ContextThemeWrapper themed = new ContextThemeWrapper(activity, theme);
            for (String name : LAYOUTS) {
                // An id of 0 means no layout exists under that name.
                int id = ResourceUtils.getLayoutIdIn(themed, "ml_" + name);
                assertNotEquals("ml_" + name, 0, id);
                try {
                    // Inflating against a parent without attaching it lets the root's layout
                    // parameters resolve, and nothing gets added.
                    assertNotNull(LayoutInflater.from(themed).inflate(id, new FrameLayout(themed), false));
                } catch (RuntimeException e) {
                    // The failure names both the layout and the theme, so the failing pair shows
                    // without rerunning.
                    throw new AssertionError("ml_" + name + " under " + activity.getResources().getResourceName(theme), e);
                }
            }
        }
    }
}
