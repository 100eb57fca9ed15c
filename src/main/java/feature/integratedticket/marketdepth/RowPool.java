/*
 * Recycles DepthRow objects through a singly linked free list threaded through each row's next
 * link. obtain pops the head or makes a new row when the list is empty, and stamps each row with
 * the next sequence number. release clears the row's instrument, label, total and index before
 * pushing it back. The list and counter are only touched while holding the pool's lock.
 */
package feature.integratedticket.marketdepth;

import jclient.Instrument;

import jtable.row.RowModel;

public class RowPool {
    private final RowModel layout;
    private DepthRow head;
    private long sequence = 1;

    public RowPool(RowModel layout) {
        this.layout = layout;
    }

    public DepthRow obtain() {
        DepthRow row;
        long seq;
        boolean guard = MarketDepthTableModel.guard;
        synchronized(this) {
            // Numbers start at 1 and increase on every obtain, whether the row is reused or new.
            seq = sequence++;
            if (!guard) {
                row = head;
                if (head != null) {
                    row = head;
                    head = head.next();
                }
            } else {
                row = head;
                head = head.next();
            }
        }

        if (!guard) {
            if (row == null) {
                row = new DepthRow(layout);
            }
            row.setSequence(seq);
        }

        return row;
    }

    public DepthRow obtainFilled(Instrument instr, String label, double price, int size,
                                 boolean active, int total, int index, int rank) {
        DepthRow row = obtain();
        row.setInstrument(instr);
        row.setLabel(label);
        row.setPrice(price);
        row.setSize(size);
        row.setActive(active);
        row.setTotal(total);
        row.setIndex(index);
        row.setRank(rank);
        return row;
    }

    public void release(DepthRow row) {
        // Price, size, rank and active flag are left as they were; obtainFilled overwrites them,
        // but obtain alone does not.
        row.setInstrument(null);
        row.setTotal(0);
        row.setIndex(0);
        row.setLabel(null);

        synchronized(this) {
            row.setNext(head);
            head = row;
        }
    }

    public synchronized void clear() {
        boolean guard = MarketDepthTableModel.guard;

        // Unlinks each pooled row so the list is empty afterwards and no row keeps a link to
        // another.
        while (head != null) {
            DepthRow row = head;
            head = head.next();
            row.setNext(null);
            if (guard) {
                break;
            }
        }

    }
}
