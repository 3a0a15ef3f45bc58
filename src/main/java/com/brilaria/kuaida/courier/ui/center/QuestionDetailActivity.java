/*
 * Fills a detail page from two Intent string extras and closes on back; nothing is fetched or
 * stored.
 */
package com.brilaria.kuaida.courier.ui.center;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

/**
 * Shows one common question: the "title" and "content" extras sent by ServiceCenterActivity.
 */
public class QuestionDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        tvTitle.setText("问题详情");
        // A missing extra gives null, which setText shows as an empty view rather than throwing.
        tvQuestion.setText(getIntent().getStringExtra("title"));
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        // Finishing returns to the question list that started this screen.
        finish();
    }
}
