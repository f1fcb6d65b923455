/*
 * Wires a click on ContactDetailsFragment's freeCall view to its freeCallPressed method through a
 * debounced listener, and removes that listener again on unbind.
 */
package com.renmevik.sweetvoice.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevik.sweetvoice.R;

public class ContactDetailsFragment_ViewBinding implements Unbinder {
    private ContactDetailsFragment target;

    /**
     * Keeps the bound view so unbind can detach its listener.
     */
    private View view7f090124;

    @UiThread
    public ContactDetailsFragment_ViewBinding(ContactDetailsFragment target) {
        // Searches the activity's whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactDetailsFragment_ViewBinding(final ContactDetailsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.freeCall, "method 'freeCallPressed'");
        view7f090124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.freeCallPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090124.setOnClickListener(null);
        view7f090124 = null;
    }
}
