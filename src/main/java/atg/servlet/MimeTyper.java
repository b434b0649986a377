package atg.servlet;

/**
 * Gives the MIME type of a path from its file extension.
 */
public interface MimeTyper
{
  /** Returns the MIME type of a path, or null if its extension is unknown. */
  public String getMimeType(String pPath);
}
