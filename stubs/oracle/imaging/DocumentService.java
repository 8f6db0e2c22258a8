// Stand-in for the imaging server's API.
package oracle.imaging;

public interface DocumentService {

    Document getDocument(String documentId, Document.SectionSet sections) throws ImagingException;
}
