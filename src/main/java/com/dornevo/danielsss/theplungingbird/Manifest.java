/*
 * Holds this package's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.dornevo.danielsss.theplungingbird;

public final class Manifest {
    public Manifest(){}

    // Permissions
    public static final class permission{
        public final static String C2D_MESSAGE = "com.dornevo.danielsss.theplungingbird.permission.C2D_MESSAGE";
    }

}
