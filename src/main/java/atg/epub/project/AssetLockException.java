/*
 * A PublishingException subtype that carries only a message, with no root cause.
 */
package atg.epub.project;

import atg.epub.PublishingException;

/** Thrown when an asset of a project is locked by another project. */
public class AssetLockException extends PublishingException
{
  public AssetLockException(String pMessage) {
    super(pMessage);
  }
}
