/*
 * Shows the result of the user's identity check, fetched by doToken when the screen opens, and
 * lets the user leave or start a new submission. A successful fetch keeps the user in mBean and
 * shows the server's reason when authState is 3. The resubmit button posts mBean as a sticky
 * UserEvent, which AuthActivity receives when it registers with EventBus, then opens that form and
 * closes this screen.
 */
package com.brilaria.kuaida.courier.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthResultActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivAuthState)
    ImageView ivAuthState;
    @BindView(R.id.tvAuthResult)
    TextView tvAuthResult;
    @BindView(R.id.tvAuthReason)
    TextView tvAuthReason;
    @BindView(R.id.tvGiveUp)
    TextView tvGiveUp;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Null until doToken succeeds; if resubmit is tapped earlier, a null bean is posted and
     * AuthActivity replaces it with an empty UserBean.
     */
    private UserBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        ButterKnife.bind(this);

        tvTitle.setText("实名认证");
        doToken();
    }

    @OnClick({R.id.ivBack, R.id.btnSubmit, R.id.tvGiveUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            // Giving up and back both just close this screen.
            case R.id.tvGiveUp:
                finish();
                break;
            case R.id.btnSubmit:
                // postSticky keeps the event on the bus after this screen finishes, so
                // AuthActivity still receives it when it registers in its onCreate.
                EventBus.getDefault().postSticky(new UserEvent(mBean));
                startActivity(new Intent(mContext, AuthActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only code 200 fills mBean; other codes show the server message and leave mBean null. States
     * other than 3 keep the reason text from the layout.
     */
    private void doToken() {
        RetrofitHelper
                .createApi(APIServer.class)
                .token()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressDialogSubscriber<ResultBean<UserBean>>(AuthResultActivity.this) {
                            @Override
                            public void onNext(ResultBean<UserBean> data) {
                                super.onNext(data);
                                if (data.getCode() == 200) {
                                    mBean = data.getContent();
                                    if (mBean.getAuthState() == 3) {
                                        tvAuthReason.setText(mBean.getAuthReason());
                                    }
                                } else {
                                    Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                                }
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
        super.onDestroy();
        // Cleared only when the screen is left, not when it is recreated for a configuration
        // change.
        if (isFinishing()) {
            // Resubmitting also finishes this screen, so the saved user is cleared then too;
            // AuthActivity works from the posted event, not from preferences.
            SharedPrefUtil.clearUserBean();
        }
    }
}
