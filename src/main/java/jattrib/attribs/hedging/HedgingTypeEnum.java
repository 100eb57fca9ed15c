package jattrib.attribs.hedging;

/**
 * Hedging types of a hedge order, with the id the order defaults use and the code of its OCO tag.
 */
public enum HedgingTypeEnum {
    HEDGE(1, "H"),
    BRACKET(2, "B"),
    TRAILING(3, "T"),
    PEG(4, "P");

    private final int id;
    private final String code;

    HedgingTypeEnum(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /** True when there is no hedging type. */
    public static boolean isNone(HedgingTypeEnum type) {
        return type == null;
    }
}
