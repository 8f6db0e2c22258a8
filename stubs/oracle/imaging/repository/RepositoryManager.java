// Stand-in for the imaging server's API: the store's annotation sets, <documentId>/<version>.xml.
package oracle.imaging.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.imaging.ImagingException;
import oracle.imaging.config.IpmSystemConfig;

public class RepositoryManager {

    public InputStream getAnnotations(String documentId, long version, ApplicationContext context)
        throws ImagingException, IOException {
        File file = new File(IpmSystemConfig.home(), documentId + "/" + version + ".xml");
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
