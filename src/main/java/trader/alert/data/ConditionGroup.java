package trader.alert.data;

import java.util.Arrays;
import java.util.List;

/**
 * The conditions of an alert, described with their connectors
 */
public class ConditionGroup extends Condition {
    private static final ConditionFactory<ConditionGroup> FACTORY = new ConditionFactory<ConditionGroup>(0);

    private final List<Condition> m_conditions;

    public ConditionGroup(final Condition... conditions) {
        super(FACTORY);
        m_conditions = Arrays.asList(conditions);
    }

    public int size() {
        return m_conditions.size();
    }

    public Condition get(final int index) {
        return m_conditions.get(index);
    }

    /**
     * Every condition but a group is a core condition
     */
    static boolean isCoreCondition(final Condition condition) {
        return !(condition instanceof ConditionGroup);
    }

    /**
     * Visits this group, then its conditions
     */
    @Override
    void accept(final ConditionVisitor visitor) {
        super.accept(visitor);
        for(Condition next : m_conditions) {
            next.accept(visitor);
        }
    }

    @Override
    public String getLongDescription() {
        return describe(true);
    }

    @Override
    public String getShortDescription() {
        return describe(false);
    }

    private String describe(final boolean longText) {
        // The last condition is the owner: no connector follows it.
        final AlertDescriptionBuilder builder = new AlertDescriptionBuilder(get(size() - 1), longText);
        accept(builder);
        return builder.getDescription();
    }
}
