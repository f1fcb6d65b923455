// Stand-in for Realm (not served by a registry): names an in-memory store and the module whose mediator serves its model classes.
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

import java.lang.reflect.Constructor;

public class RealmConfiguration {
    private final String name;
    private final RealmProxyMediator schemaMediator;

    private RealmConfiguration(String name, RealmProxyMediator schemaMediator) {
        this.name = name;
        this.schemaMediator = schemaMediator;
    }

    public String getRealmFileName() {
        return name;
    }

    RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    public static class Builder {
        private String name = "default.realm";
        private Object module;

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        /**
         * An instance of a class annotated with @RealmModule.
         */
        public Builder modules(Object module) {
            this.module = module;
            return this;
        }

        public RealmConfiguration build() {
            // Unlike Realm, which falls back to its default module of all model classes, this stub
            // throws when no module is given.
            if (module == null) {
                throw new IllegalStateException("A module is needed: the Realm stand-in has no default module.");
            }
            return new RealmConfiguration(name, mediatorOf(module));
        }
    }

    /**
     * As in Realm, the mediator of module class M is the generated class io.realm.MMediator.
     */
    private static RealmProxyMediator mediatorOf(Object module) {
        Class<?> moduleClass = module.getClass();
        if (!moduleClass.isAnnotationPresent(RealmModule.class)) {
            throw new IllegalArgumentException(moduleClass + " is not a RealmModule. Add @RealmModule to the class definition.");
        }
        String mediatorName = "io.realm." + moduleClass.getSimpleName() + "Mediator";
        try {
            Constructor<?> constructor = Class.forName(mediatorName).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not find " + mediatorName, e);
        }
    }
}
