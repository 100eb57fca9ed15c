package trader.common;

import java.util.Set;

import jclient.BookRecord;
import jclient.Contract;
import jclient.DepthRecord;
import jclient.record.RecordSource;

/**
 * Told which top and deep contracts a depth selection shows.
 */
public interface DepthSelectionListener {

	void onSelectionChanged(Contract top, Contract deep, Set<Contract> topConids, Set<Contract> deepConids,
			RecordSource<BookRecord> bookData, RecordSource<DepthRecord> depthData);
}
