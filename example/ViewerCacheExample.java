// Does the part of the viewer cache, which is not in this project: prints what each job returns.
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import oracle.imaging.RenderingException;
import oracle.imaging.UserToken;
import oracle.imaging.viewer.cache.cachedobject.CacheObjectID;
import oracle.imaging.viewer.cache.common.UsersAnnotationSecurity;
import oracle.imaging.viewer.cache.repository.CacheRepository;
import oracle.imaging.viewer.repository.ipm.IpmCacheRepository;

public class ViewerCacheExample {

    /**
     * Takes a document id, a user name and an optional version; with fewer than two arguments it
     * prints usage and returns before building a repository.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("usage: ViewerCacheExample <documentId> <user> [version]");
            return;
        }
        String documentId = args[0];
        // The lambda serves as the token's getUserName, returning the second argument.
        UserToken user = () -> args[1];
        // The test expects this repository to throw RenderingException when the imaging.home
        // system property is unset, so that property must name the store.
        CacheRepository repository = new IpmCacheRepository();
        try {
            System.out.println("settings: cache path " + repository.getCachePath() + ", days " + repository.getCacheDays()
                               + ", encrypted " + repository.getCacheUsingEncryption() + ", GD fonts " + repository.getGDFontPath()
                               + ", DPI " + repository.getPreferredDpi() + ", max pages " + repository.getViewerMaxPages()
                               + ", OIT timeout " + repository.getOITProcessTimeout() + ", keep dimensions "
                               + repository.getMaintainImageDimensions());
            long latest = repository.findLatestVersion(documentId);
            // An explicit version wins: '2.INVOICE7 alice 1' reads version 1 even when the latest
            // is 2; a non-numeric one throws NumberFormatException, which the catch does not take.
            long version = args.length > 2 ? Long.parseLong(args[2]) : latest;
            CacheObjectID objectID = new CacheObjectID(documentId, version);
            System.out.println("latest version: " + latest);
            System.out.println("content of version " + version + ": " + read(repository.retrieveDocument(objectID)));
            System.out.println("annotations of version " + version + ": "
                               + read(repository.retrieveAnnotations(documentId, version).getInputStream()));
            // The test expects this overload to give the latest version's set whatever version
            // objectID holds, so this line can differ from the one above.
            System.out.println("annotations by CacheObjectID: "
                               + read(repository.retrieveAnnotations(objectID).getInputStream()));
            UsersAnnotationSecurity rights = repository.getAnnotationSecurity(user, documentId);
            System.out.println(args[1] + " may annotate: hidden " + rights.getHidden() + ", restricted "
                               + rights.getRestricted() + ", standard " + rights.getStandard());
        } catch (RenderingException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
    }

    private static String read(InputStream in) {
        // The \\A delimiter makes the whole UTF-8 stream one token; an empty stream has no token
        // and yields an empty string.
        Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return all.hasNext() ? all.next().trim() : "";
    }
}
