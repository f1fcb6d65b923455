package com.renmevik.sweetvoice.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renmevik.sweetvoice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialoguesTest {
    /**
     * Each test gets a freshly started activity for the dialogs to show in.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The id must name a TextView in the shown dialog, or the cast fails.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void customDialougeShowsItsTextsAndCallsBackOnOk() {
        ArrayList<String> calls = new ArrayList<>();
        CustomDialouge.AlertDialogWithCallBack(activity, true, "Title", "Message", "Cancel", "OK", calls::add);
        // The dialog is read back as the latest one Robolectric saw shown, so this must come after
        // the show call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title", text(dialog, R.id.title));
        assertEquals("Message", text(dialog, R.id.message));
        assertEquals("Cancel", text(dialog, R.id.cancel));

        // Pressing OK must run the callback exactly once and also dismiss the dialog.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(1, calls.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void awesomeDialogueShowsItsTextsAndCallsBackOnYesAndNo() {
        // A one-element array, so the lambdas can change the flag.
        boolean[] pressed = {false};
        AwesomeDialogue awesome = new AwesomeDialogue(activity);
        awesome.setTitleText("Invitation");
        awesome.setDescription("You got 5");
        awesome.setPositiveButtonText("Great");
        awesome.setOnPositiveButtonListener(() -> pressed[0] = true);
        awesome.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invitation", text(dialog, R.id.title));
        assertEquals("You got 5", text(dialog, R.id.description));
        assertEquals("Great", text(dialog, R.id.btn_yes));

        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(pressed[0]);
        assertFalse(dialog.isShowing());

        // The same object is shown a second time with the no button turned on. The dialog is
        // fetched again, because the first one is already dismissed.
        awesome.showNegativeButton(true);
        awesome.setOnNegetiveButtonListener(() -> pressed[0] = false);
        awesome.show();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(pressed[0]);
        assertFalse(dialog.isShowing());
    }
}
