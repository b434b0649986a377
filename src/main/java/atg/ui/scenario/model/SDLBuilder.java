package atg.ui.scenario.model;

import atg.ui.process.model.PDLBuilder;

/**
 * Responsible for building the SDL xml document.
 */
public class SDLBuilder
  extends PDLBuilder
{
  /**
   * Only the document type differs; all document building is inherited from PDLBuilder.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/" +
        "scenario/model/SDLBuilder.java#2 $$Change: 768666 $";

  /** Scenarios are written as scenario documents, which the server converts when it loads them. */
  public String getDocTypeSystemId()
  {
    return "dynamosystemresource:/atg/scenario/definition/sdl.dtd";
  }

  protected String getRootElementName()
  {
    return "scenario";
  }

}
