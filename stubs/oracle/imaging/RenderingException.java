// Stand-in for the imaging server's API: the message is the code, its arguments and, if asked, the cause's.
package oracle.imaging;

import java.util.Arrays;
import java.util.Locale;

public class RenderingException extends Exception {

    public RenderingException(Locale locale, String code, Object[] args) {
        this(locale, null, code, false, args);
    }

    public RenderingException(Locale locale, Throwable cause, String code, Object[] args) {
        this(locale, cause, code, false, args);
    }

    public RenderingException(Locale locale, Throwable cause, String code, boolean withCauseMessage, Object... args) {
        super(code + " " + Arrays.toString(args) + (withCauseMessage ? ": " + cause.getMessage() : ""), cause);
    }
}
