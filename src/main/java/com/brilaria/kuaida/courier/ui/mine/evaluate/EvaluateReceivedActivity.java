package com.brilaria.kuaida.courier.ui.mine.evaluate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.EvaluateReceivedAdapter;
import com.brilaria.kuaida.courier.bean.EvaluateReceivedBean;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists received evaluations in a CustomListView, using the activity_package_un_received layout
 * and an EvaluateReceivedAdapter.
 */
public class EvaluateReceivedActivity extends AppCompatActivity {
    @BindView(R.id.clvPackage)
    CustomListView clvPackage;

    EvaluateReceivedAdapter mEvaluateReceivedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_un_received);
        ButterKnife.bind(this);

        // Five beans made with the no-argument constructor are built here, and no data is loaded
        // from elsewhere, so the adapter always gets exactly five items.
        List<EvaluateReceivedBean> evaluateReceivedBeanList = new ArrayList<EvaluateReceivedBean>();
        for (int i = 0; i < 5; i++) {
            evaluateReceivedBeanList.add(new EvaluateReceivedBean());
        }

        mEvaluateReceivedAdapter = new EvaluateReceivedAdapter(evaluateReceivedBeanList);
        clvPackage.setAdapter(mEvaluateReceivedAdapter);
    }
}
