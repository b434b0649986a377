/*
 * Decides preview for each request from one parameter, compared case-sensitively, so "Yes" or a
 * missing parameter means no preview.
 */
package atg.service.preview;

import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.preview.PreviewCriteria;

/**
 * Preview criteria by request parameter: a request is previewed when its parameter "preview" is
 * "yes".
 */
public class ParameterPreviewCriteria implements PreviewCriteria
{
  public boolean shouldDoPreview(DynamoHttpServletRequest pRequest) {
    return "yes".equals(pRequest.getParameter("preview"));
  }
}
