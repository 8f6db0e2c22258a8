/*
 * Connects the viewer cache to the imaging services: it loads raw document versions, annotation
 * sets, per-user annotation permissions and latest version numbers, and reads viewer settings from
 * system configuration. Service objects come from a single lazy agent login in loadServices, which
 * fills the document, content and connection fields that the private getters hand out. The cache
 * path, cache days and font path are kept in fields after their first read; the other settings are
 * read from configuration on each call. Imaging failures reach callers as RenderingException with
 * a message key. The String-based retrieveAnnotations switches the thread to the agent session and
 * restores the caller's session in finally.
 */
package oracle.imaging.viewer.repository.ipm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.activation.DataHandler;

import oracle.imaging.Application;
import oracle.imaging.ConnectionService;
import oracle.imaging.Document;
import oracle.imaging.DocumentContentService;
import oracle.imaging.DocumentService;
import oracle.imaging.ImagingException;
import oracle.imaging.InputStreamDataSource;
import oracle.imaging.NameId;
import oracle.imaging.RenderingException;
import oracle.imaging.ServicesFactory;
import oracle.imaging.UserToken;
import oracle.imaging.common.DefinitionManager;
import oracle.imaging.config.IpmSystemConfig;
import oracle.imaging.document.DocumentServiceImpl;
import oracle.imaging.document.DocumentServiceUtils;
import oracle.imaging.factory.AgentUserToken;
import oracle.imaging.factory.InProcessServicesFactory;
import oracle.imaging.rendering.annotation.AnnotSerializer;
import oracle.imaging.rendering.annotation.AnnotationSet;
import oracle.imaging.repository.ApplicationContext;
import oracle.imaging.repository.RepositoryManager;
import oracle.imaging.repository.RepositoryManagerFactory;
import oracle.imaging.session.SessionContext;
import oracle.imaging.session.SessionData;
import oracle.imaging.viewer.cache.cachedobject.CacheObjectID;
import oracle.imaging.viewer.cache.common.OperationStopwatch;
import oracle.imaging.viewer.cache.common.UsersAnnotationSecurity;
import oracle.imaging.viewer.cache.repository.CacheRepository;

public class IpmCacheRepository
    implements CacheRepository {

    /**
     * Assigned by loadServices together with the three service fields;
     * retrieveAnnotations(String,long) tests this field to decide whether to log in, while each
     * getter tests its own field.
     */
    private InProcessServicesFactory ipmFactory = null;
    private DocumentServiceImpl docService = null;
    private DocumentContentService contentService = null;
    private ConnectionService connectionService = null;
    private String viewerCachePath = null;
    /**
     * -1 means the value has not been read yet; getCacheDays replaces it on first use, so a
     * configured value of -1 would be read again on every call.
     */
    private int cacheDays = -1;
    private String gdFontPath = null;
    private DefinitionManager definitionManager;
    /**
     * Configuration reader behind every setting getter below.
     */
    private IpmSystemConfig config = new IpmSystemConfig();

    public IpmCacheRepository() {
    }

    /**
     * Returns the stored bytes for the exact version named in the cache ID, logging in first
     * through getDocService if needed.
     */
    public InputStream retrieveDocument(final CacheObjectID objectID) throws RenderingException {
        try {
            return getDocService().loadRawDocument(objectID.getDocumentID(), objectID.getVersion());
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92713",
                                         new Object[]{ objectID.getDocumentID() });
        }
    }

    /**
     * Looks up annotations through the repository that owns the document's application, not
     * through the document service used by the CacheObjectID overload.
     */
    public DataHandler retrieveAnnotations(String documentID, long version) throws RenderingException {

        //login to IPM, if not already instantiated
        if (ipmFactory == null) {
            // If this login fails it throws before the session is swapped, so nothing has to be
            // restored.
            loadServices();
        }

        //Store the current logged in session data so we can restore it after retrieving the annotations
        SessionData origContext = SessionContext.getSessionData();

        try {
            
            // The repository calls below run under the agent login's session instead of the
            // caller's.
            SessionContext.getThreadLocal().set(ipmFactory.getSessionData());

            InputStream dataStream=null;

            //get the application id from the document ID
            DocumentServiceUtils utils = new DocumentServiceUtils();
            // The application is derived from the document ID itself; its context data then
            // supplies the repository ID and is passed on to getAnnotations.
            long appId = utils.getApplicationIdFromDocumentId(documentID);

            //get the repository id of the application passed in (used in the next call)
            DefinitionManager defManager=getAppDefManager();
            ApplicationContext contextData = defManager.getApplicationContextData(new NameId(appId));
            long repositoryId = Long.valueOf(contextData.get("REPOSITORY_ID"));

            //now get the repository instance based on the id
            RepositoryManager repository =
                RepositoryManagerFactory.getInstance(new NameId(repositoryId));

            //get the annotations stored for this document version
            dataStream=repository.getAnnotations(documentID, version, contextData);
            // A null stream means the version has no stored annotations; an empty AnnotationSet is
            // serialized instead, so callers always get a handler with content.
            if (null == dataStream) {
                //this document has no annotation set. Send back an empty one.
                AnnotSerializer serializer = new AnnotSerializer();
                dataStream = serializer.serializeAnnotations(new AnnotationSet());
            }
            // The stream is wrapped without being read; whoever consumes the DataHandler reads it.
            return new DataHandler(new InputStreamDataSource(dataStream));

        } catch (ImagingException e) {
            // With fault details, the first detail's message becomes a new cause and the flag true
            // is passed with the document ID; without them the original exception is the cause.
            // getUserLocale here runs before finally, so it reads the agent session's locale.
            if (e.getFaultDetails() != null && e.getFaultDetails().size() > 0) {
                String faultMessage = e.getFaultDetails().get(0).getErrorMessage();
                ImagingException newiex = new ImagingException(SessionContext.getUserLocale(), new Exception(faultMessage));
                throw new RenderingException(Locale.getDefault(), newiex, "TCM-92716", true, documentID);
            } else {
                throw new RenderingException(Locale.getDefault(), e, "TCM-92716", new Object[]{ documentID });
            }
        } catch (IOException e) {
            // Also evaluated before the finally block, so the locale comes from the agent session
            // still set on the thread.
            throw new RenderingException(SessionContext.getUserLocale(), e, "TCM-92716",
                                         new Object[]{ documentID });            
        } finally {
            
            //Put back the previous session data for this thread
            SessionContext.getThreadLocal().set(origContext);

        }
        
    }

    /**
     * Asks the document service by document ID alone; the version in the cache ID is not passed.
     */
    public DataHandler retrieveAnnotations(final CacheObjectID objectID) throws RenderingException {
        try {
            return getDocService().getAnnotations(objectID.getDocumentID());
        } catch (ImagingException e) {
            if (e.getFaultDetails() != null && e.getFaultDetails().size() > 0) {
                String faultMessage = e.getFaultDetails().get(0).getErrorMessage();
                // Unlike the other overload, the fault message is passed as the message argument
                // and no cause is attached.
                throw new RenderingException(Locale.getDefault(), "TCM-92716", new Object[]{faultMessage});
            } else {
                throw new RenderingException(Locale.getDefault(), e, "TCM-92716",
                                             new Object[]{ objectID.getDocumentID() });
            }
        }
    }

    /**
     * Kept in the field after the first read; a null from configuration would be looked up again
     * on every call.
     */
    public String getCachePath() throws RenderingException {
        try {
            if (viewerCachePath == null) {
                //Viewer cache path - the location where cached documents are stored
                viewerCachePath = config.getViewerCachePath();
            }
            return viewerCachePath;
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    public int getCacheDays() throws RenderingException {
        try {
            if (cacheDays == -1) {
                //Viewer cache days - the number of days entries live in the cache
                //                    before becoming eligible for removal
                cacheDays = config.getViewerCacheDays();
            }
            return cacheDays;
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Read from configuration on every call.
     */
    public Boolean getCacheUsingEncryption() throws RenderingException {
        try {
            //Viewer cache encryption - indicates whether cached content should be encrypted
            return config.getViewerCacheEnableEncryption();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }

    }

    /**
     * Same lazy caching as getCachePath: read once, then served from the field unless
     * configuration returned null.
     */
    public String getGDFontPath() throws RenderingException {
        try {
            if (gdFontPath == null) {
                gdFontPath = config.getGDFontPath();
            }
            return gdFontPath;
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Read from configuration on each call, with no caching.
     */
    public Integer getPreferredDpi() throws RenderingException {
        try {
            return config.getViewerPreferredDPI();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Not cached; each call goes to configuration.
     */
    public int getViewerMaxPages() throws RenderingException {
        try {
            return config.getViewerMaxPages();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Not cached; each call goes to configuration.
     */
    public Long getOITProcessTimeout() throws RenderingException {
        try {
            return config.getOITProcessTimeout();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Not cached; each call goes to configuration.
     */
    public boolean getMaintainImageDimensions() throws RenderingException {
        try {
            return config.getViewerCacheMaintainDimensions();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92721", new Object[]{ });
        }
    }

    /**
     * Checks permissions with the caller's own token rather than the agent login, so the flags
     * reflect that user's rights on the document.
     */
    public UsersAnnotationSecurity getAnnotationSecurity(Object userToken, String documentId) throws RenderingException {
        // Times the whole lookup; the stopwatch is stopped in finally whether the lookup succeeds
        // or throws.
        OperationStopwatch sw = new OperationStopwatch("Get Annot security");
        try {


            // Logs in again on every call; userToken must be a UserToken or the cast in
            // loadDocServiceForToken fails.
            DocumentService docService = loadDocServiceForToken(userToken);

            // Only the permissions section is requested, keeping the fetch limited to what is
            // needed.
            Document doc =
                docService.getDocument(documentId, Document.SectionSet.of(Document.SectionFlag.PERMISSIONS));
            Document.Permissions annotPermissions = doc.getPermissions();
            // Without a permissions section no security object can be built, so the call fails
            // with its own message key.
            if (null == annotPermissions) {
                throw new RenderingException(SessionContext.getUserLocale(), "TCM-07021", new Object[]{});
            }
            // Flags are passed in the order hidden, restricted, standard.
            return new UsersAnnotationSecurity(documentId, annotPermissions.getAnnotateHidden(),
                                                        annotPermissions.getAnnotateRestricted(),
                                                        annotPermissions.getAnnotateStandard());
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92726",
                                         new Object[]{ documentId });
        } finally {
            sw.stop();
        }
    }

    /**
     * Reads the version from the document's properties section, logging in first through
     * getDocService if needed.
     */
    public long findLatestVersion(String documentID) throws RenderingException{

        DocumentService docService = getDocService();

        try {
            Document doc =
                docService.getDocument(documentID,
                                       Document.SectionSet.of(Document.SectionFlag.PROPERTIES));

            return doc.getProperties().getVersion();

        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92729",
                                         new Object[]{ documentID });
        }

    }

    /**
     * One agent login fills all three service fields at once; any getter that finds its field null
     * repeats the login and replaces every field.
     */
    private void loadServices() throws RenderingException {
        try {
            UserToken credentials = new AgentUserToken();
            ipmFactory =
                (InProcessServicesFactory)ServicesFactory.login(credentials, Locale.getDefault());
            contentService = ipmFactory.getDocumentContentService();
            connectionService = ipmFactory.getConnectionService();
            docService = ipmFactory.getDocumentService();
        } catch (ImagingException e) {
            throw new RenderingException(Locale.getDefault(), e, "TCM-92712", new Object[]{ });
        }
    }

    /**
     * Lazy accessor used by retrieveDocument, retrieveAnnotations(CacheObjectID) and
     * findLatestVersion.
     */
    private DocumentServiceImpl getDocService() throws RenderingException {
        //return Document Service, if not instantiated, instantiate it and return it
        if (docService == null) {
            loadServices();
        }
        return docService;
    }

    private DocumentContentService getContentService() throws RenderingException {
         //return Content Service, if not instantiated, instantiate it and return it
        if (contentService == null) {
            loadServices();
        }
        return contentService;
    }

    private ConnectionService getConnectionService() throws RenderingException {
        //return Connection Service, if not instantiated, instantiate it and return it
        if (connectionService == null) {
            loadServices();
        }
        return connectionService;
    }

    /**
     * Separate login with the given user's token and Locale.US; the factory is not stored, so each
     * call logs in anew.
     */
    private DocumentService loadDocServiceForToken(Object userToken) throws ImagingException {

        ServicesFactory factory = ServicesFactory.login((UserToken)userToken, Locale.US);
        return factory.getDocumentService();

    }

    /**
     * Created on first use and reused for every later annotation lookup.
     */
    private DefinitionManager getAppDefManager() {
        if (definitionManager == null) {
            definitionManager = new DefinitionManager(Application.class);
        }
        return definitionManager;
    }
}
