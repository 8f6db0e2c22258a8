// Stand-in for the imaging server's API: a plain sign-in.
package oracle.imaging;

import java.util.Locale;

import oracle.imaging.factory.InProcessServicesFactory;
import oracle.imaging.session.SessionData;

public interface ServicesFactory {

    static ServicesFactory login(UserToken token, Locale locale) throws ImagingException {
        return new InProcessServicesFactory(new SessionData(token.getUserName(), locale));
    }

    DocumentService getDocumentService();
}
