/*
 * Binds the views of EvaluateViewpagerActivity by id and releases them again. The constructor
 * finds two tab labels, their container, the cursor image and the pager under a source view and
 * stores each in the activity's field. unbind clears those fields.
 */
package com.brilaria.kuaida.courier.ui.mine.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.kuaida.courier.R;

public class EvaluateViewpagerActivity_ViewBinding implements Unbinder {
  private EvaluateViewpagerActivity target;

  @UiThread
  public EvaluateViewpagerActivity_ViewBinding(EvaluateViewpagerActivity target) {
    // With no source view given, the window's decor view is the root searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateViewpagerActivity_ViewBinding(EvaluateViewpagerActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // type, so a mismatch with the layout shows up at bind time.
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
    target.ivCursor = Utils.findRequiredViewAsType(source, R.id.ivCursor, "field 'ivCursor'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateViewpagerActivity target = this.target;
    // A second unbind throws, because the first call nulls the target. Nulling it before clearing
    // the fields also drops this object's reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOne = null;
    target.tvTwo = null;
    target.linearLayout1 = null;
    target.ivCursor = null;
    target.viewpager = null;
  }
}
