// Stand-in for the imaging server's API: <appId>.<name> ids.
package oracle.imaging.document;

import oracle.imaging.ImagingException;

public class DocumentServiceUtils {

    public long getApplicationIdFromDocumentId(String documentId) throws ImagingException {
        try {
            return Long.parseLong(documentId.substring(0, documentId.indexOf('.')));
        } catch (RuntimeException e) {
            throw new ImagingException("Not a document id: " + documentId);
        }
    }
}
