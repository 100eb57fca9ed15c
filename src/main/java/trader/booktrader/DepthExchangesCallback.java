package trader.booktrader;

import java.util.List;

import jclient.Contract;

import jutils.Callback;

/**
 * Receives the depth exchanges looked up for the top contract's symbol: the deep contract becomes
 * the top contract listed on them, and the entries are built through the shared exchange filter.
 * The answer is dropped if the top contract changed since the request.
 */
class DepthExchangesCallback implements Callback<List<String>> {

	final DeepExchangeSelectorModel owner;
	final Contract top;

	DepthExchangesCallback(DeepExchangeSelectorModel owner) {
		this.owner = owner;
		this.top = DeepExchangeSelectorModel.getTopConid(owner);
	}

	@Override
	public void invoke(List<String> exchanges) {
		if (DeepExchangeSelectorModel.getTopConid(owner) != top) {
			return;
		}
		DeepExchangeSelectorModel.assignDeepConid(owner,
				new Contract(top.getConid(), top.getSymbol(), top.getSecType(), top.getExchange(), exchanges));
		DeepExchangeSelectorModel.filterExchanges(owner, DeepExchangeSelectorModel.getExchangeFilter());
	}
}
