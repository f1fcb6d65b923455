package com.renmevik.sweetvoice.sipcore.engine;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

import java.util.ArrayList;

/**
 * Holds the SIP endpoint and its accounts: init() starts the endpoint with MyLogWriter and a UDP
 * transport, addAcc() adds a registering account, deinit() unregisters the accounts and stops the
 * endpoint. Engine events go to the static observer.
 */
public class MyApp {
    public static Endpoint ep = null;
    public static MyAppObserver observer;
    public ArrayList<MyAccount> accList = new ArrayList<MyAccount>();

    // Kept referenced while the endpoint writes to it.
    private MyLogWriter logWriter;

    /**
     * The observer is static, so each init() replaces the one every account reports to.
     */
    public void init(MyAppObserver obs) throws Exception {
        observer = obs;
        ep = new Endpoint();
        // pjsua2 needs this order: libCreate, libInit with the log writer, transports, then
        // libStart. Accounts can be added only after it.
        ep.libCreate();
        EpConfig epConfig = new EpConfig();
        logWriter = new MyLogWriter();
        epConfig.getLogConfig().setWriter(logWriter);
        ep.libInit(epConfig);
        // Port 0: any free local port, the registrar learns it from the Contact.
        ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, new TransportConfig());
        ep.libStart();
    }

    /**
     * Adds the account "sip:user@server", registering at the server with the password as its digest
     * credential for any realm.
     */
    public MyAccount addAcc(String user, String password, String server) throws Exception {
        AccountConfig accCfg = new AccountConfig();
        accCfg.setIdUri("sip:" + user + "@" + server);
        accCfg.getRegConfig().setRegistrarUri("sip:" + server);
        // The "*" realm answers a challenge from any realm. Data type 0 means the password is
        // given in plain text.
        accCfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("digest", "*", user, 0, password));
        MyAccount acc = new MyAccount();
        acc.create(accCfg);
        accList.add(acc);
        return acc;
    }

    public void deinit() {
        // The accounts are deleted while the endpoint still runs, so each can unregister before
        // libDestroy stops it.
        for (MyAccount acc : accList) {
            acc.delete();
        }
        accList.clear();
        try {
            ep.libDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is cleared even when libDestroy throws, so the next init() always builds a new
        // endpoint.
        ep = null;
    }
}
