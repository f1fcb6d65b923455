package com.renmevik.sweetvoice.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.renmevik.sweetvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class OppCodeClassTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadDataFillsTheSettingsFromTheOperatorConfigAndTheGeoAnswer() {
        // The outcome comes back as the emitted string, and blockingFirst waits for it. The values
        // checked below come from the operator config and geo answer served on the default hosts.
        assertEquals("Success", OppCodeClass.loadData(app).blockingFirst());

        ZemSettings zem = new ZemSettings(app);
        assertEquals("127.0.0.1", zem.get_SipIp());
        assertEquals("127.0.0.1:8089", zem.get_api_ip());
        assertEquals("k3Y", zem.getEncryptionKey());
        assertEquals("udp", zem.get_sip_transport());
        assertEquals("127.0.0.1", zem.get_SipProxy());
        assertEquals("http://127.0.0.1:8089/balance.php", zem.getBalanceLink());
        assertEquals(0, zem.getIsShowAds());
        assertEquals("60", zem.get_min_in_sec());
        assertTrue(zem.get_useTurn());
    }

    @Test
    public void anUnknownOperatorCodeAFailedRequestAndNoConnectionAreReported() throws Exception {
        Context otherServer = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources base = super.getResources();
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.config_host || id == R.string.geo_host ? "127.0.0.1:8099" : super.getString(id);
                    }
                };
            }
        };
        // This server answers with an operator code the app does not know.
        StubHttpServer server = StubHttpServer.start(8099, getClass().getResource("/operator-unknown.properties").getPath());
        try {
            assertEquals("Incorrect Operator Code", OppCodeClass.loadData(otherServer).blockingFirst());
            // After that answer, the stored settings read useTurn as false.
            assertFalse(new ZemSettings(app).get_useTurn());
        } finally {
            // Stopped before the next call, so that call finds nothing listening on 8099 and must
            // report not_success.
            server.stop();
        }
        assertEquals("not_success", OppCodeClass.loadData(otherServer).blockingFirst());

        // With no active network, loadData must say so. This runs last because it changes the
        // shared connectivity state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection", OppCodeClass.loadData(app).blockingFirst());
    }
}
