// Stand-in for Realm (not served by a registry): marks a module class; Realm serves its model classes through io.realm.<Module>Mediator.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub takes no attributes, unlike Realm's, which has classes and allClasses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
