package jclient;

/**
 * Makes the client's contracts from the definitions the server answers.
 */
public class ContractFactory {

    /** A new contract of the given security type with the definition's conid, symbol and exchanges. */
    public Contract create(Contract definition, String secType) {
        return new Contract(definition.getConid(), definition.getSymbol(), secType, definition.getExchange(),
                definition.getExchanges());
    }
}
