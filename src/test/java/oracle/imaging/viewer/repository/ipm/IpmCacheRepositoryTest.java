/*
 * Runs IpmCacheRepository against the store under example/store and compares each result with that
 * store's known contents, from document text, annotation XML and settings to users' rights, the
 * latest version and the exact RenderingException messages of failing lookups.
 */
package oracle.imaging.viewer.repository.ipm;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

import oracle.imaging.RenderingException;
import oracle.imaging.UserToken;
import oracle.imaging.session.SessionContext;
import oracle.imaging.session.SessionData;
import oracle.imaging.viewer.cache.cachedobject.CacheObjectID;
import oracle.imaging.viewer.cache.common.UsersAnnotationSecurity;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class IpmCacheRepositoryTest {

    /**
     * The part before the dot is the application id, as the failure for 9.X, 'No application 9',
     * shows.
     */
    private static final String INVOICE = "2.INVOICE7";
    /**
     * Version 2's stored annotation set; version 1 has none.
     */
    private static final String STORED_SET = "<AnnotationSet><Annotation>Paid</Annotation></AnnotationSet>";

    private final IpmCacheRepository repository = new IpmCacheRepository();

    /**
     * Set before each test because failuresCarryTheirCodes clears it and JUnit does not guarantee
     * a test order.
     */
    @Before
    public void useExampleStore() {
        System.setProperty("imaging.home", "example/store");
    }

    /**
     * Returns only the first line; an empty stream makes nextLine throw NoSuchElementException.
     */
    private static String read(InputStream in) {
        return new Scanner(in).nextLine();
    }

    private boolean[] rights(String user) throws Exception {
        // The cast gives the lambda a functional interface to target, since the parameter is typed
        // Object.
        UsersAnnotationSecurity rights = repository.getAnnotationSecurity((UserToken) () -> user, INVOICE);
        return new boolean[]{ rights.getHidden(), rights.getRestricted(), rights.getStandard() };
    }

    private static void assertFails(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(RenderingException.class, call).getMessage());
    }

    @Test
    public void retrieveDocumentGivesTheVersionAskedFor() throws Exception {
        assertEquals("Invoice 7, first draft", read(repository.retrieveDocument(new CacheObjectID(INVOICE, 1))));
    }

    @Test
    public void retrieveAnnotationsGivesThatVersionsSetOrAnEmptyOne() throws Exception {
        assertEquals(STORED_SET, read(repository.retrieveAnnotations(INVOICE, 2).getInputStream()));
        // A version without stored annotations yields an empty set, not null or an error.
        assertEquals("<AnnotationSet/>", read(repository.retrieveAnnotations(INVOICE, 1).getInputStream()));
    }

    @Test
    public void retrieveAnnotationsByObjectIdGivesTheLatestSet() throws Exception {
        // Version 1 is asked for yet version 2's set is expected, so the test requires this
        // overload to ignore the ID's version.
        assertEquals(STORED_SET, read(repository.retrieveAnnotations(new CacheObjectID(INVOICE, 1)).getInputStream()));
    }

    @Test
    public void settingsAreTheConfiguredValues() throws Exception {
        assertEquals("target/viewer-cache", repository.getCachePath());
        assertEquals(7, repository.getCacheDays());
        assertTrue(repository.getCacheUsingEncryption());
        assertEquals("fonts", repository.getGDFontPath());
        // The casts unbox the Integer and Long results so the primitive assertEquals(long, long)
        // overload compares the numbers.
        assertEquals(200, (int) repository.getPreferredDpi());
        assertEquals(500, repository.getViewerMaxPages());
        assertEquals(30000, (long) repository.getOITProcessTimeout());
        assertFalse(repository.getMaintainImageDimensions());
    }

    @Test
    public void annotationSecurityGivesTheTokenUsersRights() throws Exception {
        assertArrayEquals(new boolean[]{ false, true, true }, rights("alice"));
        assertArrayEquals(new boolean[]{ false, false, false }, rights("bob"));
    }

    @Test
    public void findLatestVersionGivesTheHighest() throws Exception {
        assertEquals(2, repository.findLatestVersion(INVOICE));
    }

    @Test
    public void failuresCarryTheirCodes() throws Exception {
        assertFails("TCM-92713 [2.NONE]", () -> repository.retrieveDocument(new CacheObjectID("2.NONE", 1)));
        assertFails("TCM-92716 [9.X]: No application 9", () -> repository.retrieveAnnotations("9.X", 1));
        // Unlike the call above, the bracketed argument here is the cause's message, not the
        // document id.
        assertFails("TCM-92716 [No document 2.NONE]", () -> repository.retrieveAnnotations(new CacheObjectID("2.NONE", 1)));
        assertFails("TCM-92726 [2.NONE]", () -> repository.getAnnotationSecurity((UserToken) () -> "alice", "2.NONE"));
        assertFails("TCM-92729 [2.NONE]", () -> repository.findLatestVersion("2.NONE"));
        // Cleared last so the earlier lookups still find the store.
        System.clearProperty("imaging.home");
        assertFails("TCM-92721 []", repository::getCachePath);
    }

    @Test
    public void retrieveAnnotationsPutsTheCallersSessionBack() throws Exception {
        SessionData caller = new SessionData("alice", Locale.FRENCH);
        SessionContext.getThreadLocal().set(caller);
        repository.retrieveAnnotations(INVOICE, 2);
        // assertSame requires the caller's own object to remain, after success and after failure.
        assertSame(caller, SessionContext.getSessionData());
        assertFails("TCM-92716 [9.X]: No application 9", () -> repository.retrieveAnnotations("9.X", 1));
        assertSame(caller, SessionContext.getSessionData());
    }
}
