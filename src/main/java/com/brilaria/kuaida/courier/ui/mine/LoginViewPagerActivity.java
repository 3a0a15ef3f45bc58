/*
 * Runs two child activities inside this one: a LocalActivityManager starts them, and their decor
 * views are handed to the ViewPager as fixed pages. Resume, pause and destroy are forwarded to the
 * manager so the children follow this activity. Page changes, whether by swiping or by tapping a
 * tab, end in updateTab, which colors the selected tab blue and the other black. ViewPagerAdapter
 * serves a prebuilt list of views and is reused by the evaluation screen.
 */
package com.brilaria.kuaida.courier.ui.mine;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: password login and SMS-code login as the two pages of a ViewPager. Each page is the
 * decor view of an activity run by a LocalActivityManager.
 */
public class LoginViewPagerActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTabNormal)
    TextView tvTabNormal;
    @BindView(R.id.tvTabMobile)
    TextView tvTabMobile;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Created in onCreate; the lifecycle methods below assume onCreate has run.
     */
    LocalActivityManager manager;
    /**
     * Index 0 is the password page and index 1 the SMS page; the tab clicks and updateTab rely on
     * this order.
     */
    List<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_viewpager);
        ButterKnife.bind(this);
        tvTitle.setText("登录");

        // Single mode: the manager keeps at most one child resumed at a time.
        manager = new LocalActivityManager(this, true);
        // Must run before startActivity so the manager is in the created state and can restore its
        // children from the saved state.
        manager.dispatchCreate(savedInstanceState);
        // "normal" and "mobile" are the children's ids inside the manager; startActivity returns
        // the child's Window, whose decor view becomes the page.
        views.add(manager.startActivity("normal", new Intent(mContext, LoginNormalActivity.class)).getDecorView());
        views.add(manager.startActivity("mobile", new Intent(mContext, LoginMobileActivity.class)).getDecorView());

        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so the starting colors are set by hand.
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

    @OnClick({R.id.ivBack, R.id.tvTabNormal, R.id.tvTabMobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTabNormal:
                // setCurrentItem triggers onPageSelected, which recolors the tabs, so the click
                // handlers need not call updateTab themselves.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvTabMobile:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void updateTab(int position) {
        int blue = ContextCompat.getColor(mContext, R.color.text_blue);
        int black = ContextCompat.getColor(mContext, R.color.text_black);
        // Example: position 1 makes the normal tab black and the mobile tab blue.
        tvTabNormal.setTextColor(position == 0 ? blue : black);
        tvTabMobile.setTextColor(position == 1 ? blue : black);
    }

    /**
     * 以页面视图为页，两个宿主共用
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        /**
         * Keeps the caller's list reference; adding or removing views later needs
         * notifyDataSetChanged on this adapter.
         */
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own view, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pairs with destroyItem, which detaches the same view so it can be added again when
            // the page returns; the view itself is returned as the key.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
