/*
 * Lets the courier pick an order-taking range from five options (km 1 to 5), shows the pick, and
 * saves it on the server with range(). onCreate first paints the range from
 * SharedPrefUtil.getRange(), then doToken() fetches the user object, stores it under "userBean",
 * reads km again and repaints. km is the state shared by taps, the token reply and the submit
 * call, and updateState() must run after every change to km or the buttons go out of step with it.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.brilaria.kuaida.courier.bean.UserBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRangeActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * The chosen option, 1 to 5. The value 2 holds only until onCreate reads the stored range.
     * Taps, the token reply and range() all read or write it.
     */
    int km = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_range);
        ButterKnife.bind(this);

        tvTitle.setText("接单范围设置");
        // Paints the stored range at once, so the screen is correct before the network reply
        // arrives.
        km = SharedPrefUtil.getRange();
        updateState();

        // When the success branch of this request runs, km is read from storage again, so it
        // replaces whatever km holds at that moment.
        doToken();
    }

    /**
     * All five backgrounds are reset to gray first, so only the case that matches ends up blue.
     * For example, km = 3 gives tv3 blue text and a blue background, and the other four gray text.
     * A km outside 1 to 5 matches no case: every background stays gray and the text colors keep
     * their earlier values.
     */
    private void updateState() {
        tv1.setBackgroundResource(R.drawable.btn_gray_shape_n);
        tv2.setBackgroundResource(R.drawable.btn_gray_shape_n);
        tv3.setBackgroundResource(R.drawable.btn_gray_shape_n);
        tv4.setBackgroundResource(R.drawable.btn_gray_shape_n);
        tv5.setBackgroundResource(R.drawable.btn_gray_shape_n);
        switch (km) {
            case 1:
                tv1.setTextColor(getResources().getColor(R.color.text_blue));
                tv2.setTextColor(getResources().getColor(R.color.text_gray));
                tv3.setTextColor(getResources().getColor(R.color.text_gray));
                tv4.setTextColor(getResources().getColor(R.color.text_gray));
                tv5.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setBackgroundResource(R.drawable.btn_blue_shape_n);
                break;
            case 2:
                tv2.setTextColor(getResources().getColor(R.color.text_blue));
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv3.setTextColor(getResources().getColor(R.color.text_gray));
                tv4.setTextColor(getResources().getColor(R.color.text_gray));
                tv5.setTextColor(getResources().getColor(R.color.text_gray));
                tv2.setBackgroundResource(R.drawable.btn_blue_shape_n);
                break;
            case 3:
                tv3.setTextColor(getResources().getColor(R.color.text_blue));
                tv2.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv4.setTextColor(getResources().getColor(R.color.text_gray));
                tv5.setTextColor(getResources().getColor(R.color.text_gray));
                tv3.setBackgroundResource(R.drawable.btn_blue_shape_n);
                break;
            case 4:
                tv4.setTextColor(getResources().getColor(R.color.text_blue));
                tv2.setTextColor(getResources().getColor(R.color.text_gray));
                tv3.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv5.setTextColor(getResources().getColor(R.color.text_gray));
                tv4.setBackgroundResource(R.drawable.btn_blue_shape_n);
                break;
            case 5:
                tv5.setTextColor(getResources().getColor(R.color.text_blue));
                tv2.setTextColor(getResources().getColor(R.color.text_gray));
                tv3.setTextColor(getResources().getColor(R.color.text_gray));
                tv4.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv5.setBackgroundResource(R.drawable.btn_blue_shape_n);
                break;
        }
    }

    /**
     * The five options only set km and repaint; nothing reaches the server until btnSubmit. ivBack
     * closes without sending.
     */
    @OnClick({R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.btnSubmit, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                range();
                break;
            case R.id.tv1:
                km = 1;
                updateState();
                break;
            case R.id.tv2:
                km = 2;
                updateState();
                break;
            case R.id.tv3:
                km = 3;
                updateState();
                break;
            case R.id.tv4:
                km = 4;
                updateState();
                break;
            case R.id.tv5:
                km = 5;
                updateState();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Sends the current km with a null second argument. On code 200 it shows a toast and closes.
     * Any other code shows the server's message and leaves the screen open, so the user can choose
     * again and resubmit. onError hands the error to ProgressDialogSubscriber before printing it.
     */
    private void range() {
        RetrofitHelper.createApi(APIServer.class)
                .range(km, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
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

    /**
     * Asks for the current user with token(). On code 200 it saves the returned object under
     * "userBean", then calls getRange() again and repaints. Any other code only shows the server's
     * message, so km keeps the value read in onCreate.
     */
    private void doToken() {
        RetrofitHelper.createApi(APIServer.class)
                .token()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 200){
                            UserBean userInfoBean = data.getContent();
                            // The save comes before getRange() is called again, so that read
                            // happens after the new user object is stored.
                            SharedPrefUtil.putObjectT("userBean", userInfoBean);
                            km = SharedPrefUtil.getRange();
                            updateState();
                        }else {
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

}
