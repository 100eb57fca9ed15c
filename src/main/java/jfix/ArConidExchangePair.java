package jfix;

import java.util.ArrayList;

/**
 * The conid and exchange pairs of one batch request.
 */
public class ArConidExchangePair extends ArrayList<ConidExchangePair> {

    public ArConidExchangePair(int size) {
        super(size);
    }
}
