/*
 * Runs the first step of password recovery: it checks a mobile number, asks the server to send a
 * verification code to it, and then counts down 60 seconds on the get-code link. The code request
 * goes through doVerify on an IO thread, and the answer is handled on the main thread. The
 * countdown timer is created on the first successful request, reused on later ones, and cancelled
 * in onDestroy. The next button opens ResetPwdActivity.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnNext)
    Button btnNext;

    /**
     * Null until the first code request that returns 200; the same instance is reused after that.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("找回密码");
    }

    @OnClick({R.id.ivBack, R.id.tvGetCode, R.id.btnNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetCode:
                // Trimmed so that leading or trailing spaces do not fail the checks; the empty
                // check runs first, so isMobile never sees an empty string.
                String strMobile = etMobile.getText().toString().trim();

                if (StringUtil.isEmpty(strMobile)) {
                    Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (!StringUtil.isMobile(strMobile)) {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Reached only after both checks pass; each failure shows a toast and returns
                // without any request.
                doVerify(strMobile);
                break;
            case R.id.btnNext:
                Intent intent = new Intent(mContext, ResetPwdActivity.class);
                startActivity(intent);
                break;
        }
    }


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
                        // 60000 ms with 1000 ms ticks gives a 60-second countdown that updates
                        // once per second.
                        if (timeCount == null) {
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
     * Drives the get-code link: while ticking it is not clickable and shows the seconds left; when
     * finished it becomes clickable again with retry text.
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
            // Disabled on every tick, so the link stays locked for the whole countdown; before the
            // first tick it is still clickable.
            tvGetCode.setClickable(false);
            // Integer division floors the time left, so 59400 ms shows as 59.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }
}
