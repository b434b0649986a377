package atg.ui.expreditor.xcl;

import atg.ui.expreditor.ExpressionConstants;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.TokenConstruct;
import atg.xcl.ContextBuilder;
import atg.xcl.ObjectBuilder;
import atg.xcl.XclException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a TokenConstruct whose name is the element's text content.
 */
public class TokenConstructBuilder implements ObjectBuilder, ExpressionConstants {
       /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/xcl/TokenConstructBuilder.java#2 $$Change: 768647 $";


    //-------------------------------------
    /**
     * @param pBuilder Ignored.
     * @param pElement  Expecting to find text node inside - the name of the Token object.
     * @return The new TokenConstruct object
     * @throws XclException
     */
    public Object buildObject(ContextBuilder pBuilder, Element pElement)
        throws XclException
    {
        NodeList children = pElement.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            // Only the first direct text child is used, and its value is not trimmed. Whitespace
            // text before the name would therefore become the token name.
            if (node.getNodeType() == Node.TEXT_NODE) {
                return new TokenConstruct
                        (node.getNodeValue());
            }
        }

        // Reached when the element has no direct text child, for example when it is empty or holds
        // only child elements.
        throw new XclException
            (ExpressionUtils.getExpressionResourceBundle()
                            .getString("noTokenNameText"));
    }
}
