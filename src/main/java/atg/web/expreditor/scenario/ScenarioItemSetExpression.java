package atg.web.expreditor.scenario;

import atg.core.util.StringUtils;
import atg.ui.expreditor.dom.DocumentBuilder;
import atg.ui.expreditor.dom.DocumentParser;
import atg.ui.expreditor.dom.NodeTemplate;
import atg.web.expreditor.targeting.MappedRepositoryItemSetExpression;

import java.lang.reflect.Array;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * This subclass of MappedRepositoryItemSetExpression
 * builds its node according to the allowMulti attribute.
 *
 * This subclass of MappedRepositoryItemSetExpression handles
 * all the required tasks regarding the construction of multiple
 * objects represented by this expression.
 *
 *
 */

public class ScenarioItemSetExpression extends MappedRepositoryItemSetExpression implements
  NodeTemplate {

  //-----------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/WebUI/version/10.2/src/classes/atg/web/expreditor/scenario/ScenarioItemSetExpression.java#2 $$Change: 768810 $";

  //-------------------------------------
  ///
  ///  Public Methods
  ///
  //-------------------------------------

  //  ------------
  // value can either be a String with entries separated by the item separator or an array of objects
  public void setValue(Object pValue) {
    // Arrays are joined into a single String value
    // before being passed to the super method.
    if (pValue != null && pValue.getClass().isArray()) {

      // E.g. {"a", "b", "c"} with separator "," becomes "a,b,c"; an empty array gives "", and a
      // null element throws NullPointerException.
      StringBuffer buff = new StringBuffer();
      int length = Array.getLength(pValue);
      for (int i = 0; i < length; i++) {
        if (i > 0) {
          buff.append(getItemSeparator());
        }

        Object value = Array.get(pValue, i);
        buff.append(value.toString());
      }
      super.setValue(buff.toString());
    }
    else {
      super.setValue(pValue);
    }
  }

  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // check allowMulti attribute
    // if true then split up the string and add the values as constant children
    // else just return the root node
    boolean allowMulti = getConstruct().getAttribute("allowMulti") != null;
    String val = (String)getValue();
    // Each id becomes its own constant child, e.g. "a,b" gives two constants; otherwise no
    // children are added and pNode itself is returned.
    if (allowMulti && !StringUtils.isEmpty(val)) {
      String[] ids = StringUtils.splitStringAtString(val, getItemSeparator());

      for (int i = 0; i < ids.length; i++) {
        String id = ids[i];
        Element constantElement = pNode.getOwnerDocument().createElement("constant");
        constantElement.appendChild(pNode.getOwnerDocument().createTextNode(id));
        pNode.appendChild(constantElement);
      }
      return null;
    }
    else {
      return pNode;
    }
  }


  public Node parseNode(Node pNode, DocumentParser pParser) {
    // Children are not read; the value is reset to an empty string and the node is returned
    // unchanged.
    setValue("");
    return pNode;
  }
} // END ScenarioItemSetExpression
