package com.renmevik.chat.data.extension.vcard;

import static com.renmevik.chat.data.ChatServer.signIn;
import static com.renmevik.chat.data.ChatServer.waitFor;
import static org.junit.Assert.assertEquals;

import com.renmevik.chat.data.account.AccountManager;
import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.Jid;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VCardManagerTest implements OnVCardListener, OnVCardSaveListener {
    /**
     * Callbacks are recorded in arrival order, including failures, so the final string shows both
     * order and outcome.
     */
    private final List<String> results = new ArrayList<>();

    @Override
    public void onVCardReceived(AccountJid account, Jid jid, VCard vCard) {
        results.add("received " + vCard.getNickName());
    }

    @Override
    public void onVCardFailed(AccountJid account, Jid jid) {
        results.add("failed");
    }

    @Override
    public void onVCardSaveSuccess(AccountJid account) {
        results.add("saved");
    }

    @Override
    public void onVCardSaveFailed(AccountJid account) {
        results.add("save failed");
    }

    @After
    public void signOut() {
        AccountManager.getInstance().disconnect();
    }

    @Test
    public void aSavedNicknameComesBackOnRequest() throws Exception {
        AccountJid account = signIn("zcard" + System.nanoTime(), "pass");
        // The listeners are registered after sign-in, so only the save and request below are
        // recorded.
        Application.getInstance().addUIListener(OnVCardListener.class, this);
        Application.getInstance().addUIListener(OnVCardSaveListener.class, this);
        VCard vCard = new VCard();
        vCard.setNickName("Nick");

        VCardManager.getInstance().saveVCard(account, vCard);
        // The wait for the save comes first, so the request reads the stored vCard.
        waitFor(() -> results.size() == 1);
        // This requests the account's own vCard by its full JID.
        VCardManager.getInstance().request(account, account.getFullJid());
        waitFor(() -> results.size() == 2);

        assertEquals("[saved, received Nick]", results.toString());
    }
}
