package com.renmevik.sweetvoice.main.fragment;

import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;

/** The drawer's header from the account's vCard, and the profile editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PjSipService> sip;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        sip = SipPhones.signInAndStart(app);
        AccountJid account = ChatServer.signIn(SipPhones.USER, "1234");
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

    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeaderShowsTheNicknameThePhotoAndTheNumberWithoutZ() {
        assertEquals("96855500001", text(R.id.phone_number));
        assertNotEquals(R.drawable.ic_avatar_default, resourceOf((ImageView) main.findViewById(R.id.image)));
    }

    @Test
    public void theEditorRemovesTheAvatarAndSavesANicknameThatTheDrawerThenShows() throws Exception {
        main.findViewById(R.id.edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller.pause();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        ImageView photo = (ImageView) edit.findViewById(R.id.user_photo);
        assertEquals("Sam", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("96855500001", ((TextView) edit.findViewById(R.id.user_number)).getText().toString());
        assertNotEquals(R.drawable.ic_avatar_default, resourceOf(photo));

        photo.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_remove_avatar));
        assertEquals(R.drawable.ic_avatar_default, resourceOf(photo));
        ((EditText) edit.findViewById(R.id.et_name)).setText(" Samira ");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);

        controller.resume();
        waitFor(() -> text(R.id.name).equals("Samira"));
        assertEquals(R.drawable.ic_avatar_default, resourceOf((ImageView) main.findViewById(R.id.image)));
    }
}
