/*
 * Holds a single fixed resource id literal as an int constant.
 */
package app.bootstrap;

@SuppressWarnings("unused")
public final class TransitionRes {
    public static final int transitionId = 2130969417;
}
