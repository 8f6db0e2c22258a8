// Stand-in for the imaging server's API.
package oracle.imaging;

public interface UserToken {

    String getUserName();
}
