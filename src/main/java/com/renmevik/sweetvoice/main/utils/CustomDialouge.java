/*
 * Static helpers that show one-off confirmation dialogs. AlertDialog and AlertDialogWithCallBack
 * inflate custom_dialoge with the myDialog style; MatrialDialog uses awsome_dialogue with the
 * awesomeDialog style and that layout's view ids. Each shows the dialog first, then looks up the
 * title, the message and two buttons, sets their texts, and makes both buttons dismiss. The
 * callback variants also call AlertDialogueOkPressed after dismissing, when OK is pressed. A null
 * context shows nothing.
 */
package com.renmevik.sweetvoice.main.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.listener.AlertDialogueCallback;

public class CustomDialouge {




    /**
     * Shows a dialog whose buttons only dismiss it; nothing is reported back to the caller.
     */
    public static void AlertDialog(Context context,boolean isCancel,String title,String message,String cancel,String ok){
        if (context != null) {
            LayoutInflater mLayoutInflaterAndroid = LayoutInflater.from(context);
            View mView = mLayoutInflaterAndroid.inflate(R.layout.custom_dialoge, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new
                    AlertDialog.Builder( new android.support.v7.view.ContextThemeWrapper(context, R.style.myDialog));
            alertDialogBuilderUserInput.setView(mView);
            // show() must come first, because the dialog's findViewById finds views only after its
            // content is installed.
            final AlertDialog alertDialog = alertDialogBuilderUserInput
                    .show();

            final TextView titleTxt = (TextView) alertDialog.findViewById(R.id.title);
            final TextView messageTxt = (TextView) alertDialog.findViewById(R.id.message);
            final TextView cancelTxt = (TextView) alertDialog.findViewById(R.id.cancel);
            // isCancel only hides the cancel button; it does not change whether the BACK key
            // closes the dialog.
            if (!isCancel)
                cancelTxt.setVisibility(View.INVISIBLE);
            final TextView okTxt = (TextView) alertDialog.findViewById(R.id.ok);

            okTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }); cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            // Texts are set after the dialog is visible; a null cancel or ok text leaves that
            // button blank.
            titleTxt.setText(title);
            messageTxt.setText(message);
            cancelTxt.setText(cancel);
            okTxt.setText(ok);


        }
    }




    /**
     * Like AlertDialog, but pressing OK also calls the callback after dismissing; cancel only
     * dismisses.
     */
    public static void AlertDialogWithCallBack(Context context,boolean isCancel,String title,String message,String cancel,String ok,final AlertDialogueCallback callback){
        if (context != null) {
            LayoutInflater mLayoutInflaterAndroid = LayoutInflater.from(context);
            View mView = mLayoutInflaterAndroid.inflate(R.layout.custom_dialoge, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new
                    AlertDialog.Builder( new android.support.v7.view.ContextThemeWrapper(context, R.style.myDialog));
            alertDialogBuilderUserInput.setView(mView);
            final AlertDialog alertDialog = alertDialogBuilderUserInput
                    .show();

            final TextView titleTxt = (TextView) alertDialog.findViewById(R.id.title);
            final TextView messageTxt = (TextView) alertDialog.findViewById(R.id.message);
            final TextView cancelTxt = (TextView) alertDialog.findViewById(R.id.cancel);
            if (!isCancel)
                cancelTxt.setVisibility(View.INVISIBLE);
            final TextView okTxt = (TextView) alertDialog.findViewById(R.id.ok);

            okTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // callback must be non-null, or this tap throws NullPointerException after the
                    // dialog has been dismissed.
                    callback.AlertDialogueOkPressed("");
                }
            }); cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel does not call the callback, so the caller is not told.
                    alertDialog.dismiss();
                }
            });


            titleTxt.setText(title);
            messageTxt.setText(message);
            cancelTxt.setText(cancel);
            okTxt.setText(ok);


        }
    }





    /**
     * Same contract as AlertDialogWithCallBack, but on awsome_dialogue, whose ids differ:
     * description holds the message, and btn_no and btn_yes are the buttons.
     */
    public static void MatrialDialog(Context context, boolean isCancel, String title, String message, String cancel, String ok, final  AlertDialogueCallback callback) {
        if (context != null) {
            LayoutInflater mLayoutInflaterAndroid = LayoutInflater.from(context);
            View mView = mLayoutInflaterAndroid.inflate(R.layout.awsome_dialogue, null);
            AlertDialog.Builder alertDialogBuilderUserInput = new
                    AlertDialog.Builder(new ContextThemeWrapper(context, R.style.awesomeDialog));
            alertDialogBuilderUserInput.setView(mView);
            final AlertDialog alertDialog = alertDialogBuilderUserInput
                    .show();

            final TextView titleTxt = (TextView) alertDialog.findViewById(R.id.title);
            final TextView messageTxt = (TextView) alertDialog.findViewById(R.id.description);
            final TextView cancelTxt = (TextView) alertDialog.findViewById(R.id.btn_no);
            // Hidden rather than removed, so the OK button keeps its position.
            if (!isCancel)
                cancelTxt.setVisibility(View.INVISIBLE);
            final TextView okTxt = (TextView) alertDialog.findViewById(R.id.btn_yes);

            okTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // As in AlertDialogWithCallBack, a null callback throws here after dismissing.
                    callback.AlertDialogueOkPressed("");
                }
            });
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            // Every text is set, so all four overwrite the layout defaults, whereas
            // AwesomeDialogue keeps a default when its text is null.
            titleTxt.setText(title);
            messageTxt.setText(message);
            cancelTxt.setText(cancel);
            okTxt.setText(ok);


        }
    }
}
