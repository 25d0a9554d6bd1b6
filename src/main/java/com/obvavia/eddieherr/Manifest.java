package com.obvavia.eddieherr;

/**
 * Permission name strings, each built on the package name com.obvavia.eddieherr.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obvavia.eddieherr.permission.C2D_MESSAGE";
        public static final String UA_DATA="com.obvavia.eddieherr.permission.UA_DATA";
        public static final String provider_permission="com.obvavia.eddieherr.provider_permission";
    }
}
