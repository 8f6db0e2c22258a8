// Stand-in for the imaging server's API: the store's documents, <documentId>/<version>.
package oracle.imaging.document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.activation.DataHandler;

import oracle.imaging.Document;
import oracle.imaging.DocumentService;
import oracle.imaging.ImagingException;
import oracle.imaging.InputStreamDataSource;
import oracle.imaging.config.IpmSystemConfig;
import oracle.imaging.rendering.annotation.AnnotSerializer;
import oracle.imaging.rendering.annotation.AnnotationSet;
import oracle.imaging.repository.RepositoryManager;
import oracle.imaging.session.SessionData;

public class DocumentServiceImpl implements DocumentService {

    private final SessionData session;

    public DocumentServiceImpl(SessionData session) {
        this.session = session;
    }

    private long latestVersion(String documentId) throws ImagingException {
        String[] names = new File(IpmSystemConfig.home(), documentId).list();
        return Arrays.stream(names == null ? new String[0] : names).filter(name -> name.matches("\\d+"))
            .mapToLong(Long::parseLong).max()
            .orElseThrow(() -> new ImagingException("No document " + documentId));
    }

    public Document getDocument(String documentId, Document.SectionSet sections) throws ImagingException {
        long version = latestVersion(documentId);
        Document.Permissions permissions = null;
        if (sections.contains(Document.SectionFlag.PERMISSIONS)) {
            long appId = new DocumentServiceUtils().getApplicationIdFromDocumentId(documentId);
            String key = "annotate." + appId + "." + session.getUserName();
            List<String> rights = Arrays.asList(IpmSystemConfig.entries().getProperty(key, "").split("\\s*,\\s*"));
            permissions = new Document.Permissions(rights.contains("hidden"), rights.contains("restricted"),
                                                   rights.contains("standard"));
        }
        return new Document(sections.contains(Document.SectionFlag.PROPERTIES) ? new Document.Properties(version) : null,
                            permissions);
    }

    public InputStream loadRawDocument(String documentId, long version) throws ImagingException {
        try {
            return new FileInputStream(new File(IpmSystemConfig.home(), documentId + "/" + version));
        } catch (FileNotFoundException e) {
            throw new ImagingException("No version " + version + " of document " + documentId);
        }
    }

    public DataHandler getAnnotations(String documentId) throws ImagingException {
        try {
            InputStream annotations = new RepositoryManager().getAnnotations(documentId, latestVersion(documentId), null);
            if (annotations == null) {
                annotations = new AnnotSerializer().serializeAnnotations(new AnnotationSet());
            }
            return new DataHandler(new InputStreamDataSource(annotations));
        } catch (IOException e) {
            throw new ImagingException(Locale.getDefault(), e);
        }
    }
}
