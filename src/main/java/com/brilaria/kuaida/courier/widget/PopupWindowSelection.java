/*
 * Shows a full-width popup at the bottom of the screen with three tappable rows and passes each
 * tap to a ListenerSelectWindow callback. The constructor inflates and wires the popup once.
 * show() places it and dims the host activity, and dismiss() or the dismiss listener restores the
 * activity. Taps only call the listener and never close the popup themselves.
 */
package com.brilaria.kuaida.courier.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brilaria.kuaida.courier.R;

public class PopupWindowSelection {


    private PopupWindow mPopupWindow;
    private Activity mActivity;
    /**
     * Used only as the token for showAtLocation; with zero offsets, its own position does not move
     * the popup.
     */
    private View viewLocation;

    /**
     * Stays null until setListenerSelectWindow is called; until then every row tap is ignored.
     */
    private ListenerSelectWindow mListenerSelectWindow;

    public PopupWindowSelection(Activity mActivity, View view) {
        this.mActivity = mActivity;
        this.viewLocation = view;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.popupwindow_order_action, null);
        this.mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Making the popup focusable after construction lets it take key events, so a back press
        // can close it.
        this.mPopupWindow.setFocusable(true);
        // Fires on every close, including outside touches and back presses that bypass dismiss(),
        // so the dim is always undone.
        this.mPopupWindow.setOnDismissListener(new poponDismissListener());

        // A background drawable is set so the popup can react to touches outside its content.
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));

        LinearLayout llGoPhoto = (LinearLayout) popupWindowView.findViewById(R.id.llGoPhoto);
        llGoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets taps arrive safely before a listener is attached.
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.goDoorTime();
                }
            }
        });

        LinearLayout llGoAlbum = (LinearLayout) popupWindowView.findViewById(R.id.llGoAlbum);
        llGoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.goRefuse();
                }
            }
        });

        LinearLayout llCancel = (LinearLayout) popupWindowView.findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.cancel();
                }
            }
        });
    }


    public void setListenerSelectWindow(ListenerSelectWindow listenerSelectWindow) {
        this.mListenerSelectWindow = listenerSelectWindow;
    }

    public interface ListenerSelectWindow {
        void goDoorTime();

        void goRefuse();

        void cancel();
    }

    public void show() {
        // The guard means a second call while the popup is open neither re-shows it nor dims the
        // activity again.
        if (this.mPopupWindow != null && !this.mPopupWindow.isShowing()) {
            this.mPopupWindow.showAtLocation(this.viewLocation, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
        }
    }

    public void dismiss() {
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            // The activity alpha is restored here, and the dismiss listener restores it once more
            // when the popup closes.
            backgroundAlpha(1f);
            this.mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.mPopupWindow == null) {
            return false;
        }
        return this.mPopupWindow.isShowing();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // This exact comparison picks the mode: 1f clears the dim flag, and any other value, such
        // as the 0.7f from show(), sets FLAG_DIM_BEHIND.
        if (bgAlpha == 1f) {
            mActivity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes are read, changed and written back, because changing alpha alone does not
        // update the activity window.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * This is an inner class, so it can call backgroundAlpha on its enclosing instance.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 在dismiss中恢复透明度
            backgroundAlpha(1f);
        }
    }
}
