package com.renmevik.sweetvoice.main.fragment;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renmevik.chat.data.ChatServer;
import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.activity.EditProfileActivity;
import com.renmevik.sweetvoice.main.activity.MainActivity;
import com.renmevik.sweetvoice.service.PjSipService;
import com.renmevik.sweetvoice.service.SipPhones;
import com.soundcloud.android.crop.CropImageActivity;

import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The drawer's header from the account's vCard, and the profile editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PjSipService> sip;
    /**
     * Kept so the test can pause and resume the main screen around the profile editor.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private AccountJid account;

    @Before
    public void setUp() throws Exception {
        sip = SipPhones.signInAndStart(app);
        account = ChatServer.signIn(SipPhones.USER, "1234");
        // The vCard, with a nickname and an 8×8 red PNG avatar, is saved on the server before the
        // main screen is built, so the drawer header loads it on start.
        VCard vCard = new VCard();
        vCard.setNickName("Sam");
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        vCard.setAvatar(png.toByteArray(), "image/png");
        VCardManager.getInstanceFor(AccountManager.getInstance().getConnection(account)).saveVCard(vCard);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> text(R.id.name).equals("Sam"));
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().disconnect();
        sip.destroy();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The default avatar's resource id means no photo is set.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeaderShowsTheNicknameThePhotoAndTheNumberWithoutZ() {
        // The chat user carries a z prefix that the header leaves out.
        assertEquals("96855500001", text(R.id.phone_number));
        assertNotEquals(R.drawable.ic_avatar_default, resourceOf((ImageView) main.findViewById(R.id.image)));
    }

    private EditProfileActivity openEditor() {
        main.findViewById(R.id.edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Paused as it would be when the editor covers it. Resuming later makes the header load
        // the vCard again.
        controller.pause();
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    /**
     * The popup's listener is called directly with the chosen menu item.
     */
    private static void avatarMenu(EditProfileActivity edit, int item) {
        edit.findViewById(R.id.user_photo).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded as on a phone
    public void theEditorSetsAnAvatarFromTheGalleryRemovesItAndSavesANicknameThatTheDrawerThenShows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity picking = openEditor();
        assertEquals("Sam", ((EditText) picking.findViewById(R.id.et_name)).getText().toString());
        assertEquals("96855500001", ((TextView) picking.findViewById(R.id.user_number)).getText().toString());
        assertNotEquals(R.drawable.ic_avatar_default, resourceOf((ImageView) picking.findViewById(R.id.user_photo)));
        avatarMenu(picking, R.id.action_choose_from_gallery);
        // A non-square 300×200 picture, so the crop step has something to do.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(picking).getNextStartedActivityForResult().intent;
        // The gallery pick is answered with the file's URI; the editor then starts the crop
        // screen.
        shadowOf(picking).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> CropImageActivity.class.getName().equals(
                shadowOf(picking).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent cropping = shadowOf(picking).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        // DONE takes effect once the crop frame is set up, when its "Please wait" dialog closes
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor(crop::isFinishing);
        // The crop screen's result is passed back to the editor by hand.
        shadowOf(picking).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        picking.findViewById(R.id.save).performClick();
        waitFor(picking::isFinishing);
        byte[] cropped = Files.readAllBytes(new File(app.getCacheDir(), EditProfileActivity.TEMP_FILE_NAME).toPath());
        VCard saved = VCardManager.getInstanceFor(AccountManager.getInstance().getConnection(account)).loadVCard();
        // The saved avatar must equal the cropped temp file byte for byte.
        assertArrayEquals(cropped, saved.getAvatar());

        // openEditor pauses the main screen, so it is resumed first.
        controller.resume();
        EditProfileActivity edit = openEditor();
        ImageView photo = (ImageView) edit.findViewById(R.id.user_photo);
        avatarMenu(edit, R.id.action_remove_avatar);
        assertEquals(R.drawable.ic_avatar_default, resourceOf(photo));
        ((EditText) edit.findViewById(R.id.et_name)).setText(" Samira ");
        // The nickname is typed with surrounding spaces; the drawer must show it trimmed.
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);

        controller.resume();
        waitFor(() -> text(R.id.name).equals("Samira"));
        // The avatar removal was saved too, so the header falls back to the default.
        assertEquals(R.drawable.ic_avatar_default, resourceOf((ImageView) main.findViewById(R.id.image)));

        // a vCard that can't be read: saving fails instead of crashing
        EditProfileActivity unread = Robolectric.buildActivity(EditProfileActivity.class,
                EditProfileActivity.createIntent(app, account, "<vCard/>")).setup().get();
        // The editor is given "<vCard/>" as the vCard text.
        unread.findViewById(R.id.save).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }
}
