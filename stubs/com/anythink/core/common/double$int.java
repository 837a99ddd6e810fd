package com.anythink.core.common;

/**
 * Stands in for AnyThink's internal mediation engine: the show counts of one placement for the
 * current day ({@link #public__4}) and hour ({@link #if__4}), summed over its ad sources.
 */
public class double$int {
    /** Shows today. */
    public int public__4;
    /** Shows this hour. */
    public int if__4;

    /**
     * The show record of one ad source of a placement: its id ({@link #synchronized__5}), the day
     * key ("yyyyMMdd", {@link #public__4}) with that day's count ({@link #if__4}), the hour key
     * ("yyyyMMddHH", {@link #new__4}) with that hour's count ({@link #double__4}) and the last show
     * time ({@link #protected__4}, ms).
     */
    public static class synchronized__2 {
        public String synchronized__5;
        public String public__4;
        public String new__4;
        public int if__4;
        public int double__4;
        public long protected__4;
    }
}
