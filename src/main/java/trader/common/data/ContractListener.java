package trader.common.data;

import jclient.Contract;

/**
 * Told when the definition of a contract changes.
 */
public interface ContractListener {

    void contractChanged(Contract updated);
}
