/*
 * Checks registration, the agreement page and password recovery: each form's checks in order, the
 * countdown after a code is sent, and the screens that each flow opens.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilaria.kuaida.courier.AppTestCase;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.ui.apply.AuthActivity;
import com.brilaria.kuaida.courier.ui.mine.ForgetPwdActivity;
import com.brilaria.kuaida.courier.ui.mine.LoginNormalActivity;
import com.brilaria.kuaida.courier.ui.mine.RegisterActivity;
import com.brilaria.kuaida.courier.ui.mine.ResetPwdActivity;
import com.brilaria.kuaida.courier.widget.Html5Activity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestCase {

    @Test
    public void registrationChecksInOrderThenOpensVerification() {
        LoginNormalActivity login = start(LoginNormalActivity.class);
        click(login.findViewById(R.id.btnRegister));
        RegisterActivity reg = start(RegisterActivity.class, next(login));
        String mobile = "13912340002";
        TextView getCode = reg.findViewById(R.id.tvGetCode);
        text(reg, R.id.etMobile, mobile);
        // The code is requested first, so the server already holds one for this mobile when the
        // form is filled.
        click(getCode);
        assertEquals("验证码已发送", toast());
        assertEquals("60秒后可重发", getCode.getText().toString());
        // Each step sets one field, with its view id kept as text in the first column and parsed
        // back, and the toast names the next check that fails. Fields keep their earlier values,
        // so restoring the mobile moves on to the missing code.
        String[][] steps = {{R.id.etMobile + "", "", "请输入用户名"}, {R.id.etMobile + "", "1391234000", "请输入正确的手机号"},
                {R.id.etMobile + "", mobile, "请输入验证码"}, {R.id.etCode + "", server.smsCode(mobile), "请输入密码"},
                {R.id.etPassword + "", "  1234567  ", "请输入8~20位的密码"},
                {R.id.etPassword + "", " 12345678 ", "请先阅读并同意《快递用户服务协议》"}};
        for (String[] s : steps) {
            text(reg, Integer.parseInt(s[0]), s[1]);
            click(reg.findViewById(R.id.btnRegister));
            assertEquals(s[2], toast());
        }
        click(reg.findViewById(R.id.checkbox));
        click(reg.findViewById(R.id.btnRegister));
        opened(reg, AuthActivity.class);
        // Passwords are trimmed before the length check: "  1234567  " is 11 characters but only 7
        // after trimming, so it fails the 8 to 20 rule, while " 12345678 " is stored as 12345678.
        assertEquals("12345678", server.user(mobile).get("password").getAsString());
    }

    @Test
    public void agreementOpensTheServerPage() {
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg.findViewById(R.id.tvAgree));
        Intent intent = next(reg);
        Html5Activity web = start(Html5Activity.class, intent);
        // The agreement address is the server's base URL plus the page path, and the WebView, the
        // first child of flWebContent, loads exactly that address.
        assertEquals(server.getBaseUrl() + "static/aboutExpress.jsp", intent.getStringExtra("url"));
        assertEquals("快递员注册协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.flWebContent)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        SeekBar bar = web.findViewById(R.id.seekBarWeb);
        // Progress below 100 moves the seek bar to that value, and at 100 the bar is hidden.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, bar.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void passwordRecoverySendsCodeAndOpensReset() {
        LoginNormalActivity login = start(LoginNormalActivity.class);
        click(login.findViewById(R.id.tvForgetPwd));
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, next(login));
        TextView getCode = forget.findViewById(R.id.tvGetCode);
        click(getCode);
        assertEquals("请输入用户名", toast());
        text(forget, R.id.etMobile, "1380000000");
        click(getCode);
        assertEquals("请输入正确的手机号", toast());
        // The server refuses an unregistered number, and the button keeps its label, so no
        // countdown starts.
        text(forget, R.id.etMobile, "13912349999");
        click(getCode);
        assertEquals("该手机号未注册", toast());
        assertEquals("获取验证码", getCode.getText().toString());
        text(forget, R.id.etMobile, "13800000002");
        click(getCode);
        assertEquals("60秒后可重发", getCode.getText().toString());
        // Next opens the reset screen here even though no code has been typed.
        click(forget.findViewById(R.id.btnNext));
        ResetPwdActivity reset = start(ResetPwdActivity.class, next(forget));
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.tvTitle)).getText().toString());
        click(reset.findViewById(R.id.ivBack));
        assertTrue(reset.isFinishing());
    }
}
