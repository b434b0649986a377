package atg.ui.scenario.model;

import atg.ui.process.model.PDLBuilder;

/**
 * Responsible for building the SDL xml document.
 */
public class SDLBuilder
  extends PDLBuilder
{
  /**
   * Carries only a version string; all document building is inherited from PDLBuilder.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/" +
        "scenario/model/SDLBuilder.java#2 $$Change: 768666 $";

}
