package app.chat.base.common.dummy;

/**
 * Only constructed in a guarded branch the app never enters; no members are used.
 */
public class DummyToken {
}
