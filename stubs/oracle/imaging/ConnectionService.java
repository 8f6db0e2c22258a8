// Stand-in for the imaging server's API; nothing calls it.
package oracle.imaging;

public interface ConnectionService {
}
