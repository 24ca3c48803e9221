package com.belsatra.igolf;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name scoped to the com.belsatra.igolf package.
         */
        public static final String JPUSH_MESSAGE = "com.belsatra.igolf.permission.JPUSH_MESSAGE";
    }
}
