// Stand-in for the imaging server's API.
package oracle.imaging;

import java.util.Collections;
import java.util.HashSet;

public class Document {

    public enum SectionFlag { PROPERTIES, PERMISSIONS }

    public static class SectionSet extends HashSet<SectionFlag> {

        public static SectionSet of(SectionFlag... flags) {
            SectionSet sections = new SectionSet();
            Collections.addAll(sections, flags);
            return sections;
        }
    }

    public static class Properties {

        private final long version;

        public Properties(long version) {
            this.version = version;
        }

        public long getVersion() {
            return version;
        }
    }

    public static class Permissions {

        private final boolean hidden;
        private final boolean restricted;
        private final boolean standard;

        public Permissions(boolean hidden, boolean restricted, boolean standard) {
            this.hidden = hidden;
            this.restricted = restricted;
            this.standard = standard;
        }

        public boolean getAnnotateHidden() {
            return hidden;
        }

        public boolean getAnnotateRestricted() {
            return restricted;
        }

        public boolean getAnnotateStandard() {
            return standard;
        }
    }

    private final Properties properties;
    private final Permissions permissions;

    public Document(Properties properties, Permissions permissions) {
        this.properties = properties;
        this.permissions = permissions;
    }

    public Properties getProperties() {
        return properties;
    }

    public Permissions getPermissions() {
        return permissions;
    }
}
