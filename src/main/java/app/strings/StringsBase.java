/*
 * Declares an empty abstract subclass of ViewFinder with no members of its own.
 */
package app.strings;

import app.panel.ViewFinder;

public abstract class StringsBase extends ViewFinder {}
