package com.renmevik.sweetvoice.dialpad;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DialerFragmentTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void keysEditTheNumberAndShowItsRateAndTheBalance() throws Exception {
        ServiceController<PjSipService> sip = SipPhones.signInAndStart(RuntimeEnvironment.getApplication());
        try {
            ZemSettings zem = new ZemSettings(RuntimeEnvironment.getApplication());
            zem.setLastDialedNumber("4471234");
            zem.save();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> text(main, R.id.acc_status_text).equals("Balance: 12.50"));

            press(main, R.id.button9, R.id.button6, R.id.button8, R.id.button9, R.id.button1);
            assertEquals("96891", text(main, R.id.phonedialpad));
            // the rate of the longest known prefix, 9689
            waitFor(() -> text(main, R.id.rate).equals("Rate: $0.07/min"));

            main.findViewById(R.id.button0).performLongClick();
            press(main, R.id.buttonstar, R.id.buttonpound);
            assertEquals("96891+*#", text(main, R.id.phonedialpad));
            press(main, R.id.deletePhonepadDigit);
            assertEquals("96891+*", text(main, R.id.phonedialpad));
            main.findViewById(R.id.deletePhonepadDigit).performLongClick();
            assertEquals("", text(main, R.id.phonedialpad));

            // an empty pad recalls the last dialed number
            press(main, R.id.make_call_button);
            assertEquals("4471234", text(main, R.id.phonedialpad));
        } finally {
            sip.destroy();
        }
    }
}
