package app.strings;

/**
 * Declares nothing of its own; links StringOps to StringsBase.
 */
public abstract class StringOpsBase extends StringsBase {}
