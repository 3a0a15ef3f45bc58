/*
 * Shows the home screen: a title bar whose back button is hidden and five buttons, each opening
 * one screen. The targets are the door-to-door order list, orders awaiting return, completed
 * orders, the order range screen and the user center. No extras are put in any Intent, so each
 * target gets only its class.
 */
package com.brilaria.kuaida.courier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.ui.mine.UserCenterActivity;
import com.brilaria.kuaida.courier.ui.order.OrderComeDoorActivity;
import com.brilaria.kuaida.courier.ui.order.OrderCompleteActivity;
import com.brilaria.kuaida.courier.ui.order.OrderRangeActivity;
import com.brilaria.kuaida.courier.ui.order.OrderStayBackActivity;

/**
 * des:首页，进入订单列表、接单范围和个人中心
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because binding looks the views up in the layout just set;
        // tvTitle and ivBack would be null otherwise.
        ButterKnife.bind(this);
        tvTitle.setText("首页");
        ivBack.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnComeDoor, R.id.btnStayBack, R.id.btnComplete, R.id.btnRange, R.id.btnUserCenter})
    public void onViewClicked(View view) {
        // One handler serves all five ids; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.btnComeDoor:
                // Each case starts a new screen on top of this one, leaving the home screen on the
                // back stack.
                startActivity(new Intent(mContext, OrderComeDoorActivity.class));
                break;
            case R.id.btnStayBack:
                startActivity(new Intent(mContext, OrderStayBackActivity.class));
                break;
            case R.id.btnComplete:
                startActivity(new Intent(mContext, OrderCompleteActivity.class));
                break;
            case R.id.btnRange:
                startActivity(new Intent(mContext, OrderRangeActivity.class));
                break;
            case R.id.btnUserCenter:
                startActivity(new Intent(mContext, UserCenterActivity.class));
                break;
        }
    }
}
