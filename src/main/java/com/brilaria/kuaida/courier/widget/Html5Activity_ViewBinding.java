/*
 * Finds the seek bar and the web content frame in the activity's view tree and assigns them to the
 * activity's fields. It fails if either view is absent. unbind() clears both fields, and a second
 * call throws.
 */
package com.brilaria.kuaida.courier.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilaria.kuaida.courier.R;

public class Html5Activity_ViewBinding implements Unbinder {
  private Html5Activity target;

  @UiThread
  public Html5Activity_ViewBinding(Html5Activity target) {
    // With no explicit source, views are looked up from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Html5Activity_ViewBinding(Html5Activity target, View source) {
    this.target = target;

    target.seekBarWeb = Utils.findRequiredViewAsType(source, R.id.seekBarWeb, "field 'seekBarWeb'", SeekBar.class);
    target.flWebContent = Utils.findRequiredViewAsType(source, R.id.flWebContent, "field 'flWebContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Html5Activity target = this.target;
    // The target is nulled first, so a repeated unbind hits this check instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarWeb = null;
    target.flWebContent = null;
  }
}
