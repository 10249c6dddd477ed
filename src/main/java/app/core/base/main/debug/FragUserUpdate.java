package app.core.base.main.debug;

/**
 * Only used in a guarded branch the app never enters; its call does nothing.
 */
public class FragUserUpdate {
    public void setUser(Object user) {
    }
}
