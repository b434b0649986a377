package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.portal.framework.DeviceOutput;
import atg.portal.framework.DeviceOutputFactory;
import atg.portal.framework.DisplayMode;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Gear;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.GearTitleBarMode;
import atg.portal.framework.Layout;
import atg.portal.framework.Page;
import atg.portal.framework.Region;
import atg.portal.framework.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static helpers shared by the portal tag droplets. Error messages come from the same resource
 * bundle that RenderPreparedGearDroplet uses.
 */
public class TagDropletUtils {

	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/TagDropletUtils.java#2 $$Change: 768828 $";
	
	static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

	// For getting localized strings
	static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);



	/**
	 Determines the gear mode to use for a gear request. A gear mode requested in the
	 "paf_gm" parameter is used if no gear is given, or if the "paf_gear_id" parameter
	 names the given gear; otherwise the default gear mode is used.
	
	 @param pRequest servlet request
	 @param pDefaultGearMode the default gear mode to use (typically input from layout)
	 @param pGear the gear being rendered, or null
	*/ 	
	static public String getGearMode(HttpServletRequest pRequest,
		String pDefaultGearMode,
		Gear pGear)
	{
		String gearMode = pDefaultGearMode;
		// paf_gm overrides the default only when no gear is given or paf_gear_id names this gear.
		// For example, with paf_gm=about and paf_gear_id=42, gear 42 gets "about" and gear 7 keeps
		// pDefaultGearMode.
		String gearModeParam = pRequest.getParameter("paf_gm");

		if (gearModeParam != null) {               
			if (pGear != null) {
				String gearId = pRequest.getParameter("paf_gear_id");
				
				// If a gear is given but paf_gear_id is absent, the requested mode is ignored.
				if (gearId != null) {
					if (gearId.equals(pGear.getId())) {
						gearMode = gearModeParam;
					}
				}
			}
			else {
				gearMode = gearModeParam;
			}
		}
		return gearMode;
	} // end of getGearMode()

	/**
	 * Returns a list of gears from a region that support the current mode and device.
	 *
	 */
	public static List getGears(HttpServletRequest pRequest, 
		HttpServletResponse pResponse,
		Region pRegion,
		String pGearMode,
		String pDisplayMode,
		String pDeviceOutput)
	{
		// The result is never null. It is empty when the region is null, has no gears, or the
		// environment cannot be obtained.
		List gearList = new ArrayList();
		
		if (pRegion != null) {
			Gear[] gears = pRegion.getGears();
			
			if (gears != null) {				
				int len = gears.length;

				// Each of the three values falls back in the same order: the explicit argument,
				// then the request attribute or device lookup, then a fixed default.
				String gearMode = pGearMode;
	
				if (gearMode == null) {
					gearMode = (String)pRequest.getAttribute("atg.paf.GearMode");
		
					if (gearMode == null) {
						gearMode = "content";
					}
				}

				String displayMode = pDisplayMode;
	
				if (displayMode == null) {
					displayMode = (String)pRequest.getAttribute("atg.paf.DisplayMode");
						
					if (displayMode == null) {
						displayMode = "shared";
					}
				}

				String deviceOutput = pDeviceOutput;

				if (deviceOutput == null) {
					deviceOutput = DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);
				
					if (deviceOutput == null) {
						deviceOutput = "htmlURL";
					}
				}
	
				try {
					// The returned environment is not used. An EnvironmentException here skips the
					// loop, so the list comes back empty and the error is only logged.
					EnvironmentFactory.getEnvironment(pRequest, pResponse);
		
					for (int i = 0; i < len; i++) {
						// Entries must be non-null. A null gear throws NullPointerException, which
						// the EnvironmentException handler does not catch.
						Gear gear = gears[i];
			
						if (gear.hasMode(gearMode, displayMode, deviceOutput)) {
							gearList.add(gear);
						}
					}
				}
				catch (EnvironmentException ee) {
					Utilities.logError(ee);
				}
			}				
		}
		
		return gearList;
	} // end of getGears()

	/**
	 * Returns the requested gear title bar rendering.
	 *
	 */
	public static String renderGearTitle(HttpServletRequest pRequest, 
		GearTitleBarDefinition pTitleBarDefinition, 
		String pType) throws TagDropletException
	{
		GearTitleBarMode titleBarMode = null;
		DeviceOutput outputDevice = null;
		
		String dispatcherPath = null;
		
		DisplayMode displayMode = null;
		
		// A null type and "title" both select the "content" title bar mode. "pre" and "post"
		// select modes of the same name, and any other type throws.
		if (pType == null) {
			titleBarMode = pTitleBarDefinition.getGearTitleBarMode("content");		
		}
		else {		
			if (pType.equals("title")) {
				titleBarMode = pTitleBarDefinition.getGearTitleBarMode("content");  
			}
			else if (pType.equals("pre")) {
				titleBarMode = pTitleBarDefinition.getGearTitleBarMode("pre");  
			}
			else if (pType.equals("post")) {
				titleBarMode = pTitleBarDefinition.getGearTitleBarMode("post");  
			}
			else {
				Object[] args = new Object[1];
				args[0] = pType;
				
				throw new TagDropletException(
					ResourceUtils.getMsgResource("invalidGearTitleType",
					RESOURCE_BUNDLE_NAME, sResourceBundle, args));
			}			
		}

		// Unlike getGears, no defaults are applied here. The display mode attribute and device
		// output name are passed on as found, even when null.
		String displayModeParamValue = (String)pRequest.getAttribute("atg.paf.DisplayMode");
					
		String deviceOutputParamValue = DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);

		if (titleBarMode != null) {
			displayMode = titleBarMode.getDisplayMode(displayModeParamValue);
		}
		
		if (displayMode != null) {
			outputDevice = displayMode.getDeviceOutput(deviceOutputParamValue);
		}

		if (outputDevice != null) {
			dispatcherPath = outputDevice.getURL();
		}
		
		// A break anywhere in the chain (no title bar mode, display mode, device output or URL)
		// gives the same invalidGearTitleType error naming pType, which may be null.
		if (dispatcherPath == null) {
			Object[] args = new Object[1];
			args[0] = pType;
				
			throw new TagDropletException(
			  ResourceUtils.getMsgResource("invalidGearTitleType",
				RESOURCE_BUNDLE_NAME, sResourceBundle, args));						
		}
		
		return dispatcherPath;
	}

	// end of renderGearTitle()

	/**
	 * Returns the layout (render) path for the layout associated with the 
	 * current page.
	 *
	 * @param pRequest servlet request
	 * @param pPage page associated with the current request
	 * @param pDisplayMode the display mode to use. If null, the display mode
	 *                     stored in the request is used.
	 * @param pDeviceOutput the device output mode to use. If null, the default
	 *                      device output for the device making the request is
	 *                      assumed.
	 *
	 */
	public static String renderLayout(HttpServletRequest pRequest, Page pPage, 
		String pDisplayMode, String pDeviceOutput)
		throws TagDropletException
	{
		String dispatcherPath = null;
		// pPage and its layout must be non-null, or a NullPointerException is thrown.
		Layout layout = pPage.getLayout();
		DisplayMode displayMode = null;
		DeviceOutput deviceOutput = null;

		String displayModeName = pDisplayMode;

		// There is no fixed default here. If the attribute is also absent, null is passed to
		// hasDisplayMode.
		if (displayModeName == null) {
			displayModeName = (String)pRequest.getAttribute("atg.paf.DisplayMode");      	
		}

		if (! layout.hasDisplayMode(displayModeName)) {
			Object[] args = new Object[2];
			args[0] = displayModeName;
			args[1] = layout.getId();

			throw new TagDropletException(
				ResourceUtils.getMsgResource("invalidDisplayMode",
				RESOURCE_BUNDLE_NAME, sResourceBundle, args));        		
		}

		// Now get display mode.
		displayMode = layout.getDisplayMode(displayModeName);

		// Now get device output.
		String deviceOutputName = pDeviceOutput;

		if (deviceOutputName == null) {                       
			deviceOutputName = DeviceOutputFactory.getSingleton().getDeviceOutputName(pRequest);
		}

		// Each failure uses its own message key. Note that noURL below reports the display mode
		// name, not the device output name.
		if (! displayMode.hasDeviceOutput(deviceOutputName)) {                
			Object[] args = new Object[2];
			args[0] = deviceOutputName;
			args[1] = layout.getId();

			throw new TagDropletException(
				ResourceUtils.getMsgResource("noDeviceOutputs",
				RESOURCE_BUNDLE_NAME, sResourceBundle, args));               				
		}

		deviceOutput = displayMode.getDeviceOutput(deviceOutputName);

		dispatcherPath = deviceOutput.getURL();
			
		if (dispatcherPath == null) {                		
			Object[] args = new Object[2];
			args[0] = displayModeName;
			args[1] = layout.getId();

			throw new TagDropletException(
				ResourceUtils.getMsgResource("noURL",
				RESOURCE_BUNDLE_NAME, sResourceBundle, args));               				
		}
  			
		return dispatcherPath;
	}  // end of renderLayout()
}
