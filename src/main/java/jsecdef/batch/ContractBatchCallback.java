package jsecdef.batch;

import jclient.Contract;

/**
 * Receives the contracts a batch request resolved.
 */
public interface ContractBatchCallback {

    void onContracts(Contract[] resolvedContracts);
}
