/*
 * Fills and clears the view fields of CallLogAdapter.ViewHolder. The constructor looks up each of
 * the six views by id in the row's view and stores it in the holder. It fails at once if a view is
 * missing or has the wrong type. Note that field date comes from id time, and photo comes from id
 * image. Calling unbind later nulls every field, so the holder no longer keeps the row's views.
 */
package com.renmevik.sweetvoice.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

public class CallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogAdapter.ViewHolder target;

  @UiThread
  public CallLogAdapter$ViewHolder_ViewBinding(CallLogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.time, "field 'date'", TextView.class);
    target.callType = Utils.findRequiredViewAsType(source, R.id.callType, "field 'callType'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.image, "field 'photo'", ImageView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.ViewHolder target = this.target;
    // Each binding may be unbound only once. A second call throws instead of passing silently,
    // because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.callType = null;
    target.photo = null;
    target.details = null;
    target.linearLayout = null;
  }
}
