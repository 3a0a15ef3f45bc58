/*
 * Records a waybill number against an order. The order number comes from a sticky OrderDetailEvent
 * that is handled at registration, the courier company from an ExpressEvent, and the number from
 * typing or a scan. Submitting checks that a company and a number are present, then sends the
 * order number, company and waybill number through inputNumber and closes the screen on code 200.
 * Scanning asks for camera permission on Android M and above before starting CaptureActivity,
 * whose result fills the number field. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.base.Constants;
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.ExpressEvent;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;
import com.brilaria.kuaida.courier.zxing.CaptureActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回单录单
 */

public class OrderInputActivity extends BaseActivity {

    /**
     * Stays empty until the sticky OrderDetailEvent arrives; without that event, inputNumber sends
     * an empty order number.
     */
    String orderNo = "";
    String inputNumber = "";
    String expressName = "";

    /**
     * Request code for the scanner; onActivityResult does not check it.
     */
    private int REQUEST_CODE = 1;
    /**
     * Hides Activity.RESULT_OK inside this class, so a scan result is accepted only with result
     * code 161.
     */
    private int RESULT_OK = 161;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.llScan)
    LinearLayout llScan;
    @BindView(R.id.etExpressNo)
    EditText etExpressNo;
    @BindView(R.id.tvExpress)
    TextView tvExpress;
    @BindView(R.id.llExpress)
    LinearLayout llExpress;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_input);
        ButterKnife.bind(this);
        tvTitle.setText("录入运单号");
        // Registering delivers any pending sticky OrderDetailEvent right away, so orderNo is set
        // during this call if the event was posted earlier.
        EventBus.getDefault().register(this);

    }

    OrderDetailBean mBean;

    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrderDetailEvent(OrderDetailEvent event) {
        // Takes the order detail and uses its jjOrder as the order number. It then removes the
        // sticky event so that later registrations do not receive it again.
        mBean = event.getmBeam();
        orderNo = mBean.getMailOrderRecordEntity().getJjOrder();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onExpressEvent(ExpressEvent event) {
        // Updates both the field and the label. Submit reads the label again, so the label text is
        // what gets sent.
        expressName = event.getmKdExpressEntityListBean().getExpressName();
        tvExpress.setText(expressName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, which stops event delivery to this screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the three fields as they stand when called. On success it shows a toast and closes the
     * screen; any other code shows the server message and leaves the screen open for another try.
     */
    private void inputNumber() {
        RetrofitHelper.createApi(APIServer.class)
                .inputNumber(orderNo,
                        expressName,
                        inputNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(OrderInputActivity.this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "录单成功", Toast.LENGTH_SHORT).show();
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
     * Checks whether the camera can be opened
     */
    public static boolean isCameraCanUse() {
        // Returns false only when Camera.open throws; if open returns null, the result is still
        // true. A camera that did open is released at once, so the check does not keep it.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse && mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    public void checkPermission() {

        RxPermissions rxPermission = new RxPermissions(this);
        // The consumer gets true when the permission is granted and then starts the scanner;
        // otherwise it shows a toast and stops there.
        rxPermission.request(Constants.Permission.camera).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    intent2Capture();
                } else {
                    Toast.makeText(mContext, "该功能需要申请用户权限，请到管理中心打开后再继续使用。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void intent2Capture() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // Started for a result so that onActivityResult can put the scanned text into the number
        // field.
        startActivityForResult(intent, REQUEST_CODE);
    }


    @OnClick({R.id.btnSubmit, R.id.llScan, R.id.llExpress, R.id.tvExpress, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Reads the label rather than the event field, and counts the label's placeholder
                // text as no selection.
                expressName = tvExpress.getText().toString().trim();
                if (StringUtil.isEmpty(expressName) || "请选择快递公司".equals(expressName)) {
                    Toast.makeText(mContext, "请选择快递公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input is trimmed, so a number made only of spaces is rejected as empty.
                inputNumber = etExpressNo.getText().toString().trim();
                if (StringUtil.isEmpty(inputNumber)) {
                    Toast.makeText(mContext, "请输入运单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                inputNumber();
                break;
            case R.id.llScan:
                //扫描
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    intent2Capture();
                }

                break;
            case R.id.llExpress:
            case R.id.tvExpress:
                // Passes the current company name as the express extra.
                startActivity(new Intent(mContext, ExpressListActivity.class).putExtra("express", expressName));
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The scanned text is read from the qr_scan_result extra and replaces whatever was
            // typed.
            String scanResult = bundle.getString("qr_scan_result");
            etExpressNo.setText(scanResult);
        }
    }
}
