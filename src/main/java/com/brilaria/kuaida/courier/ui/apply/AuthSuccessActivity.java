/*
 * Loads its layout, binds the title bar and sets the verification title; nothing is read from the
 * Intent or fetched from the network.
 */
package com.brilaria.kuaida.courier.ui.apply;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

/**
 * Result screen after the real-name verification was submitted; its only action is the back
 * button, which finishes it.
 */
public class AuthSuccessActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success);
        ButterKnife.bind(this);
        tvTitle.setText("实名认证");
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // Finishing returns to whichever screen started this one.
        finish();
    }
}
