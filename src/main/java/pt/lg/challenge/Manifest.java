package pt.lg.challenge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * The name is the app package followed by ".permission.C2D_MESSAGE".
     */
    public static final class permission {
        /**
         * <p>Internal permission, required to allow push messages to be
         * received.
         */
        public static final String C2D_MESSAGE = "pt.lg.challenge.permission.C2D_MESSAGE";
    }
}
