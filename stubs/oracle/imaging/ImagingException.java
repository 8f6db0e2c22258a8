// Stand-in for the imaging server's API.
package oracle.imaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagingException extends Exception {

    private final List<ImagingFaultDetail> faultDetails = new ArrayList<>();

    public ImagingException(Locale locale, Exception cause) {
        super(cause.getMessage(), cause);
    }

    public ImagingException(String faultMessage) {
        super(faultMessage);
        faultDetails.add(new ImagingFaultDetail(faultMessage));
    }

    public List<ImagingFaultDetail> getFaultDetails() {
        return faultDetails;
    }
}
