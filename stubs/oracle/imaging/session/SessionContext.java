// Stand-in for the imaging server's API.
package oracle.imaging.session;

import java.util.Locale;

public class SessionContext {

    private static final ThreadLocal<SessionData> SESSION = new ThreadLocal<>();

    public static ThreadLocal<SessionData> getThreadLocal() {
        return SESSION;
    }

    public static SessionData getSessionData() {
        return SESSION.get();
    }

    public static Locale getUserLocale() {
        SessionData session = SESSION.get();
        return session == null ? Locale.getDefault() : session.getLocale();
    }
}
