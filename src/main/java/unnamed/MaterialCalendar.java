package unnamed;

/**
 * The years a YearAdapter lists (the part of Material's date picker it reads): calendarConstraints.itemCount
 * years from calendarConstraints.start, and modeHolder, whose payload styles today's year and owner the others.
 */
public final class MaterialCalendar {
    public final YearRange calendarConstraints;
    public ModeHolder modeHolder;

    public MaterialCalendar(int startYear, int yearCount, ModeHolder modeHolder) {
        this.calendarConstraints = new YearRange(new Start(startYear), yearCount);
        this.modeHolder = modeHolder;
    }

    public static final class YearRange {
        public final Start start;
        public final int itemCount;

        public YearRange(Start start, int itemCount) {
            this.start = start;
            this.itemCount = itemCount;
        }
    }

    /** year: the first year listed. */
    public static final class Start {
        public final int year;

        public Start(int year) {
            this.year = year;
        }
    }
}
