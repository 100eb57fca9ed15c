/*
 * Static helpers that turn a MarketRecord or RecordFields into numbers and display texts. Numeric
 * helpers check inputs with Utils.isValid and fall back to Double.MAX_VALUE, and every price text
 * goes through formatPrice, which gives null for an invalid value. The change texts add a plus
 * through signed, and formatNetChange joins them, so a null change hides the whole text while a
 * null percent only drops the bracket.
 */
package trader.common;

import java.util.Locale;

import jclient.Contract;
import jclient.VolumeFormatType;
import jclient.record.ChangeMode;
import jclient.record.MarketRecord;
import jclient.record.RecordFields;
import jutils.Utils;

/**
 * The values derived from a record's fields: change, change percent, direction, display price and
 * volume, and the texts of prices (with the contract's decimals), changes and volumes. Values that
 * cannot be derived are Double.MAX_VALUE, texts null.
 */
public final class RecordValues {

    private RecordValues() {
    }

    /** The last price, else the bid/ask midpoint, else the close. */
    public static double displayPrice(MarketRecord record) {
        // The presence flag decides here, so a record with a last price returns it before the
        // quote is looked at.
        if (record.hasLastPrice()) {
            return record.getLastPrice();
        }
        double bid = record.getBidPrice();
        double ask = record.getAskPrice();
        // Both sides must be valid, so a one-sided quote falls back to the close. Example: bid
        // 10.0 and ask 10.5 give 10.25.
        if (Utils.isValid(bid) && Utils.isValid(ask)) {
            return (bid + ask) / 2;
        }
        return record.getClosePrice();
    }

    public static double displayVolume(MarketRecord record) {
        return record.getVolume() > 0 ? record.getVolume() : Double.MAX_VALUE;
    }

    /** Last price less close price. */
    public static double computeChange(RecordFields fields) {
        double last = fields.getLastPrice();
        double close = fields.getClosePrice();
        // Example: last 10.5 and close 10.0 give 0.5; if either is invalid the result is
        // Double.MAX_VALUE.
        return Utils.isValid(last) && Utils.isValid(close) ? last - close : Double.MAX_VALUE;
    }

    /** The change in percent of the close price. */
    public static double computeChangePercent(RecordFields fields) {
        double change = fields.getChange();
        double close = fields.getClosePrice();
        // Uses the change already held in the fields rather than recomputing it, and a zero close
        // is excluded so nothing is divided by zero. Example: change 0.5 over close 25.0 gives
        // 2.0.
        return Utils.isValid(change) && Utils.isValid(close) && close != 0 ? change * 100 / close : Double.MAX_VALUE;
    }

    /** A rise that shows at the contract's decimals. */
    public static boolean isUp(Contract contract, RecordFields fields) {
        return ticks(contract, fields.getChange()) > 0;
    }

    public static boolean isDown(Contract contract, RecordFields fields) {
        return ticks(contract, fields.getChange()) < 0;
    }

    private static long ticks(Contract contract, double change) {
        // Scales the change to whole units of the last shown decimal and rounds, so a move too
        // small to display counts as flat. Example: with 2 decimals, 0.004 becomes 0.4 and rounds
        // to 0, while 0.006 rounds to 1; an invalid change is 0 ticks.
        return Utils.isValid(change) ? Math.round(change * Math.pow(10, contract.getDetails().getDecimals())) : 0;
    }

    public static String formatPrice(Contract contract, double price) {
        if (!Utils.isValid(price)) {
            return null;
        }
        // The pattern is built from the contract's decimals, e.g. 2 gives "%.2f" and 10.5 prints
        // as "10.50"; Locale.ROOT keeps the decimal point a dot whatever the default locale.
        return String.format(Locale.ROOT, "%." + contract.getDetails().getDecimals() + "f", price);
    }

    public static String formatLast(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getLastPrice());
    }

    public static String formatBid(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getBidPrice());
    }

    public static String formatAsk(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getAskPrice());
    }

    public static String formatClose(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getClosePrice());
    }

    public static String formatHigh(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getHighPrice());
    }

    public static String formatLow(Contract contract, RecordFields fields) {
        return formatPrice(contract, fields.getLowPrice());
    }

    public static String formatVolume(Contract contract, RecordFields fields, VolumeFormatType type) {
        return formatVolume(fields.getVolume(), type);
    }

    public static String formatAverageVolume(Contract contract, RecordFields fields, VolumeFormatType type) {
        return formatVolume(fields.getAverageVolume(), type);
    }

    private static String formatVolume(long volume, VolumeFormatType type) {
        if (volume <= 0) {
            return null;
        }
        // Millions are tested before thousands so each value takes the larger unit. Example in
        // SHORT mode: 2500000 gives "2.50M", 1500 gives "1.5K" and 999 stays "999".
        if (type == VolumeFormatType.SHORT && volume >= 1000000) {
            return String.format(Locale.ROOT, "%.2fM", volume / 1e6);
        }
        if (type == VolumeFormatType.SHORT && volume >= 1000) {
            return String.format(Locale.ROOT, "%.1fK", volume / 1e3);
        }
        return Long.toString(volume);
    }

    public static String formatChange(Contract contract, ChangeMode mode, RecordFields fields) {
        double change = fields.getChange();
        // formatPrice yields null for an invalid change, and signed passes null through unchanged.
        return signed(formatPrice(contract, change), change, mode);
    }

    public static String formatChangePercent(Contract contract, ChangeMode mode, RecordFields fields) {
        double percent = fields.getChangePercent();
        // The doubled percent sign prints a literal %, so 2.0 becomes "2.00%" before any sign is
        // added.
        return Utils.isValid(percent) ? signed(String.format(Locale.ROOT, "%.2f%%", percent), percent, mode) : null;
    }

    /** The change and its percent, e.g. "+1.50 (+2.00%)". */
    public static String formatNetChange(Contract contract, ChangeMode mode, RecordFields fields) {
        String change = formatChange(contract, mode, fields);
        String percent = formatChangePercent(contract, mode, fields);
        if (change == null) {
            return null;
        }
        return percent == null ? change : change + " (" + percent + ")";
    }

    private static String signed(String text, double value, ChangeMode mode) {
        // Only positive values in SIGNED mode get a plus; negatives already carry the minus from
        // formatting, and zero stays bare.
        return text != null && mode == ChangeMode.SIGNED && value > 0 ? "+" + text : text;
    }
}
