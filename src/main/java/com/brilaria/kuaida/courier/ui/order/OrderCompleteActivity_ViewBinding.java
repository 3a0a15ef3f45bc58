package com.brilaria.kuaida.courier.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.widget.CustomListView;

public class OrderCompleteActivity_ViewBinding implements Unbinder {
    private OrderCompleteActivity target;

    @UiThread
    public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target) {
        // Binds against the window's decor view, so setContentView must run before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target, View source) {
        this.target = target;

        // Throws if the layout has no customListView.
        target.customListView = Utils.findRequiredViewAsType(source, R.id.customListView, "field 'customListView'", CustomListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderCompleteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.customListView = null;
    }
}
