package jsecdef;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract;
import jclient.LookupProcessor;
import jclient.RequestContext;
import jclient.TradingClient;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jsecdef.batch.ContractBatchCallback;

import jutils.Callback;
import jutils.Utils;

/**
 * Stand-in for the trading host's contract-definition service. Answers from the definitions loaded
 * into it: the exchanges a symbol is defined on, batch resolutions of conid and exchange pairs, and
 * combo lookups on one exchange. Each answer arrives later, on the event thread.
 */
public class SecDefService {

    private final List<Contract> definitions = new ArrayList<Contract>();

    public synchronized void define(Contract... contracts) {
        for (Contract contract : contracts) {
            definitions.add(contract);
        }
    }

    /** Answers the exchanges the symbol is defined on, in the order they were loaded. */
    public synchronized void getExchanges(String symbol, Callback<List<String>> callback) {
        List<String> exchanges = new ArrayList<String>();
        for (Contract definition : definitions) {
            if (definition.getSymbol().equals(symbol) && !exchanges.contains(definition.getExchange())) {
                exchanges.add(definition.getExchange());
            }
        }
        Utils.invokeLater(() -> callback.invoke(exchanges));
    }

    /** Answers the definition of each pair; a pair without one is left out. */
    public void request(ArConidExchangePair pairs, ContractBatchCallback callback) {
        List<Contract> resolved = new ArrayList<Contract>();
        for (ConidExchangePair pair : pairs) {
            resolved.addAll(find(pair.getConid(), pair.getExchange()));
        }
        Utils.invokeLater(() -> callback.onContracts(resolved.toArray(new Contract[resolved.size()])));
    }

    /** Answers the definitions of the conid on the exchange. */
    public void lookup(int conid, String exchange, String requester, LookupProcessor processor) {
        LookupResult result = new LookupResult(find(conid, exchange));
        Utils.invokeLater(() -> processor.process(result, TradingClient.getInstance(), new RequestContext()));
    }

    private synchronized List<Contract> find(int conid, String exchange) {
        List<Contract> found = new ArrayList<Contract>();
        for (Contract definition : definitions) {
            if (definition.getConid() == conid && definition.getExchange().equals(exchange)) {
                found.add(definition);
            }
        }
        return found;
    }
}
