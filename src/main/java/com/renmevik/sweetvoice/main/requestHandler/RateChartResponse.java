/*
 * Public string fields for one rate-chart entry taken from a server response.
 */
package com.renmevik.sweetvoice.main.requestHandler;

public class RateChartResponse {
    public String country;
    public String message;
    public String prefix;
    public String response_code;
    public String voice_rate;

}
