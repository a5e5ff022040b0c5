package com.brilatra.sdk.ui.uc;

import static host.Player.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.ui.activity.AtyUserCenter;
import com.brilatra.sdk.util.ResourceUtils;

import host.Game;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre's jobs, one account through them all in name order (the SDK keeps its user in statics). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PersonalCentreTest {
    /**
     * PHONE is bound when the tests start; d_ moves the binding to NEW_PHONE, which f_ then uses.
     */
    static final String PHONE = "13900000001", NEW_PHONE = "13900000002";

    @Before
    public void launch() {
        // Each test logs in again with PHONE; the state carried over is the server's account and
        // the SDK's statics.
        loggedIn(PHONE);
    }

    @Test
    public void a_opensOnFirstTabWithAccount() throws Exception {
        AtyUserCenter uc = userCentre();
        assertTrue(((RadioButton) view(uc, "rbtn_me")).isChecked());
        assertEquals("当前账号: " + PHONE, text(uc, "tv_loginAccount"));
        assertEquals(userId, text(uc, "tv_userId"));
        String nick = stored("nickName");
        assertTrue(Game.await(() -> text(uc, "tv_nickName").equals(nick)));
        assertEquals("V1.2.2", text(uc, "tv_sdkVersion"));
    }

    @Test
    public void b_refusedInputs() throws Exception {
        AtyUserCenter uc = userCentre();
        String nick = stored("nickName");
        click(uc, "llyt_nickName");
        // A nickname of one space counts as empty.
        type(uc, "edit_nickName", " ");
        click(uc, "btn_save");
        assertTrue(toast("新昵称不能为空!"));
        back(uc);
        click(uc, "llyt_modifyPhone");
        click(uc, "btn_confirm");
        assertTrue(toast(uc.getString(ResourceUtils.getStringId("ml_phone_verifyCode_can_not_be_empty"))));
        back(uc);
        click(uc, "llyt_certification");
        assertTrue(Game.await(() -> shown(uc, "lyt_inputInfo")));
        type(uc, "edit_name", "张三");
        // Differs from the number e_ accepts only in its last character.
        type(uc, "edit_certificationNumber", "110105194912310021");
        click(uc, "btn_confirm");
        assertTrue(toast("身份证号码格式错误!"));
        // A refused number keeps the form open and saves nothing.
        assertTrue(shown(uc, "lyt_inputInfo"));
        assertEquals(nick, stored("nickName"));
        assertEquals("", stored("idCard"));
        assertEquals(PHONE, stored("phone"));
    }

    @Test
    public void c_modifiesNickname() throws Exception {
        AtyUserCenter uc = userCentre();
        click(uc, "llyt_nickName");
        type(uc, "edit_nickName", "喵星人");
        click(uc, "btn_save");
        assertTrue(Game.await(() -> stored("nickName").equals("喵星人")));
        assertTrue(toast("修改成功!"));
        assertEquals("喵星人", text(uc, "tv_nickName"));
    }

    @Test
    public void d_changesBoundPhone() throws Exception {
        AtyUserCenter uc = userCentre();
        click(uc, "llyt_modifyPhone");
        // The code goes to the phone bound now, before the new number is typed.
        String code = sendCode(uc, "btn_sendVerifyCode2", PHONE);
        type(uc, "edit_account", NEW_PHONE);
        type(uc, "edit_verifyCode", code);
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> stored("phone").equals(NEW_PHONE)));
        assertTrue(toast("绑定成功"));
        assertTrue(shown(uc, "tv_loginAccount"));
    }

    @Test
    public void e_certifiesRealName() throws Exception {
        AtyUserCenter uc = userCentre();
        click(uc, "llyt_certification");
        assertTrue(Game.await(() -> shown(uc, "lyt_inputInfo")));
        type(uc, "edit_name", "张三");
        type(uc, "edit_certificationNumber", "11010519491231002X");
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> shown(uc, "lyt_showInfo")));
        assertEquals("张三", stored("realName"));
        assertEquals("11010519491231002X", stored("idCard"));
        assertEquals("张三", text(uc, "tv_name"));
        assertEquals("11010519491231002X", text(uc, "tv_certificationNumber"));
    }

    @Test
    public void f_setsPasswordWithBoundPhoneCode() throws Exception {
        AtyUserCenter uc = userCentre();
        // An account with no password offers "设置密码"; once one is set it offers "修改密码".
        assertEquals("设置密码", text(uc, "tv_modifyOrSetPassword"));
        click(uc, "llyt_modifyPassword");
        // The code goes to NEW_PHONE because d_ bound it.
        type(uc, "edit_verifyCode", sendCode(uc, "btn_sendVerifyCode", NEW_PHONE));
        type(uc, "edit_password", "abc12345");
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> stored("passwordMd5").equals(md5("abc12345"))));
        assertTrue(toast("密码设置成功"));
        assertEquals("修改密码", text(uc, "tv_modifyOrSetPassword"));
    }

    @Test
    public void g_modifiesPassword() throws Exception {
        AtyUserCenter uc = userCentre();
        click(uc, "llyt_modifyPassword");
        // A wrong old password shows an inline tip and stays on step 1.
        type(uc, "edit_password", "wrong123");
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> shown(uc, "tv_oldPwdErrorTip")));
        type(uc, "edit_password", "abc12345");
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> shown(uc, "lyt_step2")));
        type(uc, "edit_new_password", "xyz67890");
        // Two different new passwords are refused before anything is sent.
        type(uc, "edit_new_password_again", "xyz67891");
        click(uc, "btn_confirm");
        assertTrue(toast("新密码两次输入不一致!"));
        type(uc, "edit_new_password_again", "xyz67890");
        click(uc, "btn_confirm");
        assertTrue(Game.await(() -> stored("passwordMd5").equals(md5("xyz67890"))));
        assertTrue(toast("修改成功!"));
    }

    /**
     * Exits through the game's exit dialog, waits until the server marks the account offline, then
     * starts the game again.
     */
    static void exitAndRestart() throws Exception {
        SFOnlineHelper.exit(game.get(), exit -> { });
        view(ShadowDialog.getLatestDialog(), "btn_confirm").performClick();
        assertTrue(Game.await(() -> stored("online").equals("false")));
        start();
    }

    @Test
    public void h_autoLoginSwitchReadByNextStart() throws Exception {
        exitAndRestart();
        // The password g_ set.
        logIn(PHONE, "xyz67890");
        assertTrue(Game.await(() -> got.contains("login:" + userId)));
        AtyUserCenter uc = userCentre();
        CheckBox autoLogin = view(uc, "switch_autoLogin");
        assertTrue(shown(uc, "lyt_autoLogin"));
        // Auto-login is off by default; the click turns it on for the next start.
        assertFalse(autoLogin.isChecked());
        autoLogin.performClick();
        uc.finish();
        exitAndRestart();
        // Logs in with no credentials typed: the next start relies on the switch.
        login();
        assertTrue(Game.await(() -> got.contains("login:" + userId)));
        assertEquals("true", stored("online"));
    }

    @Test
    public void i_switchAccountLogsOut() throws Exception {
        // Enters a server first, so switching accounts happens with a role in play.
        SFOnlineHelper.setData(game.get(), "enterServer", "{\"roleId\":\"r1\",\"roleName\":\"猫\",\"roleLevel\":\"1\",\"zoneId\":\"1\",\"zoneName\":\"一区\"}");
        AtyUserCenter uc = userCentre();
        click(uc, "btn_switchAccount");
        assertTrue(Game.await(() -> got.contains("logout")));
        assertTrue(uc.isFinishing());
        assertEquals("false", stored("online"));
        // Switching accounts brings back the login screen.
        assertNotNull(loginScreen());
        MLWSdk.defaultSdk().showUserCenter(game.get());
        // After the logout the user centre refuses to open.
        assertTrue(toast("请先登录"));
    }
}
