// Stand-in for the imaging server's API: the store's application.<appId>.<KEY> entries.
package oracle.imaging.common;

import java.util.Properties;

import oracle.imaging.ImagingException;
import oracle.imaging.NameId;
import oracle.imaging.config.IpmSystemConfig;
import oracle.imaging.repository.ApplicationContext;

public class DefinitionManager {

    public DefinitionManager(Class<?> definitionType) {
    }

    public ApplicationContext getApplicationContextData(NameId applicationId) throws ImagingException {
        String prefix = "application." + applicationId.getId() + ".";
        ApplicationContext context = new ApplicationContext();
        Properties entries = IpmSystemConfig.entries();
        for (String key : entries.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                context.put(key.substring(prefix.length()), entries.getProperty(key));
            }
        }
        if (context.isEmpty()) {
            throw new ImagingException("No application " + applicationId.getId());
        }
        return context;
    }
}
