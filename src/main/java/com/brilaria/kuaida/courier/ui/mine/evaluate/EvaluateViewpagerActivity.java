/*
 * Runs two child activities through a LocalActivityManager and shows their decor views as
 * ViewPager pages, reusing LoginViewPagerActivity.ViewPagerAdapter. A cursor image under the tabs
 * slides with the scroll offset, and updateTab snaps it into place and recolors the tabs when a
 * page is selected. Lifecycle callbacks are forwarded to the manager so the children resume, pause
 * and are destroyed with this activity.
 */
package com.brilaria.kuaida.courier.ui.mine.evaluate;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;
import com.brilaria.kuaida.courier.ui.mine.LoginViewPagerActivity.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluations sent and received as the two pages of a ViewPager, hosted like the login pages.
 * Its views are bound by the hand-written EvaluateViewpagerActivity_ViewBinding.
 */
public class EvaluateViewpagerActivity extends BaseActivity {

    /**
     * These fields carry no annotations here, yet onCreate dereferences them right after
     * ButterKnife.bind, so they must be set by that call.
     */
    TextView tvOne;
    TextView tvTwo;
    LinearLayout linearLayout1;
    ImageView ivCursor;
    ViewPager viewpager;

    LocalActivityManager manager;
    List<View> views = new ArrayList<>();
    /**
     * The two tabs share the screen width, so the cursor moves by half of it per page.
     */
    int tabWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_viewpager);
        ButterKnife.bind(this);

        ((TextView) findViewById(R.id.tvTitle)).setText("我的评价");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Example: on a 1080-pixel-wide screen each tab is 540 pixels.
        tabWidth = getResources().getDisplayMetrics().widthPixels / 2;

        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        // Page 0 is sent evaluations and page 1 received ones; tvOne and tvTwo select them in that
        // order.
        views.add(manager.startActivity("publish", new Intent(mContext, EvaluatePublishActivity.class)).getDecorView());
        views.add(manager.startActivity("received", new Intent(mContext, EvaluateReceivedActivity.class)).getDecorView());

        viewpager.setAdapter(new ViewPagerAdapter(views));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus the fraction scrolled gives a continuous offset: halfway from page
                // 0 to page 1 with 540-pixel tabs puts the cursor at 0.5 × 540 = 270 pixels.
                ivCursor.setTranslationX((position + positionOffset) * tabWidth);
            }

            @Override
            public void onPageSelected(int position) {
                updateTab(position);
            }
        });

        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected, so the colors and cursor follow without
                // another call.
                viewpager.setCurrentItem(0);
            }
        });
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
        // Sets the starting colors and cursor position, because onPageSelected does not fire for
        // the first page.
        updateTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the children are finishing too or only pausing.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    private void updateTab(int position) {
        int blue = ContextCompat.getColor(mContext, R.color.text_blue);
        int black = ContextCompat.getColor(mContext, R.color.text_black);
        tvOne.setTextColor(position == 0 ? blue : black);
        tvTwo.setTextColor(position == 1 ? blue : black);
        // Snaps the cursor to the start of the selected tab, for example 540 pixels for position 1
        // on a 1080-pixel screen.
        ivCursor.setTranslationX(position * tabWidth);
    }
}
