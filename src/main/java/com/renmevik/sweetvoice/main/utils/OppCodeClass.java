package com.renmevik.sweetvoice.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.renmevik.sweetvoice.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.extras.Base64;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OppCodeClass {

    static ZemSettings zem;
    public static Activity activity;

    /**
     * zem is created before deferring so parseXml has somewhere to store values. Because of defer,
     * both network calls run when the Observable is subscribed, blocking the subscribing thread.
     * loadIPDetails runs first and its result is discarded; the single emitted item is
     * loadXmlData's status string.
     */
    public static Observable<String> loadData(Context context) {
        zem = new ZemSettings(context);

        return Observable.defer(() -> {
            return Observable.just(loadIPDetails(context))
                    .flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String s) throws Exception {
                            return Observable.just(loadXmlData(context));
                        }
                    });

        });
    }

    /**
     * Returns one of "No Internet Connection", "Incorrect Operator Code", "not_success" or
     * "Success"; callers compare against these exact strings.
     */
    public static String loadXmlData(Context context) {
        boolean isConnected = Connectivity.isConnected(context);
        if (isConnected) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = null;

            httpGet = new HttpGet("http://" + context.getString(R.string.config_host) + "/ad_mfa/ad_pEx.php?ap=56789");


            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                String decodedString = EntityUtils.toString(httpResponse.getEntity());

                // A body of "99" is checked before the status code, so it is reported even on a
                // non-200 response.
                if (decodedString.equals("99")) {
                    return "Incorrect Operator Code";
                }

                int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                    // The body is Base64 of UTF-8 XML; a malformed body throws and is reported as
                    // not_success.
                    byte[] data = Base64.decode(decodedString, Base64.DEFAULT);
                    String xml = new String(data, "UTF-8");
                    parseXml(xml);

                } else {
                    return "not_success";
                }

            } catch (IOException e) {
                return "not_success";
            } catch (Exception e) {
                e.printStackTrace();
                return "not_success";
            }

            return "Success";
        } else {
            return "No Internet Connection";
        }
    }

    /**
     * Sets the turn flag from the geo lookup. It is true for AE when org contains "integrated" and
     * for codes containing OM or KW. It is false otherwise, or when status is not "success". A
     * missing JSON key throws before save, leaving settings unchanged, yet "Success" is still
     * returned.
     */
    private static String loadIPDetails(Context context) {
        boolean isConnected = Connectivity.isConnected(context);
        if (isConnected) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet("http://" + context.getString(R.string.geo_host) + "/json/");
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                String decodedString = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonObject = new JSONObject(decodedString);

                // This is a separate ZemSettings instance from zem, saved on its own.
                ZemSettings settings = new ZemSettings(context);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                    String org = jsonObject.getString("org");
                    if (jsonObject.getString("countryCode").equalsIgnoreCase("AE")) {
                        if (org.toLowerCase().contains("integrated")) {
                            settings.set_useTurn(true);
                        } else {
                            settings.set_useTurn(false);
                        }
                    } else if (jsonObject.getString("countryCode").contains("OM") || jsonObject.getString("countryCode").contains("KW")) {
                        settings.set_useTurn(true);

                    } else {
                        settings.set_useTurn(false);
                    }

                } else {
                    settings.set_useTurn(false);
                }

                settings.save();


            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Success";
        } else {
            return "No Internet Connection";
        }
    }

    /**
     * Where the parser supports the feature, a DOCTYPE makes parsing fail; otherwise only entity
     * references are left unexpanded.
     */
    public static void parseXml(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder db = factory.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));

        Document doc = db.parse(is);
        NodeList nodes = doc.getElementsByTagName("config");

        // Every config element writes the same settings and saves, so the last one wins.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            NodeList header = element.getElementsByTagName("hhh");
            // item(0) is null when a tag is absent, and getCharacterDataFromElement then throws
            // NullPointerException, ending the whole parse.
            Element line = (Element) header.item(0);
            String header_url = getCharacterDataFromElement(line);

            NodeList ads = element.getElementsByTagName("fff");
            Element line_ads = (Element) ads.item(0);
            getCharacterDataFromElement(line_ads);

            NodeList sipIP = element.getElementsByTagName("rrr");
            Element line_sipIP = (Element) sipIP.item(0);
            String sipIPUrl = getCharacterDataFromElement(line_sipIP);

            NodeList ppp = element.getElementsByTagName("ppp");
            Element line_ppp = (Element) ppp.item(0);
            String ppp_url = getCharacterDataFromElement(line_ppp);

            NodeList bbb = element.getElementsByTagName("bbb");
            Element line_bbb = (Element) bbb.item(0);
            String bbb_url = getCharacterDataFromElement(line_bbb);


            NodeList encKey = element.getElementsByTagName("eee");
            Element encKey_line = (Element) encKey.item(0);
            String encKeyStr = getCharacterDataFromElement(encKey_line);


            NodeList sipPTime = element.getElementsByTagName("ttt");
            Element sipPTime_line = (Element) sipPTime.item(0);
            String sipPTimeStr = getCharacterDataFromElement(sipPTime_line);


            NodeList ddp_addr = element.getElementsByTagName("ddp");
            Element ddp_addr_line = (Element) ddp_addr.item(0);
            String ddp_addr_str = getCharacterDataFromElement(ddp_addr_line);


            NodeList ppd = element.getElementsByTagName("ppd");
            Element ppd_line = (Element) ppd.item(0);
            String ppd_str = getCharacterDataFromElement(ppd_line);


            NodeList ccc = element.getElementsByTagName("ccc");
            Element ccc_line = (Element) ccc.item(0);
            String ccc_url = getCharacterDataFromElement(ccc_line);

            NodeList ivv = element.getElementsByTagName("ivv");
            Element ivv_line = (Element) ivv.item(0);
            String ivv_str = getCharacterDataFromElement(ivv_line);


            NodeList kat = element.getElementsByTagName("kat");
            Element kat_line = (Element) kat.item(0);
            getCharacterDataFromElement(kat_line);


            NodeList tst = element.getElementsByTagName("tst");
            Element tst_line = (Element) tst.item(0);
            String tst_str = getCharacterDataFromElement(tst_line);

            NodeList tIP = element.getElementsByTagName("tIP");
            Element tIP_line = (Element) tIP.item(0);
            String temp_proxy_ip = getCharacterDataFromElement(tIP_line);

            NodeList temp_proxyport_node = element.getElementsByTagName("tPort");
            Element temp_proxyport_line = (Element) temp_proxyport_node.item(0);
            String temp_proxyport_str = getCharacterDataFromElement(temp_proxyport_line);

            NodeList show_ads_node = element.getElementsByTagName("show_add");
            Element show_ads_line = (Element) show_ads_node.item(0);
            String show_ads_str = getCharacterDataFromElement(show_ads_line);


            NodeList mf_node = element.getElementsByTagName("mf");
            Element mf_line = (Element) mf_node.item(0);
            String mf_str = getCharacterDataFromElement(mf_line);

            // An empty or unrecognised tst value falls back to udp.
            String _connection_type = "udp";
            switch (tst_str) {
                case "1":
                    _connection_type = "udp";
                    break;
                case "2":
                    _connection_type = "tcp";
                    break;
                case "3":
                    _connection_type = "tls";
                    break;
                default:
                    break;
            }
            // zem is null only if parseXml runs before loadData, in which case nothing is stored.
            if (zem != null) {
                // set values to sip config..
                zem.set_SipIp(sipIPUrl);
                zem.setHeader(header_url);
                zem.setIvr(ivv_str);
                zem.setBalanceLink(bbb_url);
                zem.set_api_ip(ccc_url);
                zem.set_pTime(sipPTimeStr);
                zem.set_SipProxy(ppp_url);
                zem.set_sip_transport(_connection_type);
                zem.set_sip_turn_ip(temp_proxy_ip);
                zem.set_sip_proxy_port(temp_proxyport_str);
                zem.setEncryptionKey(encKeyStr);
                zem.setDdp(ddp_addr_str);
                zem.setPpd(ppd_str);
                // An empty or non-numeric show_add throws NumberFormatException here, after the
                // earlier setters but before save.
                zem.setIsShowAds(Integer.valueOf(show_ads_str));
                zem.set_min_in_sec(mf_str);

                zem.save();
            }
        }
    }

    /**
     * Returns only the first child's text. Text split by a comment or CDATA yields just the first
     * piece, and an element with no children yields "". A null element throws.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    private static void responseAlert(String title, String message) {
        new AlertDialog.Builder(OppCodeClass.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


}
