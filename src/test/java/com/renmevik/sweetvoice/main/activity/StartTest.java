package com.renmevik.sweetvoice.main.activity;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevik.chat.data.ChatServer;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.contacts.utils.ContactUtils;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.XabberService;
import com.renmevik.sweetvoice.sipcore.engine.SipProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContactsProvider;

/**
 * The app's start, as README's start command runs it: the launcher loads the operator configuration,
 * signs in, starts the services and opens the main screen, which is saved as target/start.png and
 * whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theStartSignsInAndReachesTheDialerWithARegisteredStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so this start builds them itself rather than reusing ones
        // set earlier in the run.
        ReflectionHelpers.setStaticField(SipProfile.class, "instance", null);
        ContactUtils.instance = null;
        // what the phone gives the app: its contacts provider and the permissions granted
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        // The chat account the sign-in below must find.
        ChatServer.register("z96855500001", "1234");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> welcome.findViewById(R.id.sign_in_form).getVisibility() == View.VISIBLE);
        ((EditText) welcome.findViewById(R.id.sign_in_number)).setText("968 5550 0001");
        ((EditText) welcome.findViewById(R.id.sign_in_pin)).setText("1234");
        // The number is typed with spaces, as a user would enter it.
        welcome.findViewById(R.id.sign_in_button).performClick();

        // the phone starts the services the launcher asked for
        assertEquals(PjSipService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        // The intents must come in this order, PjSipService first. Robolectric runs neither
        // service, so the test creates both itself.
        assertEquals(XabberService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
        ServiceController<PjSipService> sip = Robolectric.buildService(PjSipService.class).create();
        Robolectric.buildService(XabberService.class).create();
        try {
            Intent next = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
            // The toolbar subtitle turns to "Registered" once the SIP account registers.
            waitFor(() -> "Registered".equals(String.valueOf(toolbar.getSubtitle())));
            // Page 1 of the pager is the keypad.
            assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
            assertEquals("Keypad", String.valueOf(toolbar.getTitle()));
            assertEquals(View.VISIBLE, main.findViewById(R.id.make_call_button).getVisibility());
            show(main.getWindow().getDecorView());
        } finally {
            sip.destroy();
        }
    }

    /** Saves the screen as a PNG and prints the texts on it. */
    private static void show(View screen) throws Exception {
        // Sized to the laid-out decor view. The NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath() + "; its texts:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // what is on the screen: not hidden, and not on a page of the pager beside the one shown
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Views with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
