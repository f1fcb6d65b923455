package com.renmevik.chat.data.extension.cs;

import static org.junit.Assert.assertEquals;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.chat.data.roster.OnContactChangedListener;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatStateManagerTest {

    private static Message message(ChatState state) {
        Message message = new Message();
        // A null state gives a message without a chat state extension.
        if (state != null) {
            message.addExtension(new ChatStateExtension(state));
        }
        return message;
    }

    /** A message that leaves the state as it was (a receipt, a second "composing") tells nobody. */
    @Test
    public void theContactListenersAreToldOnlyWhenTheStateChanges() throws Exception {
        AccountJid account = AccountJid.from("zapp@127.0.0.1");
        UserJid user = UserJid.from("zother@127.0.0.1");
        List<ChatState> told = new ArrayList<>();
        // The state is read when the listener is called, so each entry is the state after that
        // change.
        OnContactChangedListener listener = contacts -> told.add(ChatStateManager.getInstance().getChatState(account, user));
        Application.getInstance().addUIListener(OnContactChangedListener.class, listener);
        // From null: the first null changes nothing, composing tells, the second composing does
        // not, and paused tells. A stateless message then clears it to null and tells; the last
        // null does not.
        for (ChatState state : new ChatState[]{null, ChatState.composing, ChatState.composing, ChatState.paused, null, null}) {
            ChatStateManager.getInstance().onMessage(account, user, message(state));
        }
        // The listener is removed so other tests' messages do not reach this list.
        Application.getInstance().removeUIListener(OnContactChangedListener.class, listener);
        List<ChatState> expected = new ArrayList<>();
        expected.add(ChatState.composing);
        expected.add(ChatState.paused);
        expected.add(null);
        assertEquals(expected, told);
    }
}
