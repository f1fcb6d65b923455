/*
 * Holds static fields for an API address, an API key and a shared ProgressDialog; it has no
 * methods.
 */
package com.renmevik.sweetvoice.main.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class APIClass {

  Activity mContext;
  ZemSettings zem;
  static String  apiIp;
  public static ProgressDialog progress;
	public static String	apiKey="YOUR_API_KEY";

}
