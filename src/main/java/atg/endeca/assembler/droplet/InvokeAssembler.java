package atg.endeca.assembler.droplet;

import atg.endeca.assembler.AssemblerTools;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.cartridge.ContentSlotConfig;
import com.endeca.infront.cartridge.RedirectAwareContentInclude;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * The InvokeAssembler is a droplet that invokes the Assembler through
 * {@link AssemblerTools} and renders the resulting content item.
 * <p>
 * Ex:
 * 
 * <pre>
 * &lt;dsp:droplet bean="/atg/endeca/assembler/droplet/InvokeAssembler"&gt;
 * 	&lt;dsp:oparam name="output"&gt; ...some dspel to process the content... &lt;/dsp:oparam&gt;
 *  &lt;dsp:oparam name="error"&gt; ...some dspel to process error gracefully... &lt;/dsp:oparam&gt;
 * &lt;/dsp:droplet&gt;
 * </pre>
 * 
 * The root content item is chosen from the parameters {@link #INCLUDE_PATH}
 * and {@link #CONTENT_COLLECTION}. The {@link #INCLUDE_PATH} creates a
 * content include, the {@link #CONTENT_COLLECTION} creates a content slot
 * config. One can also use the content item type to directly create the
 * root content item.
 */
public class InvokeAssembler extends DynamoServlet {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/droplet/InvokeAssembler.java#4 $$Change: 790461 $";

	/**
	 * This parameter identifies the content resource that is to be included.
	 * A content include for it is passed to the Assembler.
	 */
	public static final ParameterName INCLUDE_PATH = ParameterName.getParameterName("includePath");

	/**
	 * This parameter identifies the content slot/collection that is to be
	 * included. A content slot config for it is passed to the Assembler.
	 * 
	 * The result of that assembly will then be available in the
	 * <code>contentItem</code> request parameter for the <code>output</code>
	 * oparam to utilize.
	 */
	public static final ParameterName CONTENT_COLLECTION = ParameterName.getParameterName("contentCollection");

	/**
	 * (Optional) This parameter is used in unison with
	 * {@link #CONTENT_COLLECTION} to specify how many rules to pass to the
	 * Endeca Assembler to process for content slot/collection. If this
	 * parameter is omitted, the default number of rules (1) will be passed to
	 * the Assembler. The rule limit specifies the maximum number of rules the
	 * Assembler will process, not the minimum number that it is required to
	 * process.
	 */
	public static final ParameterName RULE_LIMIT = ParameterName.getParameterName("ruleLimit");

	/**
	 * This parameter specifies the content item type that should be used as the
	 * root content item passed to the Assembler.
	 */
	public static final ParameterName CONTENT_ITEM_TYPE = ParameterName.getParameterName("contentItemType");

	/**
	 * This parameter identifies the content resource is to be used for the
	 * navigation action URI generation.
	 */
	public static final ParameterName NAVIGATION_ACTION_CONTENT_PATH = ParameterName.getParameterName("navActionContentPath");

	/**
	 * This parameter identifies the content resource is to be used for the
	 * record detail URI generation.
	 */
	public static final ParameterName RECORD_ACTION_CONTENT_PATH = ParameterName.getParameterName("recordActionContentPath");

	/**
	 * The open parameter that is used if the Assembler completed successfully
	 * and returned a valid content item.
	 */
	public static final ParameterName OUTPUT_OPARAM = ParameterName.getParameterName("output");

	/**
	 * The open parameter that is used if an exception occurred during content
	 * assembly or the response is missing or contains an error.
	 */
	public static final ParameterName ERROR_OPARAM = ParameterName.getParameterName("error");

	/**
	 * The parameter name for ContentItem instances.
	 */
	public static final String CONTENT_ITEM_PARAM = "contentItem";

	/**
	 * The identifier for errors.
	 */
	public static final String ERROR_KEY = "@error";

	private AssemblerTools mAssemblerTools;

	/**
	 * @return the {@link AssemblerTools} instance to use with this component.
	 */
	public AssemblerTools getAssemblerTools() {
		return mAssemblerTools;
	}

	/**
	 * Sets the {@link AssemblerTools} instance to use with this component.
	 * 
	 * @param pAssemblerTools
	 */
	public void setAssemblerTools(AssemblerTools pAssemblerTools) {
		mAssemblerTools = pAssemblerTools;
	}

	/**
	 * This method will either create a content include (see
	 * {@link RedirectAwareContentInclude}) or a content slot config (see
	 * {@link ContentSlotConfig}) depending on the value passed in for the
	 * {@link #INCLUDE_PATH} or {@link #CONTENT_COLLECTION}.
	 * 
	 * If neither is specified, the {@link #CONTENT_ITEM_TYPE} parameter will be
	 * used to directly create an instance of {@link ContentItem}. If none of
	 * them is specified, the Assembler is invoked with a null content item.
	 */
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
		// Stays null when none of the three parameters is given, and the Assembler is then invoked
		// with null.
		ContentItem contentItemRoot = null;

		String content = pRequest.getParameter(INCLUDE_PATH);
		// The include path takes precedence. The later branches run only while the root is still
		// null, so an overriding createContentInclude that returns null falls through to them.
		if (content != null && !content.isEmpty()) {
			contentItemRoot = createContentInclude(pRequest, content);
		}

		if (contentItemRoot == null) {
			content = pRequest.getParameter(CONTENT_COLLECTION);
			if (content != null && !content.isEmpty()) {
				// Defaults to 1 when ruleLimit is absent. A value that is not an integer, such as
				// "abc" or "2.5", also gives 1. Zero or negative numbers are passed on as parsed.
				int ruleLimit = 1;
				String ruleLimitStr = pRequest.getParameter(RULE_LIMIT);
				if (ruleLimitStr != null) {
					try {
						ruleLimit = Integer.parseInt(ruleLimitStr);
					} catch (NumberFormatException e) {
						if (isLoggingWarning()) {
							logWarning(RULE_LIMIT + ruleLimitStr + " is not a number, using the default 1.", e);
						}
						ruleLimit = 1;
					}
				}

				contentItemRoot = createContentSlotConfig(pRequest, content, ruleLimit);
			}
		}

		if (contentItemRoot == null) {
			content = pRequest.getParameter(CONTENT_ITEM_TYPE);
			if (content != null && !content.isEmpty()) {
				contentItemRoot = new BasicContentItem(content);
			}
		}

		ContentItem responseContentItem = null;
		try {
			responseContentItem = invokeAssembler(pRequest, pResponse, contentItemRoot);
		} catch (AssemblerException e) {
			if (isLoggingError()) {
				logError("Servicing 'error' oparam. An exception occurred invoking the Assembler with ContentItem " + contentItemRoot, e);
			}

			// Returns before rootContentItem is set, so on this path the attribute is never
			// touched.
			pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);
			return;
		}

		/*
		 * Expose the response as the 'rootContentItem' request attribute while
		 * the open parameters render, restoring the previous value afterwards.
		 */
		Object rootRestore = pRequest.getAttribute("rootContentItem");
		// Set before the oparams render so included fragments can read it. The finally block puts
		// back the earlier value even if rendering throws or returns early.
		pRequest.setAttribute("rootContentItem", responseContentItem);
		try {
			// A response that carries the @error key is handled like a missing response.
			if (responseContentItem != null && !responseContentItem.containsKey(ERROR_KEY)) {
				pRequest.setParameter(CONTENT_ITEM_PARAM, responseContentItem);
				pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
			} else {
				// content holds whichever parameter was read last. For example, it is the
				// contentItemType value when neither the include path nor the collection was
				// given.
				vlogError("A problem occurred assembling the content for content item {0}. The response received was {1}. Servicing the error open parameter.", content, responseContentItem);

				pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);
				return;
			}
		} finally {
			// Removing the attribute, rather than setting it to null, leaves none behind when none
			// existed before the call.
			if (rootRestore == null) {
				pRequest.removeAttribute("rootContentItem");
			} else {
				pRequest.setAttribute("rootContentItem", rootRestore);
			}
		}

	}

	/**
	 * Creates a content include instance for the given resource path. Provided
	 * so that subclasses can return specialized instances that perform
	 * additional processing.
	 */
	protected ContentItem createContentInclude(DynamoHttpServletRequest pRequest, String pResourcePath) {
		return new RedirectAwareContentInclude(pResourcePath);
	}

	/**
	 * Creates the content slot config for the given content path using the given rule limit.
	 * Provided so that subclasses can return specialized instances that perform
	 * additional processing.
	 */
	protected ContentSlotConfig createContentSlotConfig(DynamoHttpServletRequest pRequest, String pContent, int pRuleLimit) {
		return new ContentSlotConfig(pContent, pRuleLimit);
	}

	/**
	 * Performs the actual invocation of the Assembler. May be overridden by
	 * subclasses who wish to add additional behavior.
	 */
	protected ContentItem invokeAssembler(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, ContentItem pContentItem) throws AssemblerException {
		// Needs assemblerTools to be configured, since it is used here without a null check.
		return getAssemblerTools().invokeAssembler(pContentItem);
	}
}
