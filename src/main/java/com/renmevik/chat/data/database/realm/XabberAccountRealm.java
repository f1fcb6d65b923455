package com.renmevik.chat.data.database.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.XabberAccountRealmRealmProxyInterface;

/**
 * An account with its social bindings, e-mails and XMPP users, as the account realm stores it; id is
 * the primary key. Its fields go through their realmGet$/realmSet$ accessors, as in AccountRealm.
 */
public class XabberAccountRealm extends RealmObject implements XabberAccountRealmRealmProxyInterface {
    /**
     * The field names double as column names of the account realm, so renaming one changes the
     * stored schema. On an object made with new, every field starts null, the three lists
     * included.
     */
    private String id;
    private String token;
    private String username;
    private String firstName;
    private String lastName;
    private String registerDate;
    /**
     * Each list holds objects of the account realm's own model classes, as RealmDatabaseModule
     * lists them.
     */
    private RealmList<SocialBindingRealm> socialBindings;
    private RealmList<EmailRealm> emails;
    private RealmList<XMPPUserRealm> xmppUsers;
    private String accountStatus;

    /**
     * Each accessor below reads or writes only its plain field; the realmGet$/realmSet$ names are
     * the ones XabberAccountRealmRealmProxyInterface declares, so they must match the field names
     * exactly.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$token(String value) {
        token = value;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$username(String value) {
        username = value;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String value) {
        firstName = value;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String value) {
        lastName = value;
    }

    @Override
    public String realmGet$registerDate() {
        return registerDate;
    }

    @Override
    public void realmSet$registerDate(String value) {
        registerDate = value;
    }

    @Override
    public RealmList<SocialBindingRealm> realmGet$socialBindings() {
        return socialBindings;
    }

    @Override
    public void realmSet$socialBindings(RealmList<SocialBindingRealm> value) {
        socialBindings = value;
    }

    @Override
    public RealmList<EmailRealm> realmGet$emails() {
        return emails;
    }

    @Override
    public void realmSet$emails(RealmList<EmailRealm> value) {
        emails = value;
    }

    @Override
    public RealmList<XMPPUserRealm> realmGet$xmppUsers() {
        return xmppUsers;
    }

    @Override
    public void realmSet$xmppUsers(RealmList<XMPPUserRealm> value) {
        xmppUsers = value;
    }

    @Override
    public String realmGet$accountStatus() {
        return accountStatus;
    }

    @Override
    public void realmSet$accountStatus(String value) {
        accountStatus = value;
    }
}
