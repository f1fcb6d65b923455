/*
 * Binds and releases DrawerFragment's three header views in the form ButterKnife uses. The
 * constructor looks each view up by id in the inflated layout and assigns it to the fragment's
 * field, and unbind sets those fields to null so the fragment holds no views after release.
 */
package com.renmevik.sweetvoice.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DrawerFragment_ViewBinding implements Unbinder {
    private DrawerFragment target;

    @UiThread
    public DrawerFragment_ViewBinding(DrawerFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error.
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'profileImage'", CircleImageView.class);
        target.profileName = Utils.findRequiredViewAsType(source, R.id.name, "field 'profileName'", TextView.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerFragment target = this.target;
        // Unbinding twice is reported as an error rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.profileImage = null;
        target.profileName = null;
        target.phoneNumber = null;
    }
}
