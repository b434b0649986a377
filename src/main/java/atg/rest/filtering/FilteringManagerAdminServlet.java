package atg.rest.filtering;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ServiceAdminServlet is used to view configuration of filteringManager.
 *
 */
@SuppressWarnings({"serial", "cast"})
public class FilteringManagerAdminServlet
    extends ServiceAdminServlet
{
  
  //---------------------------------------------------------------------------
  // static fields
  //---------------------------------------------------------------------------
  
  /**
   * This version of the class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/filtering/FilteringManagerAdminServlet.java#2 $$Change: 791340 $";

  /**
   * [static] field serialVersionUID
   * 
   * The version of the class for serialization
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  //---------------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------------

  /**
   * [constant/static] field MY_RESOURCE_NAME
   */
  static final String MY_RESOURCE_NAME = "atg.rest.Messages";

  /**
   * [static] field sResourceBundle
   */
  static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                      LangLicense.getLicensedDefault());
  
  /**
   * Constant used to reference resource key for header message for filtered components display.
   */
  static final String HTML_HEADER_FILTERED_COMPONENTS = "html.header.filteredComponents";

  /**
   * Constant used to reference resource key for header message for single filtered component display.
   */
  static final String HTML_HEADER_FILTERED_COMPONENT = "html.header.filteredComponent";

  /**
   * Constant used to reference resource key for header message for single filtered property display.
   */
  static final String HTML_HEADER_FILTERED_PROPERTY = "html.header.filteredProperty";

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Construct a new instance of this class.
   *
   * @param pService
   *          the service being administered
   * @param pNucleus
   *          the Nucleus the service lives in
   */
  public FilteringManagerAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
    // The service passed in must be a FilteringManager; any other type fails here with a
    // ClassCastException, before the servlet can be used.
    mFilteringManager = (FilteringManager) pService;
  }

  //---------------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------------

  /**
   * Holds the <code>FilteringManager</code> referenced by this servlet. Use getFilteringManager()
   * to access it.
   */
  private FilteringManager mFilteringManager;

  /**
   * Get the manager for this admin.
   * @return the manager for this admin.
   */
  protected FilteringManager getFilteringManager() {
    return mFilteringManager;
  }
  
  //---------------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------------

  /**
   * Print the filtering configuration of all filtered components of the <code>FilteringManager</code>.
   *
   * @param pRequest the HTTP request for this call
   * @param pResponse the HTTP response for this call
   * @param pOut the outputstream for output to the client
   * @throws ServletException if there was an error during processing
   * @throws IOException if there was an error during I/O
   */
  @Override
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException 
  {
    // All page output comes from printFilters, so a subclass can change the page by overriding
    // that method alone.
    printFilters(pRequest, pResponse, pOut);
  }
  
  protected void printFilters(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    // The page heading is printed once, before any component, even when no components are
    // filtered.
    String msg = ResourceUtils.getMsgResource(HTML_HEADER_FILTERED_COMPONENTS, MY_RESOURCE_NAME, sResourceBundle);
    pOut.println("<h1>" + msg + "</h1>");
    
    Map<String, ComponentConfiguration> components = getFilteringManager().getFilteredComponents();
    // The keys are copied into a list because a key set cannot be sorted in place. This copy also
    // leaves the manager's map untouched.
    List<String> sortedKeys = new ArrayList<String>(components.keySet());
    // Sorting gives an alphabetical, repeatable order of components, whatever order the map itself
    // keeps.
    Collections.sort(sortedKeys);
    
    for (String key : sortedKeys) {
      ComponentConfiguration c = components.get(key);
      // The order of these values must match the numbered placeholders in the
      // html.header.filteredComponent message. Reordering them puts values under the wrong labels.
      Object[] componentArgs = new Object[] 
          { c.getName(), c.isDefaultIncludes(), c.isDepthSet(), c.getDepth(), c.isRepository(), c.getItemDescriptorName() };
      msg = ResourceUtils.getMsgResource(HTML_HEADER_FILTERED_COMPONENT, MY_RESOURCE_NAME, sResourceBundle, componentArgs);
      // This opens one list per component, and the println after the property loop closes it. A
      // component with no filtered properties still gets an empty list.
      pOut.println("<h3>" + msg + "</h3><ul>");
      Map<String, PropertyConfiguration> properties = c.getFilteredProperties();
      List<String> sortedPropertyNames = new ArrayList<String>(properties.keySet());
      // Properties are sorted by name too, so each component's list has a stable order.
      Collections.sort(sortedPropertyNames);
      
      for (String propertyName : sortedPropertyNames) {
        PropertyConfiguration p = properties.get(propertyName);
        // As for components, the order must match the placeholders of
        // html.header.filteredProperty.
        Object[] propertyArgs = new Object[] 
            { p.getName(), p.isHidden(), p.isWritable(), p.isExpand(), p.getTarget(), p.getPropertyCustomizer() };
        msg = ResourceUtils.getMsgResource(HTML_HEADER_FILTERED_PROPERTY, MY_RESOURCE_NAME, sResourceBundle, propertyArgs);
        pOut.println(msg + "<br/>");
      }
      pOut.println("</ul>");
    }
  }

} // end of class
