/*
 * Shows the courier's profile summary and links to the profile-info, wallet, statistics, comment,
 * service and settings screens. onCreate fills in the avatar and name from values held in
 * SharedPrefUtil so something shows at once. Every onResume calls userDetails, which fetches fresh
 * details, saves them, and replaces the avatar and balance on screen. Because the fetch repeats on
 * each resume, coming back from a linked screen shows the current balance.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.base.BaseApplication;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.bean.UserDetailBean;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.ui.SettingActivity;
import com.brilaria.kuaida.courier.ui.center.CommentCenterActivity;
import com.brilaria.kuaida.courier.ui.center.ServiceCenterActivity;
import com.brilaria.kuaida.courier.ui.center.StatisticsCenterActivity;
import com.brilaria.kuaida.courier.ui.wallet.WalletActivity;
import com.brilaria.kuaida.courier.util.GlideUtil;
import com.brilaria.kuaida.courier.util.PriceUtil;
import com.brilaria.kuaida.courier.util.SharedPrefUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.llWallet)
    LinearLayout llWallet;
    @BindView(R.id.llStatistics)
    LinearLayout llStatistics;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llService)
    LinearLayout llService;
    @BindView(R.id.llSetting)
    LinearLayout llSetting;
    @BindView(R.id.rlInfo)
    RelativeLayout rlInfo;
    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    /**
     * The layout handed to setContentView in onCreate; it is read only there.
     */
    public int resourceId = R.layout.activity_user_center;
    UserDetailBean mUserBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId);
        ButterKnife.bind(this);
        mContext = this;
        // The cached avatar and name appear before any network reply; later only the avatar is
        // replaced from the server, and the name is not.
        GlideUtil.loadCircle(mContext, SharedPrefUtil.getHeadImg(), ivImg);
        tvName.setText(SharedPrefUtil.getRealName());
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate repeats the request each time the screen comes
        // back to the front, including the first time after onCreate.
        userDetails();
    }

    @OnClick({R.id.ivBack, R.id.rlInfo, R.id.llWallet, R.id.llStatistics, R.id.llShare, R.id.llComment, R.id.llService, R.id.llSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlInfo:
                startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.llWallet:
                startActivity(new Intent(mContext, WalletActivity.class));
                break;
            case R.id.llStatistics:
                startActivity(new Intent(mContext, StatisticsCenterActivity.class));
                break;
            case R.id.llComment:
                startActivity(new Intent(mContext, CommentCenterActivity.class));
                break;
            case R.id.llService:
                startActivity(new Intent(mContext, ServiceCenterActivity.class));
                break;
            case R.id.llSetting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    private void userDetails() {
        // Subscribed on an IO thread and observed on the main thread, so onNext can set views
        // directly.
        RetrofitHelper.createApi(APIServer.class).userDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<UserDetailBean>>(this) {
                    @Override
                    public void onNext(ResultBean<UserDetailBean> data) {
                        super.onNext(data);
                        // On code 200 the details are kept in mUserBean and saved under
                        // "userDetailBean"; any other code only shows the server message and
                        // leaves the cached values on screen.
                        if (data.getCode() == 200) {
                            mUserBean = data.getContent();
                            SharedPrefUtil.putObjectT("userDetailBean", mUserBean);
                            // loadCorners here replaces the circular image set in onCreate with
                            // the avatar from the response.
                            GlideUtil.loadCorners(mContext, mUserBean.getUserEntity().getHeadImg(), ivImg);
                            tvBalance.setText("\uffe5" + PriceUtil.changeF2Y("" + (mUserBean.getKdMoneyEntity().getBalance() + mUserBean.getKdMoneyEntity().getFrozenBalance())));
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the superclass handling the failure is only printed; the cached
                        // avatar, name and the last balance shown stay as they are.
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }
}
