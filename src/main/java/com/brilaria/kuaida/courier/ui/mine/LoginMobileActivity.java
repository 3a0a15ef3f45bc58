/*
 * Logs a courier in with a mobile number and an SMS code, then routes by the authentication state
 * the server returns. Both buttons read etMobile. tvGetCode checks the number and requests a code,
 * and a 200 reply starts a 60-second countdown on the link. btnSubmit checks the number and the
 * code, then sends the login request. A successful login opens one of four screens, chosen by
 * getAuthState, and closes this one. The number field is prefilled from the stored user name, and
 * the countdown timer is cancelled in onDestroy.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.event.UserEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.ui.MainActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthResultActivity;
import com.brilaria.kuaida.courier.ui.apply.AuthSuccessActivity;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.brilaria.kuaida.courier.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginMobileActivity extends BaseActivity {


    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_mobile_layout);
        ButterKnife.bind(this);
        // Prefills the number field from shared preferences, so it can be sent again without
        // retyping.
        etMobile.setText(SharedPrefUtil.getUserName());
    }


    @OnClick({R.id.tvGetCode, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:

                // Checked in order: empty number, number format, empty code; the first failure
                // shows a toast and returns, so no request is sent.
                String strMobile = etMobile.getText().toString().trim();
                String strCode = etCode.getText().toString().trim();

                if (StringUtil.isEmpty(strMobile)) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (!StringUtil.isMobile(strMobile)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The code is only checked for being empty here; whether it is correct is decided
                // by the server's login reply.
                if (StringUtil.isEmpty(strCode)) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Reached only when all three checks pass.
                doLoginAction(strMobile, strCode);

                break;
            case R.id.tvGetCode:

                // The get-code path checks only the number, so a code can be requested while the
                // code field is still empty.
                String strMobile1 = etMobile.getText().toString().trim();

                if (StringUtil.isEmpty(strMobile1)) {
                    Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (!StringUtil.isMobile(strMobile1)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                doVerify(strMobile1);
                break;
        }
    }


    //手机号加验证码登录
    private void doLoginAction(String mobile, String code) {
        // Sends the number and code with null as the middle argument; the request runs on an IO
        // thread and the reply is handled on the main thread.
        RetrofitHelper.createApi(APIServer.class)
                .login(mobile, null, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber
                        <ResultBean<UserBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {

                            Toast.makeText(mContext, "登录成功", Toast
                                            .LENGTH_SHORT)
                                    .show();


                            // States 0 to 3 each open a different screen; for any other value no
                            // screen is opened, but this activity still finishes below.
                            UserBean userBean = data.getContent();
                            switch (userBean.getAuthState()) {
                                case 0:
                                    // Posted as sticky so that the screen started next still
                                    // receives the user when it subscribes after the post.
                                    EventBus.getDefault().postSticky(new
                                            UserEvent(userBean));
                                    startActivity(new Intent(mContext, AuthActivity
                                            .class));
                                    break;
                                case 1:
                                    startActivity(new Intent(mContext, AuthSuccessActivity
                                            .class));
                                    break;
                                case 2:
                                    // Only state 2 saves the user to shared preferences under the
                                    // key "userBean" before the main screen opens.
                                    SharedPrefUtil.putObjectT("userBean",
                                            userBean);
                                    startActivity(new Intent(mContext,
                                            MainActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(mContext,
                                            AuthResultActivity.class));
                                    break;
                            }

                            // Closes the login screen for every successful response, so back
                            // navigation does not return to it.
                            finish();
                        } else {
                            // On a non-200 code the user stays on this screen, with the server
                            // message shown and the fields kept.
                            Toast.makeText(mContext, data.getMessage(), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Requests a code for a number that the click handler has already checked.
     */
    private void doVerify(String mobile) {
        RetrofitHelper.createApi(APIServer.class)
                .backVerify(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        // The server message is shown whatever the response code; the countdown
                        // starts only on 200.
                        Toast.makeText(mContext, data.getMessage(), Toast
                                .LENGTH_SHORT).show();
                        if (data.getCode() != 200) {
                            return;
                        }
                        // Created on the first successful request and reused on later ones, so at
                        // most one timer instance exists.
                        if (timeCount == null) {
                            // 60000 ms with 1000 ms ticks gives a 60-second countdown that updates
                            // once per second.
                            timeCount = new TimeCount(60000, 1000);
                        }
                        timeCount.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would go on updating this screen after it is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Locks the get-code link while counting down and unlocks it, with retry text, when the
     * countdown finishes.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重新获取");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            // Integer division floors the time left, so 59400 ms shows as 59 seconds.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }
}
