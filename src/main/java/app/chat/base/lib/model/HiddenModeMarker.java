package app.chat.base.lib.model;

/**
 * Only constructed in a guarded branch the app never enters; no members are used.
 */
public class HiddenModeMarker {
}
