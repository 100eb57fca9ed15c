/*
 * Resolves a combo contract on one exchange and files the result in the model's table. When the
 * lookup answers, the first returned definition becomes a Contract, which is stored in the
 * matching table entry, subscribed under the model's owner and passed to the model's
 * resolved-contract handling. The model is reached only through its package-level static
 * accessors. A reply is dropped if the model's deep contract has changed since the request was
 * made.
 */
package trader.booktrader;

import jclient.Contract;
import jclient.LookupProcessor;
import jclient.RequestContext;
import jclient.TradingClient;

import jsecdef.LookupResult;

import jutils.LogUtil;

import trader.common.ExchangeEntry;

class ComboLookupCallback implements LookupProcessor {

	/**
	 * The combo this lookup answers for; it is compared by identity with the model's current deep
	 * contract.
	 */
	final Contract conid;
	/**
	 * Together with the conid, this exchange forms the key of the table entry to fill.
	 */
	final String exchange;
	final DeepExchangeSelectorModel owner;

	ComboLookupCallback(DeepExchangeSelectorModel owner, Contract conid, String exchange) {
		this.owner = owner;
		this.conid = conid;
		this.exchange = exchange;
	}

	@Override
	public void process(LookupResult result, TradingClient tc, RequestContext requestContext) {
		ExchangeEntry tableEntry = null;
		// Identity check: if select or updateSelection replaced the deep contract after the
		// request, this reply belongs to an old selection and must not touch the new table.
		if (DeepExchangeSelectorModel.getDeepConid(owner) != conid) {
			return;
		}
		// An empty result leaves the entry without a contract; only a warning is logged.
		if (result.getContracts().size() <= 0) {
			LogUtil.warn("Unable resolve combo ec conid:" + conid.getConid() + " on exchange:" + exchange);
			return;
		}
		// Only the first returned definition is used, built with the original combo's security
		// type.
		Contract inputContract = DeepExchangeSelectorModel.tradingClientOf(owner).getContractFactory().create(result.getContracts().get(0), conid.getSecType());
		// retrieve corresponding matching entries
		tableEntry = DeepExchangeSelectorModel.getEntries(owner).find(conid.toConidExchange(exchange));
		// An entry can be absent after resetEntries has cleared the table, so with instanceCount
		// zero a missing entry is skipped.
		if (DeepExchangeSelectorModel.instanceCount == 0) {
			if (tableEntry != null) {
				// assign contracts to matching entries
				tableEntry.setContract(inputContract);
				inputContract.subscribe(DeepExchangeSelectorModel.getSubscriptionOwner(owner));

				DeepExchangeSelectorModel.handleResolvedContracts(owner, new Contract[] { inputContract });
			}
		} else {
			tableEntry.setContract(inputContract);
			inputContract.subscribe(DeepExchangeSelectorModel.getSubscriptionOwner(owner));
			DeepExchangeSelectorModel.handleResolvedContracts(owner, new Contract[] { inputContract });
		}
	}
}
