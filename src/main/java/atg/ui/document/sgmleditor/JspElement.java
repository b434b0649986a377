package atg.ui.document.sgmleditor;

/**
 * An element of a JSP page written with a tag library prefix.
 */
public interface JspElement
{
  /** The tag prefix the element is written with, with its colon */
  public String getTagPrefix();
}
