/*
 * Receives the batch of contracts resolved for the (conid, exchange) pairs that the model
 * requested for a non-combo deep contract. Each contract is matched to its table entry, stored
 * there and subscribed under the model's owner. The whole batch then goes to the model's
 * resolved-contract handling, which unsubscribes contracts that have no entry.
 */
package trader.booktrader;

import jclient.Contract;

import jsecdef.batch.ContractBatchCallback;

import trader.common.ExchangeEntry;

class DeepBagCallback implements ContractBatchCallback {

	final DeepExchangeSelectorModel owner;

	DeepBagCallback(DeepExchangeSelectorModel owner) {
		this.owner = owner;
	}

	@Override
	public void onContracts(Contract[] resolvedContracts) {
		ExchangeEntry tableEntry = null;

		for (Contract inputContract : resolvedContracts) {
			// The key is the contract's own conid and exchange, the same key createEntry
			// registered for the request.
			tableEntry = DeepExchangeSelectorModel.getEntries(owner).find(inputContract.getConidExchange());
			// With a nonzero instanceCount, a non-empty batch returns here before anything is
			// assigned, and handleResolvedContracts is not reached.
			if (DeepExchangeSelectorModel.instanceCount != 0) {
				return;
			}
			if (DeepExchangeSelectorModel.instanceCount == 0) {
				if (tableEntry != null) {
					// assign contracts to matching entries
					tableEntry.setContract(inputContract);
					inputContract.subscribe(DeepExchangeSelectorModel.getSubscriptionOwner(owner));
				} 
			}
			if (DeepExchangeSelectorModel.instanceCount != 0) {
				break;
			}
		}
		DeepExchangeSelectorModel.handleResolvedContracts(owner, resolvedContracts);

	}
}
