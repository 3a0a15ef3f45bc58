/*
 * Form for applying to refuse one order, whose id comes from the "order" intent extra. Four rows
 * choose a reason code, auditType 0 to 3, and updateCheckState() marks the chosen row. Each of the
 * first three rows also sets fixed wording in remarks. The fourth takes its text from etReason
 * when the user submits, and empty text blocks the request. toSingle() sends order, auditType and
 * remarks; on code 200 it shows a toast and closes.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.bean.ResultBean;
import com.brilaria.kuaida.courier.event.OrderDetailEvent;
import com.brilaria.kuaida.courier.http.APIServer;
import com.brilaria.kuaida.courier.http.ProgressDialogSubscriber;
import com.brilaria.kuaida.courier.http.RetrofitHelper;
import com.brilaria.kuaida.courier.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRefuseActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.ivCheck1)
    ImageView ivCheck1;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ivCheck2)
    ImageView ivCheck2;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ivCheck3)
    ImageView ivCheck3;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.ivCheck4)
    ImageView ivCheck4;
    @BindView(R.id.ll4)
    LinearLayout ll4;
    @BindView(R.id.etReason)
    EditText etReason;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    // 0 实在太忙，走不开 1 联系不上用户 2 此单不在我的接单范围之内 3其他原因
    int auditType = 0;
    /**
     * Replaced in onCreate by the "order" extra. getStringExtra returns null when that extra is
     * absent, and that null would then be sent as the order.
     */
    String order = "";
    /**
     * Reason text sent with the request. It starts with the wording of the pre-selected first
     * reason, and ll1 to ll3 set their fixed wording. For ll4 it is read from etReason only at
     * submit time, so edits made after choosing ll4 still count.
     */
    String remarks = "实在太忙，走不开";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refuse);
        ButterKnife.bind(this);

        order = getIntent().getStringExtra("order");
        // 本页只用 "order"，取走为它发的粘性订单事件
        EventBus.getDefault().removeStickyEvent(OrderDetailEvent.class);

        tvTitle.setText("申请拒绝订单");

        // Marks row one, which matches the starting auditType 0 and the starting remarks.
        updateCheckState();
    }

    @OnClick({R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.btnSubmit, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Only the custom reason reads the text box. The text is trimmed, and when
                // StringUtil.isEmpty reports it empty, the break skips toSingle() and the form
                // stays open.
                if (auditType == 3) {
                    remarks = etReason.getText().toString().trim();
                    if (StringUtil.isEmpty(remarks)) {
                        Toast.makeText(mContext, "请输入备注", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                toSingle();
                break;
            case R.id.ll1:
                auditType = 0;
                remarks = "实在太忙，走不开";
                updateCheckState();
                break;
            case R.id.ll2:
                auditType = 1;
                remarks = "联系不上用户";
                updateCheckState();
                break;
            case R.id.ll3:
                auditType = 2;
                remarks = "此单不在我的接单范围之内";
                updateCheckState();
                break;
            // Leaves remarks as it is; the submit branch replaces it with the etReason text.
            case R.id.ll4:
                auditType = 3;
                updateCheckState();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Clears all four marks so that updateCheckState() ends with exactly one marked for auditType
     * 0 to 3.
     */
    private void initState() {
        ivCheck1.setBackgroundResource(R.mipmap.ic_hollow_circle);
        ivCheck2.setBackgroundResource(R.mipmap.ic_hollow_circle);
        ivCheck3.setBackgroundResource(R.mipmap.ic_hollow_circle);
        ivCheck4.setBackgroundResource(R.mipmap.ic_hollow_circle);
    }

    public void updateCheckState() {
        initState();
        switch (auditType) {
            case 0:
                ivCheck1.setBackgroundResource(R.mipmap.ic_circle_check_in);
                break;
            case 1:
                ivCheck2.setBackgroundResource(R.mipmap.ic_circle_check_in);
                break;
            case 2:
                ivCheck3.setBackgroundResource(R.mipmap.ic_circle_check_in);
                break;
            case 3:
                ivCheck4.setBackgroundResource(R.mipmap.ic_circle_check_in);
                break;
        }
    }

    /**
     * Sends the order id, the reason code and the reason text. Code 200 shows a success toast and
     * closes. Any other code shows the server's message and keeps the form, so the user can change
     * the reason and submit again.
     */
    private void toSingle() {
        RetrofitHelper.createApi(APIServer.class)
                .toSingle(order, auditType, remarks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<ResultBean>(this) {
                    @Override
                    public void onNext(ResultBean data) {
                        super.onNext(data);
                        if (data.getCode() == 200) {
                            Toast.makeText(mContext, "拒单申请提交成功", Toast.LENGTH_SHORT).show();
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
