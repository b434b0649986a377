/*
 * A PublishingException that ProjectImpl raises when a URI resolves to no asset, or names an asset
 * that is not in the project's workspace.
 */
package atg.epub.project;

import atg.epub.PublishingException;

/** Thrown when an asset URI names no asset that a project can hold. */
public class InvalidAssetException extends PublishingException
{
  public InvalidAssetException(String pMessage) {
    super(pMessage);
  }

  public InvalidAssetException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
