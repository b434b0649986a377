/*
 * Three fixed outcomes of validating an import, each built with the lowercase text the client
 * shows, which getTextRepresentation hands back unchanged.
 */
package atg.remote.assetmanager.transfer.service;

/**
 * The outcome of validating an imported asset or property: it passed, it
 * passed with a warning, or it failed.
 */
public enum ValidationResult
{
  SUCCESS("success"),
  WARNING("warning"),
  FAILURE("failure");

  private final String mTextRepresentation;

  private ValidationResult(String pTextRepresentation)
  {
    mTextRepresentation = pTextRepresentation;
  }

  /** @return the name of the outcome as the client shows it */
  public String getTextRepresentation()
  {
    return mTextRepresentation;
  }
}
