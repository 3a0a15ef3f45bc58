/*
 * Shows a list of evaluation rows in a CustomListView, using the activity_package_un_received
 * layout and an EvaluatePublishAdapter.
 */
package com.brilaria.kuaida.courier.ui.mine.evaluate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.adapter.EvaluatePublishAdapter;
import com.brilaria.kuaida.courier.bean.EvaluatePublishBean;
import com.brilaria.kuaida.courier.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluatePublishActivity extends AppCompatActivity {
    @BindView(R.id.clvPackage)
    CustomListView clvPackage;

    EvaluatePublishAdapter mEvaluatePublishAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_un_received);
        ButterKnife.bind(this);

        // The list is built locally from five beans made with the no-argument constructor; nothing
        // is fetched, so the adapter always receives exactly five items.
        List<EvaluatePublishBean> evaluatePublishBeanList = new ArrayList<EvaluatePublishBean>();
        for (int i = 0; i < 5; i++) {
            evaluatePublishBeanList.add(new EvaluatePublishBean());
        }

        mEvaluatePublishAdapter = new EvaluatePublishAdapter(evaluatePublishBeanList);
        clvPackage.setAdapter(mEvaluatePublishAdapter);
    }
}
