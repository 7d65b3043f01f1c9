/*
 * Defines permission names as string constants in a nested permission class, so callers refer to
 * them as Manifest.permission.NAME. Every value is a constant expression, so each one is fixed
 * when the code is compiled.
 */
package com.zenlavio.ruidan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenlavio.ruidan.permission.C2D_MESSAGE";
        /**
         * Unlike the other names, this one puts a push segment between the package prefix and the
         * permission segment.
         */
        public static final String MESSAGE = "com.zenlavio.ruidan.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zenlavio.ruidan.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "com.zenlavio.ruidan.permission.PROCESS_PUSH_MSG";

        public static final String PUSH_PROVIDER = "com.zenlavio.ruidan.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.zenlavio.ruidan.permission.PUSH_WRITE_PROVIDER";

        /**
         * The empty string adds nothing, giving
         * "getui.permission.GetuiService.com.zenlavio.ruidan".
         */
        public static final String ruidan = "getui.permission.GetuiService." + "com.zenlavio.ruidan" + "";
    }
}
