// Stand-in for the imaging server's API: one store, named by every repository id.
package oracle.imaging.repository;

import oracle.imaging.NameId;

public class RepositoryManagerFactory {

    public static RepositoryManager getInstance(NameId repositoryId) {
        return new RepositoryManager();
    }
}
