/*
 * Carries a message meant to be shown to the user as it is.
 */
package atg.web.tree;

/**
 * A TreeException whose message is already localized for the user, so it
 * can be shown as it is.
 */
public class LocalizedTreeException extends TreeException {

  public LocalizedTreeException(String pLocalizedMessage) {
    super(pLocalizedMessage);
  }
}
