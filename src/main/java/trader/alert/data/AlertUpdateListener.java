/*
 * Listens for contract updates on behalf of a ContractView. Each update is applied to the view,
 * and a contract-changed message showing the new symbol appears when that symbol differs from the
 * one in the contract given at construction, which is never replaced.
 */
package trader.alert.data;

import feature.messages.AlertMessages;

import jclient.Contract;

import jutils.Utils;

import trader.common.data.ContractListener;

class AlertUpdateListener implements ContractListener {
    final ContractView alertOwner;
    final Contract contract;

    AlertUpdateListener(final ContractView parent, final Contract contract) {
        alertOwner = parent;
        this.contract = contract;
    }

    @Override
	public void contractChanged(final Contract updated) {
        ContractView.applyContract(alertOwner, updated);
        
        //Warn when the symbol differs
        if(!Utils.stringsEqual(contract.getSymbol(), updated.getSymbol())) {
            AlertMessages.CONTRACT_CHANGED.show(new String[] {updated.getSymbol()});
        }
    }
}
