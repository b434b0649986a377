/*
 * A callback that PreviewCommandServlet calls with the current request, for default, named and
 * cleanup steps alike.
 */
package atg.service.preview;

import atg.servlet.DynamoHttpServletRequest;

public interface PreviewCommandProcessor
{
  String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/service/preview/PreviewCommandProcessor.java#1 $$Change: 788278 $";

  void processPreviewCommand(DynamoHttpServletRequest pRequest);

}
