/*
 * Lets the user switch the app between two fixed server base addresses and shows which one is in
 * use. updateUrlState reads the stored address from SharedPrefUtil and marks tvIn or tvOut as
 * current. A tap on either label stores the matching address, clears the saved user and redraws
 * the labels. alertDialog and callAction offer a fixed service number in the phone dialer.
 */
package com.brilaria.kuaida.courier.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.brilaria.kuaida.courier.util.SharedPrefUtil;
import com.brilaria.kuaida.courier.widget.CommonDialog;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.textVersion)
    TextView textVersion;
    @BindView(R.id.tvIn)
    TextView tvIn;
    @BindView(R.id.tvOut)
    TextView tvOut;
    /**
     * Holds the address chosen by the last tap and is written to preferences after each tvIn or
     * tvOut click; updateUrlState ignores it and reads the stored value instead.
     */
    String baseUrl = "http://192.168.0.135:8181/kuaida/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mContext = SettingActivity.this;

        tvTitle.setText("设置");
        updateUrlState();
    }

    /**
     * Compares the stored address exactly, trailing slash included; a value equal to neither
     * address leaves both labels unchanged. The stored value must not be null, because a switch on
     * a null string throws NullPointerException.
     */
    private void updateUrlState() {
        String baseUrl = SharedPrefUtil.getBaseUrl();
        switch (baseUrl) {
            case "http://203.0.113.10:8080/kuaida/":
                tvIn.setText("内网");
                tvOut.setText("外网（当前）");
                break;
            case "http://192.168.0.135:8181/kuaida/":
                tvIn.setText("内网（当前）");
                tvOut.setText("外网");
                break;
        }
    }


    /**
     * The positive button, labelled as cancel, only dismisses; the negative button passes the same
     * number to callAction and then dismisses.
     */
    private void alertDialog() {
        CommonDialog.Builder mDialogBuilder = new CommonDialog.Builder(mContext);
        //设置对话框标题
        mDialogBuilder.setTitle("")
                //设置显示的内容
                .setMessage("4000-123-456");
        mDialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialogBuilder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callAction("4000-123-456");
                dialog.dismiss();
            }
        });
        //使用builder创建出对话框对象
        CommonDialog dialog = mDialogBuilder.create();
        //显示对话框
        dialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is requested here.
     */
    public void callAction(String mobileNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber));
        startActivity(callIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tvIn, R.id.tvOut, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvIn:
                baseUrl = "http://192.168.0.135:8181/kuaida/";
                Toast.makeText(mContext, "内网测试模式:" + baseUrl, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvOut:
                baseUrl = "http://203.0.113.10:8080/kuaida/";
                Toast.makeText(mContext, "外网测试模式:" + baseUrl, Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivBack:
                finish();
                // leaving must not change the stored server address
                return;
            default:
                break;
        }
        // Storing first lets updateUrlState, which reads from preferences, mark the new choice;
        // the saved user is cleared on every switch, even when the tapped address was already
        // current.
        SharedPrefUtil.setBaseUrl(baseUrl);
        SharedPrefUtil.clearUserBean();
        updateUrlState();
    }

}
