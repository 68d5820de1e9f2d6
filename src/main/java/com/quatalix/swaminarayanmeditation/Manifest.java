package com.quatalix.swaminarayanmeditation;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * The app package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE="com.quatalix.swaminarayanmeditation.permission.C2D_MESSAGE";
    }
}
