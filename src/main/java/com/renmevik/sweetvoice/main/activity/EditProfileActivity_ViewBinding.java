/*
 * Binds EditProfileActivity's photo, name and phone views and sends photo clicks to changeAvatar.
 * Clicks go through a debouncing listener, which ignores a click that arrives right after another.
 * The photo view is kept so that unbind can both null the activity's fields and remove that
 * listener. unbind works once, and a second call throws.
 */
package com.renmevik.sweetvoice.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Keeps the photo view so unbind can detach its click listener after the activity's field is
   * nulled.
   */
  private View view2131296833;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'changeAvatar'");
    // One lookup serves both the field and the click binding. The cast throws if the view is not
    // an ImageView.
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeAvatar();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'userPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Reading the field and then nulling it makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.userName = null;
    target.userPhone = null;

    // Removing the listener drops the listener's reference to the activity.
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
  }
}
