/*
 * Hands a preview-link servlet its content source and navigation state builder, found by Nucleus
 * component paths from the servlet's init parameters. init reads both paths once and stops startup
 * if either is absent, so the getters can rely on non-null paths. Each getter resolves its
 * component again on every call, against the request current at that moment.
 */
package atg.endeca.servlet;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.servlet.AbstractPreviewLinkServlet;
import com.endeca.infront.content.source.ContentSource;
import com.endeca.infront.navigation.NavigationStateBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * A basic implementation of the PreviewLinkServlet.
 */
public class NucleusPreviewLinkServlet extends AbstractPreviewLinkServlet {

  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/" +
  "Endeca/Assembler/src/java/classes/atg/endeca/servlet/NucleusPreviewLinkServlet.java#2 $$Change: 768669 $";

  /**
   * Name of the init parameter holding the path to the navigation state builder component. 
   */
  public static final String NAVIGATION_STATE_BUILDER_COMPONENT_PARAM = "navigationStateBuilderComponent";

  /**
   * Name of the init parameter holding the path to the content source component. 
   */
  public static final String CONTENT_SOURCE_COMPONENT_PARAM = "contentSourceComponent";
  
  /**
   * Null until init runs, then set once from the init parameters and only read after that.
   */
  private String navigationStateBuilderComponent = null;
  private String contentSourceComponent = null;
  
  @Override
  public void init(ServletConfig pConfig) throws ServletException {
    super.init(pConfig);
    navigationStateBuilderComponent = pConfig.getInitParameter(NAVIGATION_STATE_BUILDER_COMPONENT_PARAM);
        
    contentSourceComponent = pConfig.getInitParameter(CONTENT_SOURCE_COMPONENT_PARAM);

    // Collects every missing parameter name so that one exception reports them all, e.g.
    // "navigationStateBuilderComponent,contentSourceComponent" when neither is configured.
    List<String> nullComponentPaths = new ArrayList<String>();
    
    if (navigationStateBuilderComponent == null) {
      nullComponentPaths.add(NAVIGATION_STATE_BUILDER_COMPONENT_PARAM);
    }
    
    if (contentSourceComponent == null) {
      nullComponentPaths.add(CONTENT_SOURCE_COMPONENT_PARAM);
    }

    if (nullComponentPaths.size() > 0) {
      
      String paramsNotFound = StringUtils.joinStrings(nullComponentPaths.toArray(new String[nullComponentPaths.size()]), ',');
      throw new ServletException("Required parameters not found: " + paramsNotFound + ".  Please check your servlet configuration.");
    }    
  }
  
  protected ContentSource getContentSource() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Resolving through the current request rather than the global Nucleus lets the configured
    // path name a request- or session-scoped component.
    ContentSource src = 
      (ContentSource) request.resolveName(contentSourceComponent, true);
    
    return src;
  }

  protected NavigationStateBuilder getNavigationStateBuilder() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Same lookup as getContentSource, using the navigation state builder path that init checked.
    NavigationStateBuilder src = 
      (NavigationStateBuilder) request.resolveName(navigationStateBuilderComponent, true);
    
    return src;  
  }
}
