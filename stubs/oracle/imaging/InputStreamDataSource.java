// Stand-in for the imaging server's API.
package oracle.imaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class InputStreamDataSource implements DataSource {

    private final InputStream stream;

    public InputStreamDataSource(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getInputStream() {
        return stream;
    }

    public OutputStream getOutputStream() throws IOException {
        throw new IOException("read-only");
    }

    public String getContentType() {
        return "application/octet-stream";
    }

    public String getName() {
        return "stream";
    }
}
