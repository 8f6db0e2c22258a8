// Stand-in for the imaging server's API: writes an annotation set as XML.
package oracle.imaging.rendering.annotation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AnnotSerializer {

    public InputStream serializeAnnotations(AnnotationSet annotations) throws IOException {
        return new ByteArrayInputStream("<AnnotationSet/>".getBytes(StandardCharsets.UTF_8));
    }
}
