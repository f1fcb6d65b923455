/*
 * Declares a realmGet$ and realmSet$ pair for each field of an account model. The fields are seven
 * strings and three lists of related social-binding, email and XMPP-user objects. Each pair reads
 * or replaces one field.
 */
package io.realm;

import com.renmevik.chat.data.database.realm.EmailRealm;
import com.renmevik.chat.data.database.realm.SocialBindingRealm;
import com.renmevik.chat.data.database.realm.XMPPUserRealm;

public interface XabberAccountRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$registerDate();
    public void realmSet$registerDate(String value);
    /**
     * The three list-valued accessors take and return RealmList instead of a plain List, for
     * social bindings, emails and XMPP users.
     */
    public RealmList<SocialBindingRealm> realmGet$socialBindings();
    public void realmSet$socialBindings(RealmList<SocialBindingRealm> value);
    public RealmList<EmailRealm> realmGet$emails();
    public void realmSet$emails(RealmList<EmailRealm> value);
    public RealmList<XMPPUserRealm> realmGet$xmppUsers();
    public void realmSet$xmppUsers(RealmList<XMPPUserRealm> value);
    public String realmGet$accountStatus();
    public void realmSet$accountStatus(String value);
}
