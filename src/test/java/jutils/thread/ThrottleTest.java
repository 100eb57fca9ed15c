package jutils.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThrottleTest {

    @Test
    public void triggersWithinAnIntervalRunTheTaskOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Throttle throttle = Throttle.create(300, runs::incrementAndGet);
        throttle.trigger();
        Thread.sleep(50);
        throttle.trigger();
        throttle.trigger();
        Thread.sleep(50);
        assertEquals(1, runs.get());
        Thread.sleep(350);
        assertEquals(2, runs.get());
        throttle.trigger();
        throttle.destroy();
        Thread.sleep(250);
        assertEquals(2, runs.get());
    }

    @Test
    public void allowOncePerIntervalWhenMarked() throws Exception {
        Throttle throttle = Throttle.create(100, null);
        assertTrue(throttle.allow(false));
        assertTrue(throttle.allow(true));
        assertFalse(throttle.allow(true));
        Thread.sleep(150);
        assertTrue(throttle.allow(true));
    }
}
