/*
 * Holds one user's rights to add hidden, restricted and standard annotations on one document, as
 * final fields set only by the constructor.
 */
package oracle.imaging.viewer.cache.common;

/**
 * What one user may annotate on one document.
 */
public class UsersAnnotationSecurity {

    private final String documentId;
    private final boolean hidden;
    private final boolean restricted;
    private final boolean standard;

    /**
     * The three flags come in the same order as the getters below, and swapped arguments still
     * compile.
     */
    public UsersAnnotationSecurity(String documentId, boolean hidden, boolean restricted, boolean standard) {
        this.documentId = documentId;
        this.hidden = hidden;
        this.restricted = restricted;
        this.standard = standard;
    }

    public String getDocumentId() {
        return documentId;
    }

    public boolean getHidden() {
        return hidden;
    }

    public boolean getRestricted() {
        return restricted;
    }

    public boolean getStandard() {
        return standard;
    }
}
