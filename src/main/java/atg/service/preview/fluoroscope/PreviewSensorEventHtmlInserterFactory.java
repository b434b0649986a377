package atg.service.preview.fluoroscope;

import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;
import atg.service.fluoroscope.SensorManagerService;
import atg.service.fluoroscope.listener.RepoClassSensorEventHtmlInserterFactory;
import atg.service.fluoroscope.listener.ResourceBoilerplate;
import atg.service.preview.PreviewInfoService;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * <p>Sensor event HTML inserter factory that adds the preview header boilerplate
 * and the preview info JSON to the header content.
 * <p>This factory service reads the preview script boilerplate code from a resource file.
 *
 */
public class PreviewSensorEventHtmlInserterFactory
    extends RepoClassSensorEventHtmlInserterFactory {
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/Preview/src/classes/atg/service/preview/fluoroscope/PreviewSensorEventHtmlInserterFactory.java#4 $$Change: 792458 $";

  /**
   * The default location where to read preview header boilerplate script from.
   */
  public static String DEFAULT_PREVIEW_HEADER_BOILERPLATE =
    "atg/service/preview/fluoroscope/previewHeader.txt";

  private String mPreviewHeaderBoilerplatePath = DEFAULT_PREVIEW_HEADER_BOILERPLATE;

  public String getPreviewHeaderBoilerplatePath () {
    return mPreviewHeaderBoilerplatePath;
  }

  public void setPreviewHeaderBoilerplatePath (String pPreviewHeaderBoilerplatePath) {
    mPreviewHeaderBoilerplatePath = pPreviewHeaderBoilerplatePath;
    mPreviewHeaderBoilerplate.setContentPath (new String[] {mPreviewHeaderBoilerplatePath});
  }

  /**
   * This initializer must stay below the path field, because field initializers run in textual
   * order and moving it up would hand a null path to the boilerplate. The setter keeps its content
   * path in step when the property is configured later.
   */
  ResourceBoilerplate mPreviewHeaderBoilerplate = new ResourceBoilerplate(this, new String[] {mPreviewHeaderBoilerplatePath});

  public String getPreviewHeaderBoilerplateContent () throws IOException {
    return mPreviewHeaderBoilerplate.getContent ();
  }

  public PreviewSensorEventHtmlInserterFactory ()
  {
  }

  /**
   * The default path to the PreviewInfoService
   */
  public static final String DEFAULT_PREVIEW_INFO_SERVICE_PATH = "/atg/dynamo/service/preview/PreviewInfoService";

  /**
   * The path to the PreviewInfoService
   */
  private String  previewInfoServicePath = DEFAULT_PREVIEW_INFO_SERVICE_PATH;

  /**
   * Get the path to the PreviewInfoService
   */
  public String getPreviewInfoServicePath() {
    return previewInfoServicePath;
  }

  /**
   * Set the path to the PreviewInfoService
   */
  public void setPreviewInfoServicePath(String pPreviewInfoServicePath) {
    previewInfoServicePath = pPreviewInfoServicePath;
  }

  /** Component name of the PreviewInfoService. */
  private ComponentName mPreviewInfoServiceComponent;

  /**
   * Starts a Dynamo Service, specifically, builds the component name of the
   * PreviewInfoService that is resolved per request.
   */
  @Override
  public void doStartService ()
    throws ServiceException
  {
    super.doStartService ();
    // The name is built once at startup. A later change to the service path takes effect only
    // after the service restarts.
    mPreviewInfoServiceComponent = ComponentName.getComponentName (getPreviewInfoServicePath ());
  }

  /**
   * Returns the html header, including the preview boilerplate and
   * the preview info script.
   *
   * @return The header HTML string.
   */
  @Override
  public String getHeaderBoilerplateContent ()
    throws IOException
  {
    String headerContent = super.getHeaderBoilerplateContent();
    // A null base header is treated as empty, so the preview boilerplate and script are still
    // appended.
    if (headerContent == null){
      headerContent = "";
    }
    StringBuffer headerBoilerplateContent = new StringBuffer(headerContent);
    
    String previewBoilerplateContent = getPreviewHeaderBoilerplateContent ();
    if (previewBoilerplateContent != null) {
      headerBoilerplateContent.append(previewBoilerplateContent);
    }
    
    // Resolve the Preview Info Service
    PreviewInfoService is = (PreviewInfoService) ServletUtil.getCurrentRequest().resolveName(mPreviewInfoServiceComponent);
    
    // When the service does not resolve for this request, the header carries no previewInfo
    // script.
    if (is != null) {
      
      String json = null;
      // Suspend sensor events while building the JSON, then restore the previous state
      boolean restore = SensorManagerService.setSuspendSensorEventsStatic(true);
      try {
        json = is.getPreviewInfoJsonString();
      } finally {
        // Passing back the returned previous state leaves any outer suspension in force.
        SensorManagerService.setSuspendSensorEventsStatic(restore);
      }      
      
      if (json != null) {
        // In MessageFormat a doubled single quote yields one literal quote, so JSON {"a":1}
        // becomes var previewInfo = '{"a":1}'; with {0} still substituted.
        String toAdd = MessageFormat
            .format(
                "<script type=\"text/javascript\" charset=\"utf-8\">var previewInfo = \'\'{0}\'\';</script>",
                json.replace("\\", "\\\\").replace("'", "\\'"));

        headerBoilerplateContent.append(toAdd);
      }
    }

    return headerBoilerplateContent.toString();
  }

}
