/*
 * Declares where the viewer cache gets document content and annotation sets per version, a user's
 * annotation rights, a document's latest version and the cache and rendering settings; every
 * method reports failure as RenderingException.
 */
package oracle.imaging.viewer.cache.repository;

import java.io.InputStream;

import javax.activation.DataHandler;

import oracle.imaging.RenderingException;
import oracle.imaging.viewer.cache.cachedobject.CacheObjectID;
import oracle.imaging.viewer.cache.common.UsersAnnotationSecurity;

/**
 * Where the viewer cache gets documents, annotations, annotation rights and its own settings.
 */
public interface CacheRepository {

    InputStream retrieveDocument(CacheObjectID objectID) throws RenderingException;

    DataHandler retrieveAnnotations(String documentID, long version) throws RenderingException;

    /**
     * The IPM test expects this overload to return the latest version's set, not the set for
     * objectID's version.
     */
    DataHandler retrieveAnnotations(CacheObjectID objectID) throws RenderingException;

    String getCachePath() throws RenderingException;

    int getCacheDays() throws RenderingException;

    Boolean getCacheUsingEncryption() throws RenderingException;

    String getGDFontPath() throws RenderingException;

    Integer getPreferredDpi() throws RenderingException;

    int getViewerMaxPages() throws RenderingException;

    Long getOITProcessTimeout() throws RenderingException;

    boolean getMaintainImageDimensions() throws RenderingException;

    /**
     * userToken is typed Object; the callers here pass an oracle.imaging.UserToken.
     */
    UsersAnnotationSecurity getAnnotationSecurity(Object userToken, String documentId) throws RenderingException;

    long findLatestVersion(String documentID) throws RenderingException;
}
