package com.renmevik.sweetvoice.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

/**
 * Binds the code field and the apply button, and wires clicks on the button to btnApplyPressed().
 */
public class InsertInvitationActivity_ViewBinding implements Unbinder {
  private InsertInvitationActivity target;

  private View viewBtnApply;

  @UiThread
  public InsertInvitationActivity_ViewBinding(InsertInvitationActivity target) {
    // Binding to the window's decor view lets the lookups find views anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsertInvitationActivity_ViewBinding(final InsertInvitationActivity target, View source) {
    this.target = target;

    View view;
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'btnApplyPressed'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    // Kept so unbind() can remove the click listener after the target's fields are cleared.
    viewBtnApply = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one is handled,
    // so one tap calls btnApplyPressed() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnApplyPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsertInvitationActivity target = this.target;
    // A second unbind() throws; the target is cleared first, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvitationCode = null;
    target.btnApply = null;

    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
