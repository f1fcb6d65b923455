/*
 * Fills the time, callType and photo fields of CallLogDetailsAdapter.ViewHolder from the row's
 * views by id, with photo taken from id image. It fails at once if a view is missing or has the
 * wrong type. Calling unbind nulls these fields again.
 */
package com.renmevik.sweetvoice.calllog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

public class CallLogDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogDetailsAdapter.ViewHolder target;

  @UiThread
  public CallLogDetailsAdapter$ViewHolder_ViewBinding(CallLogDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.callType = Utils.findRequiredViewAsType(source, R.id.callType, "field 'callType'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.image, "field 'photo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogDetailsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.callType = null;
    target.photo = null;
  }
}
