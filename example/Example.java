import java.util.function.BooleanSupplier;

import jclient.Client;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jfix.FixEvent;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        System.exit(0);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static void versionChecker() throws InterruptedException {
        section("Version checker");
        VersionServer server = new VersionServer("10.2");
        VersionChecker checker = new VersionChecker("9.12", server);
        Client.setReady(false);
        checker.start();
        Thread.sleep(200);
        System.out.println("not ready: listeners " + Client.getEventHub().listenerCount()
                + ", checked " + checker.isUpdateAvailable());
        Client.setReady(true);
        await(() -> Client.getEventHub().listenerCount() == 1);
        System.out.println("ready: listeners " + Client.getEventHub().listenerCount());
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> checker.isUpdateAvailable() != null);
        System.out.println("first event: running 9.12, server 10.2, update available " + checker.isUpdateAvailable()
                + ", listeners " + Client.getEventHub().listenerCount());
        server.setLatestRelease("9.12");
        Client.getEventHub().fire(new FixEvent("0"));
        Thread.sleep(100);
        System.out.println("second event: no second check, update available still " + checker.isUpdateAvailable());
        checker.reset(100);
        System.out.println("reset pending " + checker.isResetPending());
        await(() -> !checker.isResetPending());
        System.out.println("reset done, pending " + checker.isResetPending());
        checker.start();
        await(() -> Client.getEventHub().listenerCount() == 1);
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> !checker.isUpdateAvailable());
        System.out.println("restart: server answers the running 9.12, update available " + checker.isUpdateAvailable());
    }
}
