// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

/**
 * This class names the Realm file (from the Context given to Realm.init) and its schema settings.
 */
public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.path = builder.path;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {

        private final String path;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            path = Realm.defaultPath;
            if (path == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are kept here, while Realm throws IllegalArgumentException.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // Null is accepted here, while Realm throws IllegalArgumentException.
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
