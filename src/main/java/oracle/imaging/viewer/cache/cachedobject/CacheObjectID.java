package oracle.imaging.viewer.cache.cachedobject;

/**
 * Identifies one version of a document in the cache.
 */
public class CacheObjectID {

    private final String documentID;
    private final long version;

    public CacheObjectID(String documentID, long version) {
        this.documentID = documentID;
        this.version = version;
    }

    public String getDocumentID() {
        return documentID;
    }

    public long getVersion() {
        return version;
    }
}
