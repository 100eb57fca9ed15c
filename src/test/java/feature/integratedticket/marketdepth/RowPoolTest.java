/*
 * Checks that RowPool hands out DepthRow objects with rising sequence numbers, wipes them on
 * release and reuses them last-released first.
 */
package feature.integratedticket.marketdepth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import jclient.Instrument;

public class RowPoolTest {

    @Test
    public void releasedRowsAreReusedWithNewNumbers() {
        RowPool pool = new RowPool(null);
        Instrument instrument = new Instrument("IBM", "ISLAND", null);
        DepthRow first = pool.obtainFilled(instrument, "A", 10.0, 5, true, 3, 2, 1);
        DepthRow second = pool.obtain();
        assertEquals(1, first.getSequence());
        assertEquals(2, second.getSequence());
        assertNotSame(first, second);
        pool.release(first);
        pool.release(second);
        assertNull(first.getInstrument());
        assertNull(first.getLabel());
        assertEquals(0, first.getTotal());
        // second was released last, so it comes back first and takes sequence 3; first then comes
        // back as 4.
        assertSame(second, pool.obtain());
        DepthRow reused = pool.obtainFilled(instrument, "B", 9.0, 4, false, 1, 0, 2);
        assertSame(first, reused);
        assertEquals(4, reused.getSequence());
        assertEquals("B", reused.getLabel());
        pool.release(reused);
        // clear empties the pool and unlinks the pooled row, so the next obtain builds a new one.
        pool.clear();
        assertNull(reused.next());
        assertNotSame(reused, pool.obtain());
    }
}
