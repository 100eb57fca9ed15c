package trader.alert.data;

import jclient.Contract;

/**
 * The contract an alert shows, kept up to date with the server's changes
 */
public class ContractView {
    private Contract m_contract;

    public ContractView(final Contract contract) {
        m_contract = contract;
        contract.addContractListener(new AlertUpdateListener(this, contract));
    }

    public Contract getContract() {
        return m_contract;
    }

    static void applyContract(final ContractView view, final Contract contract) {
        view.m_contract = contract;
    }
}
