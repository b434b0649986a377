package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.portal.framework.rendergear.GearInvocation;
import atg.portal.framework.rendergear.GearRenderers;
import atg.portal.servlet.GearServletRequestFactory;
import atg.portal.servlet.GearServletResponseFactory;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This droplet looks up a GearRenderers object and a Gear object then creates a
 * GearInvocation instance. The GearRenderers object is obtained from the 
 * gearRenderers parameter and the Gear object, from which GearInvocation is 
 * created, is obtained from the gear parameter. The created GearInvocation 
 * instance is added to the GearRenderers object. If the gear, gearRenderers
 * or gearMode parameter is missing an error is logged.
 *
 */
public class PrepareGearRendererDroplet extends DynamoServlet {

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/PrepareGearRendererDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** Resource bundle name */
  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";

  /** Resource bundle */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    RESOURCE_BUNDLE_NAME);

  /** displayMode parameter */
  static final ParameterName DISPLAY_MODE_PARAM =
    ParameterName.getParameterName("displayMode");

  /** deviceOutput parameter */
  static final ParameterName DEVICE_OUTPUT_PARAM =
    ParameterName.getParameterName("deviceOutput");

  /** gear parameter */
  static final ParameterName GEAR_PARAM =
    ParameterName.getParameterName("gear");

  /** gearMode parameter */
  static final ParameterName GEAR_MODE_PARAM =
    ParameterName.getParameterName("gearMode");

  /** gearRenderers parameter */
  static final ParameterName GEAR_RENDERERS_PARAM =
    ParameterName.getParameterName("gearRenderers");
    
  /** regionName parameter */
  static final ParameterName REGION_NAME_PARAM =
    ParameterName.getParameterName("regionName");

  /**
   * Used to obtain new GearServletRequests
   */
  GearServletRequestFactory mGearServletRequestFactory;

  /**
   * Sets gearServletRequestFactory
   * @param pGearServletRequestFactory
   */
  public void setGearServletRequestFactory(
    GearServletRequestFactory pGearServletRequestFactory)
  {
    // Passed unchanged to every GearInvocation this droplet creates.
    mGearServletRequestFactory = pGearServletRequestFactory;
  }

  /**
   * Returns gearServletRequestFactory
   * @return the gearServletRequestFactory
   */
  public GearServletRequestFactory getGearServletRequestFactory()
  {
    return mGearServletRequestFactory;
  }

  /**
   * Used to obtain new GearServletResponses
   */
  GearServletResponseFactory mGearServletResponseFactory;

  /**
   * Sets gearServletResponseFactory
   * @param pGearServletResponseFactory
   */
  public void setGearServletResponseFactory(
    GearServletResponseFactory pGearServletResponseFactory)
  {
    // Passed unchanged to every GearInvocation this droplet creates.
    mGearServletResponseFactory = pGearServletResponseFactory;
  }

  /**
   * Returns gearServletResponseFactory
   * @return the gearServletResponseFactory
   */
  public GearServletResponseFactory getGearServletResponseFactory()
  {
    return mGearServletResponseFactory;
  }

  /**
   * Used to determine whether or not to wrap request and response
   */
  boolean mWrapping;

  /**
   * Sets the wrapping property
   * @param pWrapping
   */
  public void setWrapping(boolean pWrapping)
  {
    // Passed unchanged to every GearInvocation this droplet creates.
    mWrapping = pWrapping;
  }

  /**
   * Returns the wrapping property
   */
  public boolean isWrapping()
  {
    return mWrapping;
  }
  
   /**
   * The parameter name which will hold the gear id.
   */
  String mGearIdParameterName = "paf_gearId";
  
  /**
   * Sets GearIdParameterName.
   * @param pGearIdParameterName
   */
  public void setGearIdParameterName(String pGearIdParameterName)
  {
    // Defaults to "paf_gearId"; handed to each GearInvocation as the name of the gear id
    // parameter.
    mGearIdParameterName = pGearIdParameterName;
  }
  
  /**
   * Returns the GearIdParameterName
   * 
   * @return a String
   */
  public String getGearIdParameterName()
  {
    return mGearIdParameterName;
  }
  
  /**
   * The parameter name which will hold the gear mode.
   */
  String mGearModeParameterName = "paf_gm";
  
  /**
   * Sets GearModeParameterName.
   * @param pGearModeParameterName
   */
  public void setGearModeParameterName(String pGearModeParameterName)
  {
    // Defaults to "paf_gm"; handed to each GearInvocation as the name of the gear mode parameter.
    mGearModeParameterName = pGearModeParameterName;
  }
  
  /**
   * Returns the GearModeParameterName
   * 
   * @return a String
   */
  public String getGearModeParameterName()
  {
    return mGearModeParameterName;
  }
  
  /**
   * Flag that specifies whether to initialize D5-type attributes.  
   */
  boolean mInitD5StyleAttributes = true;


  /**
   * Sets InitD5StyleAttributes.
   * @param pInitD5StyleAttributes true if this gear environment should be treated as if it is a D5 style gear
   */
  public void setInitD5StyleAttributes(boolean pInitD5StyleAttributes)
  {
    // Defaults to true; handed to each GearInvocation.
    mInitD5StyleAttributes = pInitD5StyleAttributes;
  }
   
  /**
   * Returns a boolean to determine whether to initialize D5-type attributes for 
   * the gear environment
   * 
   * @return a boolean indicating whether or not to initialize D5-type attributes 
   */
  public boolean isInitD5StyleAttributes()
  {
    return mInitD5StyleAttributes;
  }

  /**
   * Service method for this Droplet.
   *
   * This method looks up a GearRenderers object and a Gear object then creates a
   * GearInvocation instance. The GearRenderers object is obtained from the
   * gearRenderers parameter and the Gear object, from which GearInvocation is
   * created, is obtained from the gear parameter. The created GearInvocation 
   * instance is added to the GearRenderers object. If the gear, gearRenderers
   * or gearMode parameter is missing an error is logged.
   *
   * @param pRequest
   *   - servlet request
   * @param pResponse
   *   - servlet response
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Gear gear = null;

    GearRenderers gearRenderers = null;
    // displayMode, deviceOutput and regionName are optional. They may be null and are passed to
    // GearInvocation without checks.
    String displayMode = pRequest.getParameter(DISPLAY_MODE_PARAM);
    String deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);
    String gearMode = pRequest.getParameter(GEAR_MODE_PARAM);
    // A gear parameter of the wrong type is treated as missing, the same as an absent one.
    Object obj = pRequest.getObjectParameter(GEAR_PARAM);

    if (obj instanceof Gear)
    {
      gear = (Gear) obj;
    }
    // A gearRenderers parameter that is not a GearRenderers is treated as missing.
    obj = pRequest.getObjectParameter(GEAR_RENDERERS_PARAM);

    if (obj instanceof GearRenderers)
    {
      gearRenderers = (GearRenderers) obj;
    }
    String regionName = pRequest.getParameter(REGION_NAME_PARAM);
    
    // gear, gearRenderers and gearMode are required. Every missing one is logged separately, and
    // then nothing is added. This droplet renders no oparam in any case.
    if (gear == null || gearRenderers == null || gearMode == null)
    {
      if (isLoggingError())
      {
        if (gear == null)
        {
          Object[] args = {GEAR_PARAM.getName()};
          logError(ResourceUtils.getMsgResource("nullParam",
            RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }
        if (gearRenderers == null)
        {
          Object[] args = {GEAR_RENDERERS_PARAM.getName()};
          logError(ResourceUtils.getMsgResource("nullParam",
            RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }
        if (gearMode == null)
        {
          Object[] args = {GEAR_MODE_PARAM.getName()};
          logError(ResourceUtils.getMsgResource("nullParam",
            RESOURCE_BUNDLE_NAME, sResourceBundle, args));
        }
      }
      return;
    }
    else
    {
      // The invocation captures this request and response together with this droplet's configured
      // factories, wrapping flag, parameter names and D5 flag.
      GearInvocation gi = new GearInvocation(gear, deviceOutput, displayMode, 
                                             gearMode, regionName, Nucleus.getGlobalNucleus(), pRequest, 
                                             pResponse, true,
                                             getGearServletRequestFactory(),
                                             getGearServletResponseFactory(),
                                             isWrapping(),
                                             getGearIdParameterName(),
                                             getGearModeParameterName(),
                                             isInitD5StyleAttributes());
      
      // Adds to the GearRenderers passed in, such as the one PrepareGearRenderersDroplet creates.
      // Each call of this droplet adds one more invocation to the same object.
      gearRenderers.addGearRenderer(gi);
    }
  }
}
