/*
 * Registers a new courier account: the user asks the server for a verification code for a phone
 * number, fills in the code and a password, accepts the agreement, then submits. doVerify sends
 * the code request and, on code 200, starts TimeCount. TimeCount keeps the get-code text
 * unclickable and shows the seconds left until it finishes. The register button checks every field
 * and the isAgree flag, which the checkbox listener keeps current, before doRegister sends the
 * account. On success the new user is handed to AuthActivity and this screen finishes, and
 * onDestroy cancels any countdown still running.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brilaria.kuaida.courier.ui.apply.AuthActivity;
import com.brilaria.kuaida.courier.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//快递员注册
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivSeePwd)
    ImageView ivSeePwd;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    @BindView(R.id.ivBack)
    ImageButton btnBack;

    /**
     * Mirrors the agreement checkbox through the listener set in onCreate; it starts false, so
     * registration is blocked until the box is ticked.
     */
    boolean isAgree = false;
    boolean isShowPwd = false;
    /**
     * Null until the first successful code request, then created once and reused, so onDestroy has
     * at most one timer to cancel.
     */
    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signup);
        ButterKnife.bind(this);
        mContext = this;
        tvTitle.setText("注册");
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton mButton, boolean isCheck) {
                isAgree = isCheck;
                Log.d("zcx", "isAgree:" + isAgree);
            }
        });
    }

    @OnClick({R.id.tvGetCode, R.id.ivSeePwd, R.id.ivBack, R.id.btnRegister, R.id.tvAgree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGetCode:
                // The phone number is trimmed and must pass both the empty check and
                // StringUtil.isMobile before any code is requested.
                String strMobile = etMobile.getText().toString().trim();
                if (StringUtil.isEmpty(strMobile)) {
                    Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isMobile(strMobile)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                doVerify(strMobile);
                break;
            case R.id.ivSeePwd:
                if (StringUtil.isEmpty(etPassword.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                isShowPwd = !isShowPwd;
                changePwdShowState();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnRegister:
                // These need names different from the tvGetCode case, because all cases of a
                // switch share one scope and strMobile is already declared there.
                String strMobile1 = etMobile.getText().toString().trim();
                String strCode = etCode.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();

                // Checks run in this order and stop at the first failure with its own toast: phone
                // empty, phone format, code empty, password empty, password length, agreement.
                if (StringUtil.isEmpty(strMobile1)) {
                    Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isMobile(strMobile1)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(strCode)) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(strPassword)) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted on the trimmed password, and 8 to 20 inclusive passes: 7
                // characters is rejected, 8 and 20 pass, and 21 is rejected.
                if (strPassword.length() < 8 || strPassword.length() > 20) {
                    Toast.makeText(mContext, "请输入8~20位的密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isAgree) {
                    Toast.makeText(mContext, "请先阅读并同意《快递用户服务协议》", Toast.LENGTH_SHORT).show();
                    return;
                }

                doRegister(strMobile1, strPassword, strCode);
                break;
            case R.id.tvAgree:
                // Opens the agreement page through the inherited intent2Web, passing a title and a
                // relative page path.
                intent2Web(mContext,"快递员注册协议","static/aboutExpress.jsp");
                break;
        }
    }

    private void doVerify(String mobile) {
        // Subscribed on an IO thread and observed on the main thread, so onNext can update the
        // text view and start the timer directly.
        RetrofitHelper.createApi(APIServer.class).verify(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        // For any response that reaches onNext, the server message is shown; the
                        // countdown starts only on 200. A failure that reaches onError starts no
                        // countdown.
                        super.onNext(data);
                        Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        if (data.getCode() != 200) {
                            return;
                        }
                        if (timeCount == null) {
                            // 60 * 1000 ms in total with a 1000 ms interval gives about one tick
                            // per second for a minute.
                            timeCount = new TimeCount(60 * 1000, 1000);
                        }
                        // A later successful request, possible only once onFinish has made the
                        // text clickable again, calls start() on the same instance.
                        timeCount.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    private void doRegister(String userMobile, String password, String code) {
        // The arguments go in the order phone, password, code, which differs from the order the
        // form collects them.
        RetrofitHelper.createApi(APIServer.class).adduser(userMobile, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserBean> data) {
                        super.onNext(data);
                        // Only code 200 continues; any other code shows the server message and
                        // leaves the form as filled in for correction.
                        if (data.getCode() == 200) {
                            Intent intent = new Intent(mContext, AuthActivity.class);
                            Bundle bundle1 = new Bundle();
                            // AuthActivity takes the new user from a sticky UserEvent, as after
                            // login; the "userBean" extra goes along unread.
                            bundle1.putSerializable("userBean", data.getContent());
                            intent.putExtras(bundle1);
                            EventBus.getDefault().postSticky(new UserEvent(data.getContent()));
                            startActivity(intent);
                            // Finishing takes the registration form off the back stack, so going
                            // back from AuthActivity does not return to it.
                            finish();
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the superclass handling the failure is only printed; the timer and
                        // the fields are left as they were.
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }

    private void changePwdShowState() {
        // The length is read before the input type changes, and the cursor is then put back after
        // the last character; for an 8-character password the selection is set to 8.
        int length = etPassword.getText().length();

        etPassword.setInputType(isShowPwd
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        etPassword.setSelection(length);
        // The icon follows isShowPwd: an open eye while the text is visible, a closed eye while it
        // is masked.
        ivSeePwd.setBackgroundResource(isShowPwd ? R.mipmap.ic_eyeopen : R.mipmap.ic_eyeclose);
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
     * A non-static inner class, so it holds the activity and writes to tvGetCode directly.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }

        @Override
        public void onFinish() {
            // At the end the text offers a retry and the view becomes clickable again; this is the
            // only place that re-enables it.
            tvGetCode.setText("重新获取");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the view unclickable and shows whole seconds left by integer
            // division, so 59,400 ms left shows 59.
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }
}
