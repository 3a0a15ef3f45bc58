/*
 * Checks the login screens: switching between the two pager pages, the password form's checks and
 * show-password toggle, routing by verification state after login, and the SMS code countdown and
 * login.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.event.UserEvent;
import com.brilaria.kuaida.courier.ui.MainActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthResultActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthSuccessActivity;
import com.brilaria.kuaida.courier.ui.mine.LoginNormalActivity;
import com.brilaria.kuaida.courier.ui.mine.LoginViewPagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void launcherSwitchesBetweenTheTwoLoginPages() {
        LoginViewPagerActivity host = start(LoginViewPagerActivity.class);
        ViewPager pager = host.findViewById(R.id.viewPager);
        TextView normal = host.findViewById(R.id.tvTabNormal), mobile = host.findViewById(R.id.tvTabMobile);
        click(mobile);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.getChildAt(1).findViewById(R.id.tvGetCode));
        // The chosen tab takes one text colour and the other tab another; moving the pager with
        // setCurrentItem recolours the tabs just as a tap does.
        assertEquals(0xFF157DFB, mobile.getCurrentTextColor());
        assertEquals(0xFF333333, normal.getCurrentTextColor());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0xFF157DFB, normal.getCurrentTextColor());
    }

    @Test
    public void passwordLoginChecksInputTogglesEyeAndOpensMainScreen() {
        LoginViewPagerActivity host = start(LoginViewPagerActivity.class);
        // Each page's views belong to their own activity, reached through a view's context, so
        // toasts and finishing are checked on that activity rather than on the host.
        Activity page = (Activity) ((ViewPager) host.findViewById(R.id.viewPager)).getChildAt(0)
                .findViewById(R.id.btnLogin).getContext();
        EditText pwd = page.findViewById(R.id.etPassword);
        // Each case fixes one more field, and the toast names the first check still failing: an
        // empty mobile, a ten-digit one, then a valid mobile with no password.
        String[][] cases = {{"", "请输入手机号"}, {"1380000000", "请输入正确的手机号"}, {"13800000002", "请输入密码"}};
        for (String[] c : cases) {
            text(page, R.id.etMobile, c[0]);
            click(page.findViewById(R.id.btnLogin));
            assertEquals(c[1], toast());
        }
        // With the password empty the eye changes nothing; once there is text, it switches the
        // field to a visible password.
        int hidden = pwd.getInputType();
        click(page.findViewById(R.id.ivSee));
        assertEquals(hidden, pwd.getInputType());
        pwd.setText("1234567");
        click(page.findViewById(R.id.ivSee));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(page.findViewById(R.id.btnLogin));
        assertEquals("密码错误", toast());
        assertFalse(page.isFinishing());
        pwd.setText("12345678");
        click(page.findViewById(R.id.btnLogin));
        // Success opens the main screen and finishes the page; a new password screen then shows
        // the last mobile that logged in.
        opened(page, MainActivity.class);
        assertEquals("13800000002", ((EditText) start(LoginNormalActivity.class).findViewById(R.id.etMobile)).getText().toString());
    }

    @Test
    public void loginRoutesByAuthState() {
        // Each courier's verification state picks the screen that opens after login.
        Object[][] routes = {{"13800000000", AuthActivity.class}, {"13800000001", AuthSuccessActivity.class},
                {"13800000003", AuthResultActivity.class}};
        for (Object[] r : routes) {
            LoginNormalActivity login = start(LoginNormalActivity.class);
            text(login, R.id.etMobile, (String) r[0]);
            text(login, R.id.etPassword, "12345678");
            click(login.findViewById(R.id.btnLogin));
            opened(login, (Class<?>) r[1]);
        }
        // After three logins, the sticky UserEvent holds the courier from the first login, not the
        // last one.
        assertEquals("13800000000", EventBus.getDefault().getStickyEvent(UserEvent.class).getBean().getUserName());
    }

    @Test
    public void smsLoginCountsDownAndLogsInWithTheCode() {
        LoginViewPagerActivity host = start(LoginViewPagerActivity.class);
        Activity page = (Activity) ((ViewPager) host.findViewById(R.id.viewPager)).getChildAt(1)
                .findViewById(R.id.btnSubmit).getContext();
        TextView getCode = page.findViewById(R.id.tvGetCode);
        click(getCode);
        assertEquals("请输入用户名", toast());
        text(page, R.id.etMobile, "13800000001");
        click(getCode);
        assertEquals("验证码已发送", toast());
        assertEquals("60秒后可重发", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing the main looper by 60 s runs out the countdown, which restores the button's
        // text and makes it clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        click(page.findViewById(R.id.btnSubmit));
        assertEquals("请输入验证码", toast());
        text(page, R.id.etCode, "x");
        click(page.findViewById(R.id.btnSubmit));
        assertEquals("验证码错误", toast());
        // The code the server issued for this mobile logs in, and this courier is sent to the
        // success screen.
        text(page, R.id.etCode, server.smsCode("13800000001"));
        click(page.findViewById(R.id.btnSubmit));
        opened(page, AuthSuccessActivity.class);
    }
}
