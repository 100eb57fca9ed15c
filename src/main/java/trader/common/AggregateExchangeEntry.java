package trader.common;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract;

/**
 * The SMART entry that aggregates the books of its member entries. It is deep while any member is.
 */
public class AggregateExchangeEntry extends ExchangeEntry {

	private final List<ExchangeEntry> members = new ArrayList<ExchangeEntry>();

	public AggregateExchangeEntry() {
		super(Contract.NONE, "SMART");
	}

	public void clearMembers() {
		members.clear();
	}

	public void addMember(ExchangeEntry member) {
		members.add(member);
	}

	/** Keeps the selected members only. */
	public void updateMembers() {
		members.removeIf(member -> !member.isSelected());
	}

	@Override
	public boolean isDeep() {
		return members.stream().anyMatch(ExchangeEntry::isDeep);
	}

	@Override
	public String toString() {
		return super.toString() + " of " + members;
	}
}
