package com.belsatra.igolf.util;

/**
 * Swing counts at which the medal tiers of the training page end, lowest first. The code names
 * no values; these follow the fixed steps of MyTrainningFragment.setLevelProgress(type, ...)
 * (100/2000 ... 100/9000 per swing), with platinum one step further.
 */
public class Const {
    public static final int ORDINARY_LEVEL = 2000;
    public static final int PRIMARY_LEVEL = 4000;
    public static final int BRONZZE_LEVEL = 6000;
    public static final int SILVER_LEVEL = 8000;
    public static final int GOLD_LEVEL = 9000;
    public static final int PLATINUM_LEVEL = 10000;
}
