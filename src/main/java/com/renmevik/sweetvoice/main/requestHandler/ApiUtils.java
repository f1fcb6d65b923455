/*
 * Builds APIService instances from RetrofitClient, using a base URL formed from the API server
 * address.
 */
package com.renmevik.sweetvoice.main.requestHandler;

import com.renmevik.sweetvoice.main.Application;
import com.renmevik.sweetvoice.main.utils.ZemSettings;

public class ApiUtils {

  private ApiUtils() {
  }

  public static APIService getAPIService(String  apiIp) {

    return   RetrofitClient.getClient("http://"+apiIp+"/otp/").create(APIService.class);

  }
  public static APIService getAPIServiceForRoaster() {

    ZemSettings zemSettings = new ZemSettings(Application.getInstance().getApplicationContext());
    // Reads the address from ZemSettings itself and uses the server root as the base URL.
    return RetrofitClient.getClientForRoaster("http://"+zemSettings.get_api_ip()+"/").create(APIService.class);
  }


}
