/*
 * Lets the user edit the sender and receiver names, phone numbers and addresses of an order, then
 * submit them. The order arrives as a sticky OrderDetailEvent right after register in onCreate.
 * onEvent keeps it, takes the order number and fills the six fields through setAddress. On submit,
 * onViewClicked trims and checks each field in turn, then calls compenRecordupdateAddress, which
 * posts the values with orderNo and closes the screen on success.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;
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
import com.brilaria.kuaida.courier.bean.OrderDetailBean;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAddressUpdateActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etName1)
    EditText etName1;
    @BindView(R.id.etMobile1)
    EditText etMobile1;
    @BindView(R.id.etAddress1)
    EditText etAddress1;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Set only from the sticky event, and null until it arrives.
     */
    OrderDetailBean mBean = null;
    /**
     * Sent with the update; it stays "" if no event carrying an order detail was received.
     */
    String orderNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address_update);
        ButterKnife.bind(this);
        tvTitle.setText("修改订单信息");

        // Registered after ButterKnife.bind because the sticky event is delivered during register,
        // and onEvent writes straight into the bound EditTexts.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(OrderDetailEvent event){
        mBean = event.getmBeam();

        // A null detail leaves the fields empty and orderNo at "", but the sticky event is still
        // removed.
        if(mBean != null){
            orderNo = mBean.getMailOrderRecordEntity().getJjOrder();
            setAddress();
        }
        // Removed so the same order is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 设置订单地址信息
     */
    public void setAddress(){
        // Address entity 1 fills the sender fields, which submit checks with the sender prompts;
        // entity 2 fills the receiver fields.
        etName.setText(mBean.getAddressEntity1().getUserName());
        etMobile.setText(mBean.getAddressEntity1().getMobile());
        // Street and addr are joined with no separator, and if left unchanged the combined text is
        // sent back as one address string.
        etAddress.setText(mBean.getAddressEntity1().getStreet() + mBean.getAddressEntity1().getAddr());

        etName1.setText(mBean.getAddressEntity2().getUserName());
        etMobile1.setText(mBean.getAddressEntity2().getMobile());
        etAddress1.setText(mBean.getAddressEntity2().getStreet() + mBean.getAddressEntity2().getAddr());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops this activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ivBack, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String strName = etName.getText().toString().trim();
                String strMobile = etMobile.getText().toString().trim();
                String strAddress = etAddress.getText().toString().trim();

                String strName1 = etName1.getText().toString().trim();
                String strMobile1 = etMobile1.getText().toString().trim();
                String strAddress1 = etAddress1.getText().toString().trim();

                // The checks run sender name, phone and address, then receiver name, phone and
                // address; the first empty field shows its prompt and returns without sending a
                // request.
                if(StringUtil.isEmpty(strName)){
                    Toast.makeText(mContext,"请输入寄件人姓名",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isEmpty(strMobile)){
                    Toast.makeText(mContext,"请输入寄件人手机号",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isEmpty(strAddress)){
                    Toast.makeText(mContext,"请输入寄件人地址",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isEmpty(strName1)){
                    Toast.makeText(mContext,"请输入收件人姓名",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isEmpty(strMobile1)){
                    Toast.makeText(mContext,"请输入收件人手机号",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(StringUtil.isEmpty(strAddress1)){
                    Toast.makeText(mContext,"请输入收件人地址",Toast.LENGTH_SHORT).show();
                    return;
                }

                compenRecordupdateAddress(strName,strMobile,strAddress,strName1,strMobile1,strAddress1);

                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Sends orderNo and the six trimmed values. A 200 code shows a success toast and finishes; any
     * other code shows the server message and keeps the edits on screen.
     */
    private void compenRecordupdateAddress(String jjName,String jjTel,String jjAddress,String sjName,String sjTel,String sjAddress){
        RetrofitHelper.createApi(APIServer.class)
                .orderUpdateAddress(orderNo,jjName,jjTel,jjAddress,sjName,sjTel,sjAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();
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
}
