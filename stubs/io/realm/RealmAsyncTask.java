// Stand-in for Realm (not served by a registry): what executeTransactionAsync returns for a queued transaction; the app keeps none, so it has no members.
package io.realm;

/**
 * Unlike Realm's, this task cannot cancel the queued transaction.
 */
public final class RealmAsyncTask {
}
