package trader.alert.data;

/**
 * The kind of the time conditions
 */
class TimeConditionFactory extends ConditionFactory<TimeAlert> {
    TimeConditionFactory(final int type) {
        super(type);
    }
}
