package trader.common;

import jclient.ConidExchange;
import jclient.Contract;
import jclient.SubscriptionOwner;

import jutils.Utils;

import twslaunch.trader.common.Destroyable;

/**
 * One exchange of a depth selection and the contract shown for it: first the unresolved contract,
 * then the one resolved on this exchange. Checked is the user's choice, selected what is shown; an
 * initialized entry holds a subscription on its contract.
 */
public class ExchangeEntry implements SubscriptionOwner {

	private Contract contract;
	private final String exchange;
	private boolean checked;
	private boolean selected;
	private Destroyable subscription;

	public ExchangeEntry(Contract contract, String exchange) {
		this.contract = contract;
		this.exchange = exchange;
	}

	public Contract getContract() {
		return contract;
	}

	/** An initialized entry moves its subscription to the new contract. */
	public void setContract(Contract contract) {
		if (subscription != null) {
			subscription.destroy();
			subscription = subscribe(contract);
		}
		this.contract = contract;
	}

	public ConidExchange getConidExchange() {
		return contract.toConidExchange(exchange);
	}

	/** True when the contract is this entry's conid on this entry's exchange. */
	public boolean matches(Contract contract) {
		return getConidExchange().equals(contract.getConidExchange());
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Selected as checked, and subscribed to a set contract. */
	public void initialize() {
		selected = checked;
		if (!Contract.isUnset(contract)) {
			subscription = subscribe(contract);
		}
	}

	/** Resolved: the contract is defined on this entry's exchange, so its book can be shown. */
	public boolean isDeep() {
		return Utils.stringsEqual(exchange, contract.getExchange());
	}

	public boolean isLevel2() {
		return selected && isDeep();
	}

	public Destroyable getSubscription() {
		return subscription;
	}

	/** Ends the entry's subscription and the owner's hold on the contract. */
	public void release(SubscriptionOwner owner) {
		if (subscription != null) {
			subscription.destroy();
			subscription = null;
		}
		contract.unsubscribe(owner);
	}

	private Destroyable subscribe(final Contract contract) {
		contract.subscribe(this);
		return () -> contract.unsubscribe(this);
	}

	@Override
	public String toString() {
		return exchange + (checked ? " checked" : "") + (selected ? " selected" : "") + (isDeep() ? " deep" : "");
	}
}
