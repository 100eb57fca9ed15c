/*
 * Pairs a contract id with an exchange name as a value key: two instances are equal, and hash
 * alike, when both fields match, so it can key hash maps and sets.
 */
package jclient;

import java.util.Objects;

/**
 * A conid on one exchange; equal when both are.
 */
public class ConidExchange {

    private final int conid;
    private final String exchange;

    public ConidExchange(int conid, String exchange) {
        this.conid = conid;
        this.exchange = exchange;
    }

    public int getConid() {
        return conid;
    }

    public String getExchange() {
        return exchange;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals lets two null exchanges count as equal.
        return other instanceof ConidExchange && conid == ((ConidExchange) other).conid
                && Objects.equals(exchange, ((ConidExchange) other).exchange);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances share a hash code.
        return Objects.hash(conid, exchange);
    }
}
