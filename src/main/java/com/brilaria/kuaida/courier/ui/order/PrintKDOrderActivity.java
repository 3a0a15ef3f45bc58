/*
 * Requests an electronic waybill for the order number passed as the "order" extra and, when the
 * server answers with code 200, shows the returned codes and names; any other code shows the
 * server's message. The order detail arrives as a sticky OrderDetailEvent, which onCreate takes
 * out of the bus and keeps in mBean. The input button posts that bean sticky again before opening
 * OrderInputActivity. The request runs on the IO scheduler, its result is handled on the main
 * thread, and a progress-dialog subscriber wraps it.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.EOrderSaveBean;
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:打印快达单据，生成电子面单并显示其编码，再去录入运单号
 */
public class PrintKDOrderActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvOrderCode)
    TextView tvOrderCode;
    @BindView(R.id.tvLogisticCode)
    TextView tvLogisticCode;
    @BindView(R.id.tvMarkDestination)
    TextView tvMarkDestination;
    @BindView(R.id.tvOriginName)
    TextView tvOriginName;
    @BindView(R.id.tvDestinationName)
    TextView tvDestinationName;
    @BindView(R.id.tvSortingCode)
    TextView tvSortingCode;
    @BindView(R.id.tvPackageCode)
    TextView tvPackageCode;
    @BindView(R.id.btnInput)
    Button btnInput;

    /**
     * Replaced in onCreate by the extra, which is null if the caller sent none.
     */
    String order = "";
    /**
     * Null when no sticky event was waiting; the input button then opens OrderInputActivity
     * without posting anything.
     */
    OrderDetailBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_kd_order);
        ButterKnife.bind(this);
        tvTitle.setText("打印快达单据");

        order = getIntent().getStringExtra("order");
        // 只取走粘性事件，不订阅：订阅了会把下面转给录单页的那个也收走
        OrderDetailEvent event = EventBus.getDefault().removeStickyEvent(OrderDetailEvent.class);
        // removeStickyEvent returns null when nothing was posted, hence the check.
        if (event != null) {
            mBean = event.getmBeam();
        }
        // Runs after mBean is set, though the request only needs the order number.
        createEOrder();
    }

    @OnClick({R.id.ivBack, R.id.btnInput})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnInput:
                // OrderInputActivity 从粘性 OrderDetailEvent 取订单
                if (mBean != null) {
                    // Re-posted only at the moment of leaving, so the event stays in the bus for
                    // OrderInputActivity to pick up.
                    EventBus.getDefault().postSticky(new OrderDetailEvent(mBean));
                }
                startActivity(new Intent(mContext, OrderInputActivity.class));
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void createEOrder() {
        // A proxy is built per call, so the server address currently set is used.
        RetrofitHelper.createApi(APIServer.class)
                .createEOrder(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean<EOrderSaveBean>>(this) {
                    @Override
                    public void onNext(ResultBean<EOrderSaveBean> data) {
                        super.onNext(data);
                        // Only code 200 counts as success; any other code shows the message and
                        // leaves the fields as laid out.
                        if (data.getCode() == 200) {
                            showEOrder(data.getContent());
                        } else {
                            Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors only print the stack trace here, after the superclass handling;
                        // the fields stay as laid out.
                        e.printStackTrace();
                    }
                });
    }

    private void showEOrder(EOrderSaveBean bean) {
        // Each field is copied straight to its TextView; a null value shows as empty text.
        tvOrderCode.setText(bean.getOrderCode());
        tvLogisticCode.setText(bean.getLogisticCode());
        tvMarkDestination.setText(bean.getMarkDestination());
        tvOriginName.setText(bean.getOriginName());
        tvDestinationName.setText(bean.getDestinatioName());
        tvSortingCode.setText(bean.getSortingCode());
        tvPackageCode.setText(bean.getPackageCode());
    }
}
