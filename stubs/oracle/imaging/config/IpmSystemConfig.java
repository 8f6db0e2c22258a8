// Stand-in for the imaging server's API: imaging.properties in the store that imaging.home names.
package oracle.imaging.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import oracle.imaging.ImagingException;

public class IpmSystemConfig {

    public static File home() throws ImagingException {
        String home = System.getProperty("imaging.home");
        if (home == null) {
            throw new ImagingException("imaging.home is not set");
        }
        return new File(home);
    }

    public static Properties entries() throws ImagingException {
        Properties entries = new Properties();
        try (InputStream in = new FileInputStream(new File(home(), "imaging.properties"))) {
            entries.load(in);
        } catch (IOException e) {
            throw new ImagingException(Locale.getDefault(), e);
        }
        return entries;
    }

    private static String get(String key) throws ImagingException {
        String value = entries().getProperty(key);
        if (value == null) {
            throw new ImagingException("No setting " + key);
        }
        return value;
    }

    public String getViewerCachePath() throws ImagingException {
        return get("ViewerCachePath");
    }

    public int getViewerCacheDays() throws ImagingException {
        return Integer.parseInt(get("ViewerCacheDays"));
    }

    public boolean getViewerCacheEnableEncryption() throws ImagingException {
        return Boolean.parseBoolean(get("ViewerCacheEnableEncryption"));
    }

    public String getGDFontPath() throws ImagingException {
        return get("GDFontPath");
    }

    public int getViewerPreferredDPI() throws ImagingException {
        return Integer.parseInt(get("ViewerPreferredDPI"));
    }

    public int getViewerMaxPages() throws ImagingException {
        return Integer.parseInt(get("ViewerMaxPages"));
    }

    public long getOITProcessTimeout() throws ImagingException {
        return Long.parseLong(get("OITProcessTimeout"));
    }

    public boolean getViewerCacheMaintainDimensions() throws ImagingException {
        return Boolean.parseBoolean(get("ViewerCacheMaintainDimensions"));
    }
}
