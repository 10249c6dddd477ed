package app.stats;

/**
 * Only used in a guarded branch the app never enters; its call does nothing.
 */
public class EventReporter {
    public void report(Object event) {
    }
}
