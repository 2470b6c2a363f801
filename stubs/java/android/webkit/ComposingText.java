package android.webkit;

/**
 * Stand-in for the vendor web view's ComposingText, the marker object that
 * HtmlComposerInputConnection keeps as COMPOSING (as BaseInputConnection does with its own,
 * package-private, android.view.inputmethod.ComposingText). It carries nothing.
 */
public class ComposingText {
}
