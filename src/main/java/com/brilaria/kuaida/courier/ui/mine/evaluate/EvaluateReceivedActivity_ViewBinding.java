package com.brilaria.kuaida.courier.ui.mine.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.widget.CustomListView;

/**
 * Binds clvPackage for EvaluateReceivedActivity. findRequiredViewAsType throws if the view is
 * missing or has another type.
 */
public class EvaluateReceivedActivity_ViewBinding implements Unbinder {
  private EvaluateReceivedActivity target;

  @UiThread
  public EvaluateReceivedActivity_ViewBinding(EvaluateReceivedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateReceivedActivity_ViewBinding(EvaluateReceivedActivity target, View source) {
    this.target = target;

    target.clvPackage = Utils.findRequiredViewAsType(source, R.id.clvPackage, "field 'clvPackage'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateReceivedActivity target = this.target;
    // unbind is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clvPackage = null;
  }
}
