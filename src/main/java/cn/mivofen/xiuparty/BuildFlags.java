/*
 * Holds one compile-time boolean switch, DEBUG, which is fixed at false.
 */
package cn.mivofen.xiuparty;

public final class BuildFlags {
    public static final boolean DEBUG = false;
}
