package atg.service.preview;

/**
 * Names and helpers shared by the preview classes.
 */
public class PreviewUtils
{
  /**
   * The request attribute that asks PreviewCommandServlet to run its preview
   * data cleanup processors after the preview commands of the request.
   */
  public static final String ATTR_CLEAR_PREVIEW_DATA = "atg.service.preview.clearPreviewData";
}
