/*
 * A bottom-anchored popup with three rows, update address, print order and cancel, each forwarding
 * its tap to ListenerSelectWindow. The popup is built once in the constructor and reused. show()
 * dims the activity window to 0.7 alpha and dismiss() restores 1.0. The dismiss listener restores
 * full alpha again when the popup closes by any path.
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

public class PopUpdateAddrPrintOrder {


    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private View viewLocation;

    public PopUpdateAddrPrintOrder(Activity mActivity,View viewLocation) {
        this.mActivity = mActivity;
        this.viewLocation = viewLocation;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_update_addr_print_order, null);
        // The width matches the parent and the height wraps the layout. Focusable is then set true
        // so the popup takes key and touch input while shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));



        // Row IDs do not match their actions: llGoPhoto triggers goUpdateAddress and llGoAlbum
        // triggers goPrintOrder.
        LinearLayout llGoPhoto = (LinearLayout) contentView.findViewById(R.id.llGoPhoto);
        llGoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setListenerSelectWindow is called, and the popup does not
                // close itself on a tap, so the listener must call dismiss().
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.goUpdateAddress();
                }
            }
        });
        LinearLayout llGoAlbum = (LinearLayout) contentView.findViewById(R.id.llGoAlbum);
        llGoAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.goPrintOrder();
                }
            }
        });

        LinearLayout llCancel = (LinearLayout) contentView.findViewById(R.id.llCancel);
        llCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListenerSelectWindow != null) {
                    mListenerSelectWindow.cancel();
                }
            }
        });


    }

    private ListenerSelectWindow mListenerSelectWindow;

    public void setListenerSelectWindow(ListenerSelectWindow mListenerSelectWindow) {
        this.mListenerSelectWindow = mListenerSelectWindow;
    }

    public interface ListenerSelectWindow {
        void goUpdateAddress();

        void goPrintOrder();

        void cancel();
    }

    /**
     * Skips showing a popup that is already visible. It is placed at the bottom of viewLocation's
     * window with no offset.
     */
    public void show() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(viewLocation, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.7f);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Alpha is restored before dismissing, and onDismiss then sets it to 1 again, so the
            // window always ends at full opacity.
            backgroundAlpha(1.0f);
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow == null ? false : mPopupWindow.isShowing();
    }


    public void backgroundAlpha(float bgAlpha) {
        // A value of exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it. The alpha then
        // applies to the whole activity window, so 0.7 leaves it 70% opaque.
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity whenever the popup closes, including paths such as the back
            // key that bypass dismiss().
            backgroundAlpha(1f);
        }
    }

}
