package com.renmevik.chat.data.extension.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.renmevik.chat.data.entity.AccountJid;
import com.renmevik.chat.data.entity.UserJid;
import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.Application;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Avatars: the photo of the last vCard loaded for a JID, else the default picture.
 */
public class AvatarManager {

    private static AvatarManager instance;

    /**
     * Keyed by bare JID, so any resource of a contact finds the same photo. A ConcurrentHashMap is
     * used because VCardManager calls onVCardReceived from background threads.
     */
    private final Map<BareJid, Bitmap> photos = new ConcurrentHashMap<>();

    public static synchronized AvatarManager getInstance() {
        if (instance == null) {
            instance = new AvatarManager();
        }
        return instance;
    }

    public void onVCardReceived(Jid jid, VCard vCard) {
        byte[] avatar = vCard.getAvatar();
        Bitmap bitmap = avatar == null ? null : BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        // A vCard without a photo, or one that does not decode, removes the cached photo so the
        // default shows. The map cannot hold null values.
        if (bitmap == null) {
            photos.remove(jid.asBareJid());
        } else {
            photos.put(jid.asBareJid(), bitmap);
        }
    }

    private Drawable getAvatar(Jid jid) {
        Bitmap bitmap = photos.get(jid.asBareJid());
        // Each call wraps the bitmap in a new drawable; the bitmap itself is shared.
        return bitmap == null ? getDefaultAvatar()
                : new BitmapDrawable(Application.getInstance().getResources(), bitmap);
    }

    private static Drawable getDefaultAvatar() {
        return ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_avatar_default);
    }

    public Drawable getAccountAvatar(AccountJid account) {
        return getAvatar(account.getFullJid());
    }

    public Drawable getDefaultAccountAvatar(AccountJid account) {
        return getDefaultAvatar();
    }

    public Drawable getUserAvatar(UserJid user) {
        return getAvatar(user.getJid());
    }

    public Drawable getRoomAvatar(UserJid room) {
        return getDefaultAvatar();
    }
}
