package com.brilaria.kuaida.courier.ui.mine;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

/**
 * Second step of password recovery. APIServer has no reset endpoint, so it is only its title bar
 * with back.
 */
public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("重置密码");
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
