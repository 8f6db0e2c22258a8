// Stand-in for the imaging server's API.
package oracle.imaging.repository;

import java.util.HashMap;

public class ApplicationContext extends HashMap<String, String> {
}
