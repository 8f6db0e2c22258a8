// Stand-in for the imaging server's API.
package oracle.imaging.factory;

import oracle.imaging.ConnectionService;
import oracle.imaging.DocumentContentService;
import oracle.imaging.ServicesFactory;
import oracle.imaging.document.DocumentServiceImpl;
import oracle.imaging.session.SessionData;

public class InProcessServicesFactory implements ServicesFactory {

    private final SessionData session;

    public InProcessServicesFactory(SessionData session) {
        this.session = session;
    }

    public SessionData getSessionData() {
        return session;
    }

    public DocumentServiceImpl getDocumentService() {
        return new DocumentServiceImpl(session);
    }

    public DocumentContentService getDocumentContentService() {
        return new DocumentContentService() { };
    }

    public ConnectionService getConnectionService() {
        return new ConnectionService() { };
    }
}
