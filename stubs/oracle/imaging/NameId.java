// Stand-in for the imaging server's API.
package oracle.imaging;

public class NameId {

    private final long id;

    public NameId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
