package atg.endeca.assembler.tag;

import atg.endeca.assembler.AssemblerTools;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.taglib.dspjsp.AbstractRenderContentItem;

import com.endeca.infront.assembler.ContentItem;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * <p>This class extends AbstractRenderContentItem to provide Assembler handling of the contentItem
 * attribute. Renderer paths for content items are looked up through the AssemblerTools component.
 * When rendering a format, the ContentItem is serialized and written to the servlet response's
 * writer.</p>
 * 
 */
public class RenderContentItem extends AbstractRenderContentItem {
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/" +
        "atg/endeca/assembler/tag/RenderContentItem.java#2 $$Change: 768669 $";	

    /*--------------------------------------------------------*
     *  Constants - public                                    *
     *--------------------------------------------------------*/
    
    /**
     * Constant for the json format.
     */
    public static final String JSON_FORMAT = "json";    
    
    /**
     * Constant for the xml format.
     */
    public static final String XML_FORMAT = "xml";
    
    /*--------------------------------------------------------*
     *  Fields - protected                                    *
     *--------------------------------------------------------*/
    
    protected static volatile AssemblerTools sAssemblerTools;
        
    /*--------------------------------------------------------*
     *  Methods                                               *
     *--------------------------------------------------------*/
    
    /**
     * Get the Nucleus path of the AssemblerTools component. 
     * Subclasses may override and return non-default paths.
     * @return the Nucleus path of the AssemblerTools component. 
     */
    protected String getAssemblerToolsPath() {
    	return "/atg/endeca/assembler/AssemblerTools";
    }
    
    /**
     * Get the AssemblerTools component, resolving it from the global Nucleus
     * on first use and caching it afterwards.
     * @return the AssemblerTools component. 
     */
    protected AssemblerTools getAssemblerTools() {
    	// The static cache is shared by every tag instance and subclass, so the first path
    	// resolved wins, and a later override of getAssemblerToolsPath is ignored. A null result
    	// is not stored, so the lookup is repeated on the next call. volatile makes the stored
    	// reference visible to other threads.
    	if(sAssemblerTools == null) {
    		sAssemblerTools = (AssemblerTools) Nucleus.getGlobalNucleus().resolveName(getAssemblerToolsPath());
    	}    	
    	return sAssemblerTools;
    }
    
    /**
     * Retrieves the renderer path for the given content item from AssemblerTools.
     *
     * @param pContentItem the content item to look up
     * @return a path. 
     */
    public String getPathFromContentItem(Object pContentItem) {
        // The request is taken from the enclosing include tag's page context, not from this tag's
        // own context.
        HttpServletRequest servletRequest = 
        	(HttpServletRequest) this.getIncludeTag().getPageContext().getRequest();
        AssemblerTools tools = getAssemblerTools();
        // The item must be a ContentItem; anything else throws ClassCastException here.
        return tools.getRendererPathForContentItem(ServletUtil.getDynamoRequest(servletRequest), (ContentItem) pContentItem);
    }    
    
    protected int renderFormat(String format) throws JspException {
        DynamoHttpServletResponse dynamoResponse =
            ServletUtil.getDynamoResponse(getPageContext().getRequest(), getPageContext().getResponse());

        try {
            // Writes directly to the response writer in the requested format, such as JSON_FORMAT
            // or XML_FORMAT.
            getAssemblerTools().serializeContentItemToResponse((ContentItem) getContentItem(),
                null, dynamoResponse.getWriter(), format);
        } catch (IOException ioe) {
            // The IOException goes to ServletUtil rather than being rethrown; unless that helper
            // throws, EVAL_PAGE is still returned.
            ServletUtil.handleJspTagIOException(ioe);
        } catch (ServletException se) {
            // Wrapped because a tag method may only throw JspException; the ServletException is
            // kept as the cause.
            JspException jspException = new JspException(se);
            
            throw jspException;
        }
        
        // The rest of the page is still evaluated after this tag.
        return Tag.EVAL_PAGE;
    }      
}
