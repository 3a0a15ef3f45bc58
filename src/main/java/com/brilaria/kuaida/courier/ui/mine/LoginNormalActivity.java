/*
 * Lets a courier sign in with a phone number and password. onCreate pre-fills both fields from
 * SharedPrefUtil, and onViewClicked dispatches the four bound views: the register and
 * forgotten-password links open their screens, the eye icon flips isShowPwd and calls
 * changePwdShowState, and the login button validates input before calling doLoginAction.
 * doLoginAction sends the login request off the main thread, handles the reply on it, picks the
 * next screen from the returned user's auth state and then closes this one.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoginNormalActivity extends BaseActivity {

    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.ivSee)
    ImageView ivSee;
    @BindView(R.id.tvForgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    /**
     * Whether the password is shown as plain text; it starts false, so the first accepted tap on
     * the eye icon reveals it.
     */
    boolean isShowPwd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_normal_layout);
        ButterKnife.bind(this);
        mContext = this;
        etMobile.setText(SharedPrefUtil.getUserName());
        etPassword.setText(SharedPrefUtil.getPwd());
    }

    @OnClick({R.id.btnRegister, R.id.ivSee, R.id.btnLogin, R.id.tvForgetPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRegister:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.ivSee:
                // The toggle is refused while the password field holds only spaces, leaving
                // isShowPwd unchanged so the flag and the icon stay in step.
                if (StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                isShowPwd = !isShowPwd;
                changePwdShowState();
                break;
            case R.id.tvForgetPwd:
                Intent intent = new Intent(mContext, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.btnLogin:
                // Both inputs are trimmed, and the trimmed strings are what is checked and sent.
                String strMobile = etMobile.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();
                // Checks run in this order: empty phone, phone format per StringUtil.isMobile,
                // then empty password. The first failure shows its toast and returns before any
                // request is made.
                if (StringUtil.isEmpty(strMobile)) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isMobile(strMobile)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(strPassword)) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                doLoginAction(strMobile, strPassword);
                break;
        }
    }

    private void changePwdShowState() {
        // The length is read before the input type changes, and the cursor is then put back after
        // the last character; for an 8-character password the selection is set to 8.
        int length = etPassword.getText().length();

        etPassword.setInputType(isShowPwd
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        etPassword.setSelection(length);
        ivSee.setBackgroundResource(isShowPwd ? R.mipmap.ic_eyeopen : R.mipmap.ic_eyeclose);
    }

    private void doLoginAction(String mobile, String pwd) {
        // Subscribed on Schedulers.io() and observed on the Android main thread, so the callbacks
        // below can touch views and start activities directly. The third login argument is passed
        // as null.
        RetrofitHelper.createApi(APIServer.class).login(mobile, pwd, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserBean> data) {
                        super.onNext(data);
                        // Only code 200 counts as success; any other code shows the server's
                        // message and keeps this screen open for another try.
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            UserBean userBean = data.getContent();
                            // next screen depends on the courier's auth state
                            switch (userBean.getAuthState()) {
                                // State 0 posts the user as a sticky event, which stays available
                                // to a subscriber that registers later, before starting
                                // AuthActivity. Only state 2 saves the user, under "userBean",
                                // before MainActivity; states 1 and 3 save nothing.
                                case 0:
                                    EventBus.getDefault().postSticky(new UserEvent(userBean));
                                    startActivity(new Intent(mContext, AuthActivity.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(mContext, AuthSuccessActivity.class));
                                    break;
                                case 2:
                                    SharedPrefUtil.putObjectT("userBean", userBean);
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    break;
                                case 3:
                                    startActivity(new Intent(mContext, AuthResultActivity.class));
                                    break;
                            }
                            // This runs after every auth state, including a value no case matches,
                            // which opens no screen.
                            finish();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the superclass handling the failure is only printed; no toast is
                        // shown and the fields keep their input.
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }
}
