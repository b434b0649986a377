/*
 * Contract between page preparation and page rendering. GearRenderers stores each renderer under
 * the id returned by getGear(), and renderContents is called later to write that gear's output.
 */
package atg.portal.framework.rendergear;

import atg.portal.framework.Gear;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import javax.servlet.ServletException;

/** Renders one gear of a page once it has been prepared. */
public interface GearRenderer
{
  public Gear getGear();

  /** Writes the gear's contents to the response. */
  public void renderContents(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException;
}
