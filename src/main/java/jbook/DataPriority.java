package jbook;

import trader.common.TicketContext;

/**
 * Market-data priorities: a ticket in front asks for its data above the normal priority 6.
 */
public final class DataPriority {
    public static final int NORMAL = 6;
    private static final int ACTIVE = 8;

    private DataPriority() {
    }

    public static int priorityFor(TicketContext ctx) {
        return ctx.isActive() ? ACTIVE : NORMAL;
    }
}
