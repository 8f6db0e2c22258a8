// Stand-in for the imaging server's API.
package oracle.imaging.session;

import java.util.Locale;

public class SessionData {

    private final String userName;
    private final Locale locale;

    public SessionData(String userName, Locale locale) {
        this.userName = userName;
        this.locale = locale;
    }

    public String getUserName() {
        return userName;
    }

    public Locale getLocale() {
        return locale;
    }
}
