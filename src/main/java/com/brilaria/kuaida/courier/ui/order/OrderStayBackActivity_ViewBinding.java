package com.brilaria.kuaida.courier.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.widget.CustomListView;

/**
 * Binds customListView from the activity's layout, and unbind clears the field.
 */
public class OrderStayBackActivity_ViewBinding implements Unbinder {
  private OrderStayBackActivity target;

  @UiThread
  public OrderStayBackActivity_ViewBinding(OrderStayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStayBackActivity_ViewBinding(OrderStayBackActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a CustomListView.
    target.customListView = Utils.findRequiredViewAsType(source, R.id.customListView, "field 'customListView'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStayBackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customListView = null;
  }
}
