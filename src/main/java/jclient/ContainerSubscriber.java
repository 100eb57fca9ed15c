package jclient;

import jclient.record.QuoteSubscriber;
import jtable.row.RowContainer;

/**
 * A quote subscriber that feeds a row container.
 */
public interface ContainerSubscriber extends QuoteSubscriber {

    RowContainer getContainer();
}
