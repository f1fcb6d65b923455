/*
 * Binds CallActivity's view fields to views looked up by id, and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * finds each required view, checks its type, and stores it in the matching field. It keeps the
 * activity so that unbind can null every field it set. unbind works once per binding, and a second
 * call throws.
 */
package com.renmevik.sweetvoice.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.dialpad.ConstrainedDragAndDropView;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null here marks the bindings as already cleared.
   */
  private CallActivity target;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    // The decor view spans the whole window, so the activity's content view must already be set,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(CallActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source hierarchy or the view is not of the
    // given class, so a layout missing one of these ids stops construction.
    target.calleName = Utils.findRequiredViewAsType(source, R.id.callview_callerName, "field 'calleName'", TextView.class);
    target.callStatusView = Utils.findRequiredViewAsType(source, R.id.callview_callDuration, "field 'callStatusView'", TextView.class);
    target.calle_photo = Utils.findRequiredViewAsType(source, R.id.icon, "field 'calle_photo'", CircleImageView.class);
    target.declineBtn = Utils.findRequiredViewAsType(source, R.id.callview_hangup_button, "field 'declineBtn'", ImageButton.class);
    target.loudspeaker = Utils.findRequiredViewAsType(source, R.id.call_loudSpeaker_button, "field 'loudspeaker'", Button.class);
    target.muteButton = Utils.findRequiredViewAsType(source, R.id.call_mute_button, "field 'muteButton'", Button.class);
    target.dtmfButton = Utils.findRequiredViewAsType(source, R.id.call_dtmf_button, "field 'dtmfButton'", Button.class);
    target.containerAccept = Utils.findRequiredViewAsType(source, R.id.container_accept, "field 'containerAccept'", ConstrainedDragAndDropView.class);
    // Fetched without a type check, so this field accepts any kind of View.
    target.imageAccept = Utils.findRequiredView(source, R.id.image_accept, "field 'imageAccept'");
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleBackground'", RippleBackground.class);
    target.containerCallControl = Utils.findRequiredViewAsType(source, R.id.container_call_control, "field 'containerCallControl'", LinearLayout.class);
    target.callHoldButton = Utils.findRequiredViewAsType(source, R.id.call_hold_button, "field 'callHoldButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallActivity target = this.target;
    // Reading the field and then nulling it makes a second unbind throw, rather than silently
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calleName = null;
    target.callStatusView = null;
    target.calle_photo = null;
    target.declineBtn = null;
    target.loudspeaker = null;
    target.muteButton = null;
    target.dtmfButton = null;
    target.containerAccept = null;
    target.imageAccept = null;
    target.rippleBackground = null;
    target.containerCallControl = null;
    target.callHoldButton = null;
  }
}
