package com.renmevik.sweetvoice.main.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;

public class RxHelper {

    /**
     * Emits the text of the field after every change, until the subscription is disposed.
     */
    public static Observable<String> getTextWatcherObservable(final EditText editText) {
        // Each subscriber adds its own watcher; nothing is emitted before the first change, and
        // values come on the thread that edits the field.
        return Observable.create(emitter -> {
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    emitter.onNext(s.toString());
                }
            };
            editText.addTextChangedListener(watcher);
            // Disposing removes the watcher, so the field no longer holds the emitter and its
            // subscriber.
            emitter.setCancellable(() -> editText.removeTextChangedListener(watcher));
        });
    }
}
