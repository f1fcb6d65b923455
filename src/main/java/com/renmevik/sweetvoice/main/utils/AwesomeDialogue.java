/*
 * Configurable dialog built on a custom layout. Callers set the title, description, button texts,
 * cancelability and listeners through setters, then call show. show inflates awsome_dialogue,
 * displays it and copies the current settings into its views. Settings changed after show do not
 * reach the dialog already on screen, and each call to show builds a new dialog. Both buttons
 * dismiss the dialog before calling their listener, if one is set.
 */
package com.renmevik.sweetvoice.main.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;

public class AwesomeDialogue {
  /**
   * Both listeners are optional; when one is null, its button only dismisses the dialog.
   */
  private OnPositiveDialogListener onPositiveDialogListener;
  private OnNegetiveDialogListener onnegetiveDialogListener;
  /**
   * The negative button stays hidden unless showNegativeButton(true) was called.
   */
  private boolean isShowCancel = false;
  /**
   * Default texts, shown when the caller sets none.
   */
  String positiveButtonText = "Yes";
  String negetiveButtonText = "No";
  String titleText = "title";
  String description = "Description";
  /**
   * Left null, the layout's own header image is kept.
   */
  Drawable headerImage;
  boolean isCancelable = true;
  Context context;

  public AwesomeDialogue(Context context) {
    this.context = context;
  }

  public void setOnPositiveButtonListener(OnPositiveDialogListener onPositiveButtonListener) {
    this.onPositiveDialogListener = onPositiveButtonListener;
  }

  public void setOnNegetiveButtonListener(OnNegetiveDialogListener onnegetiveDialogListener) {
    this.onnegetiveDialogListener = onnegetiveDialogListener;
  }

  public void showNegativeButton(boolean showCancel) {
    this.isShowCancel = showCancel;
  }

  public String getPositiveButtonText() {
    return positiveButtonText;
  }

  public void setPositiveButtonText(String positiveButtonText) {
    this.positiveButtonText = positiveButtonText;
  }

  public String getNegetiveButtonText() {
    return negetiveButtonText;
  }

  public void setNegetiveButtonText(String negetiveButtonText) {
    this.negetiveButtonText = negetiveButtonText;
  }

  public String getTitleText() {
    return titleText;
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }


  /**
   * Applied in show; false stops the BACK key from closing the dialog.
   */
  public void setIsCancelable(boolean isCancelable) {
    this.isCancelable = isCancelable;
  }

  public void show() {


    // With a null context, nothing is shown.
    if (context != null) {
      LayoutInflater mLayoutInflaterAndroid = LayoutInflater.from(context);
      View mView = mLayoutInflaterAndroid.inflate(R.layout.awsome_dialogue, null);
      AlertDialog.Builder alertDialogBuilderUserInput = new
          AlertDialog.Builder(new ContextThemeWrapper(context, R.style.awesomeDialog));
      alertDialogBuilderUserInput.setView(mView);
      final AlertDialog alertDialog = alertDialogBuilderUserInput
          .show();

      final TextView title = (TextView) alertDialog.findViewById(R.id.title);
      final TextView description = (TextView) alertDialog.findViewById(R.id.description);
      final TextView negetive = (TextView) alertDialog.findViewById(R.id.btn_no);
      final TextView btn_yes = (TextView) alertDialog.findViewById(R.id.btn_yes);
      final ImageView header_image = (ImageView) alertDialog.findViewById(R.id.header_image);

      alertDialog.setCancelable(isCancelable);
      title.setText(titleText);
      description.setText(this.description);
      // A null text keeps the layout's own text instead of clearing it.
      if (positiveButtonText != null)
        btn_yes.setText(positiveButtonText);
      if (negetiveButtonText != null)
        negetive.setText(negetiveButtonText);
      if (headerImage != null)
        header_image.setImageDrawable(headerImage);

      // INVISIBLE keeps the button's space in the layout, so the positive button stays where it
      // is.
      if (!isShowCancel)
        negetive.setVisibility(View.INVISIBLE);
      btn_yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Dismisses first, so the dialog is already gone when the listener runs.
          alertDialog.dismiss();
          if (onPositiveDialogListener != null)
            onPositiveDialogListener.onPositiveButtonListener();
        }
      });

      negetive.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alertDialog.dismiss();
          if (onnegetiveDialogListener != null)
            onnegetiveDialogListener.onNegetiveButtonListener();
        }
      });


    }
  }

  /**
   * Implemented by callers to react to the positive button.
   */
  public interface OnPositiveDialogListener {
    public void onPositiveButtonListener();

  }

  public interface OnNegetiveDialogListener {
    public void onNegetiveButtonListener();

  }


}
