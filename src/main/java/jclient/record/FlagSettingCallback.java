package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.RecordNotifier;
import jutils.IIndexedNotifier;

class FlagSettingCallback implements IIndexedNotifier<RecordNotifier> {
    final RecordPriceUpdate owner;
    final double price;
    final AtomicBoolean flag;

    FlagSettingCallback(RecordPriceUpdate owner, double price, AtomicBoolean flag) {
        this.owner = owner;
        this.price = price;
        this.flag = flag;
    }

    /**
     * The record is looked up by key on each call. The flag is set only after the price is applied
     * to an accepted record.
     */
    @Override
    public void onNotify(RecordNotifier record) {
        if(!RecordConfig.accepts(MarketRecord.lookup(owner.recordKey), record)) {
            return;
        }

        record.updatePrice(price);
        flag.set(true);
    }
}
