// Stand-in for the imaging server's API.
package oracle.imaging;

public class ImagingFaultDetail {

    private final String errorMessage;

    public ImagingFaultDetail(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
