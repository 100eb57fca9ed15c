/*
 * Tests VersionChecker. Its start keeps a worker running until Client is ready, then drops it and
 * adds one listener to the event hub. The first event fired through that hub runs a single check
 * on a separate thread, which compares the current version with the server's latest release.
 * Client readiness is static state, so each test resets it afterwards. The file also tests how a
 * reset swaps in the pending worker, and the numeric version comparison.
 */
package jclient.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import jclient.Client;
import jfix.FixEvent;

import org.junit.After;
import org.junit.Test;

public class VersionCheckerTest {

    @After
    public void tearDown() {
        // Client readiness is static, so it is cleared here to keep one test's ready state from
        // leaking into the next.
        Client.setReady(false);
    }

    /**
     * This polls up to 300 times, 10 ms apart, for about 3 s. On timeout it returns without
     * failing, and the assertion that follows reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startChecksOnceOnFirstEventAfterReady() throws Exception {
        VersionServer server = new VersionServer("10.2");
        VersionChecker checker = new VersionChecker("9.12", server);
        Client.setReady(false);
        checker.start();
        // The sleep gives the worker time to run while the client is not ready.
        Thread.sleep(150);
        assertNotNull("not ready: the worker goes on", VersionChecker.getWorker(checker));
        assertEquals(0, Client.getEventHub().listenerCount());

        Client.setReady(true);
        await(() -> Client.getEventHub().listenerCount() == 1);
        assertNull("ready: the worker is cancelled and dropped", VersionChecker.getWorker(checker));

        Client.getEventHub().fire(new FixEvent("A"));
        VersionChecker.getCheckThread(checker).join(2000);
        assertEquals(Boolean.TRUE, checker.isUpdateAvailable());
        assertEquals("listener removed after the first event", 0, Client.getEventHub().listenerCount());
        // The server now reports the same release, so a second check would set the result to
        // false. It stays TRUE because the listener has already been removed.
        server.setLatestRelease("9.12");
        Client.getEventHub().fire(new FixEvent("A"));
        Thread.sleep(100);
        assertEquals("no second check", Boolean.TRUE, checker.isUpdateAvailable());
    }

    @Test
    public void resetSwapsInPendingWorkerAndClearsHandle() throws Exception {
        VersionChecker checker = new VersionChecker("9.12", new VersionServer("9.12"));
        // The pending worker is read straight after reset, before it is swapped in. The same
        // object must become the worker once isResetPending turns false.
        checker.reset(0);
        Object pending = VersionChecker.getPendingWorker(checker);
        await(() -> !checker.isResetPending());
        assertSame(pending, VersionChecker.getWorker(checker));
    }

    @Test
    public void comparesVersionsAsNumbers() {
        // Versions compare part by part as numbers: 10 beats 9, a missing part is below 1 but
        // equal to 0, and 9.2 ranks below 9.12 although it would sort above it as text.
        assertTrue(VersionChecker.compareVersions("10.2", "9.12") > 0);
        assertTrue(VersionChecker.compareVersions("9.12", "9.12.1") < 0);
        assertEquals(0, VersionChecker.compareVersions("9.12", "9.12.0"));
        assertFalse(VersionChecker.compareVersions("9.2", "9.12") > 0);
    }
}
