/*
 * Builds a JMX MBeanInfo from a DOM document that describes one MBean. createMBeanInfo reads the
 * class name and description from the root element, then hands the document to one collector per
 * kind of feature: attributes, constructors, operations and notifications. Each collector takes
 * the container element that is a direct child of the root and passes it to a method that turns
 * every matching descendant into a JMX info object. Constructors and operations also build their
 * parameter signatures, and notifications build their type lists, through shared helpers. The
 * factory holds no state, so its methods may be called in any order and the same instance can be
 * reused.
 */
package atg.management.xml;

import java.io.File;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MBeanInfoFactory {

  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/xml/MBeanInfoFactory.java#3 $$Change: 788278 $";

  /**
   * Tag names for the expected XML. Each plural container holds the matching singular entries; for
   * example an operationInfos element holds operationInfo elements, and each of those may hold one
   * params element with param entries.
   */
  static final String ELEMENT_ATTRIBUTEINFOS = "attributeInfos",
    ELEMENT_ATTRIBUTEINFO = "attributeInfo",
    ELEMENT_CONSTRUCTORINFOS = "constructorInfos",
    ELEMENT_CONSTRUCTORINFO = "constructorInfo",
    ELEMENT_OPERATIONINFOS = "operationInfos",
    ELEMENT_OPERATIONINFO = "operationInfo",
    ELEMENT_NOTIFICATIONINFOS = "notificationInfos",
    ELEMENT_NOTIFICATIONINFO = "notificationInfo",
    ELEMENT_DESCRIPTOR = "descriptor",
    ELEMENT_FIELDS = "fields",
    ELEMENT_FIELD = "field",
    ELEMENT_PARAMS = "params",
    ELEMENT_PARAM = "param",
    ELEMENT_NOTIFTYPES = "notifTypes",
    ELEMENT_NOTIFTYPE = "notifType";

  /**
   * Attribute names read from those elements. The boolean ones (readable, writable, is) are parsed
   * with Boolean.valueOf, and impact is matched against a fixed set of words in
   * createOperationInfo.
   */
  static final String ATTRIBUTE_CLASSNAME = "className",
    ATTRIBUTE_NAME = "name",
    ATTRIBUTE_DESCRIPTION = "description",
    ATTRIBUTE_GETTER = "getter",
    ATTRIBUTE_SETTER = "setter",
    ATTRIBUTE_TYPE= "type",
    ATTRIBUTE_READABLE = "readable",
    ATTRIBUTE_WRITABLE = "writable",
    ATTRIBUTE_IS = "is",
    ATTRIBUTE_CONSTRUCTOR = "constructor",
    ATTRIBUTE_METHOD = "method",
    ATTRIBUTE_IMPACT = "impact";


  /**
   * DOM getAttribute returns an empty string, not null, when the attribute is missing, so a root
   * element without className yields "" here.
   */
  String createMBeanClassName(Document pDocument) {
    Element element = pDocument.getDocumentElement();
    String className = element.getAttribute(ATTRIBUTE_CLASSNAME);
    return className;
  }

  String createMBeanDescription(Document pDocument) {
    Element element = pDocument.getDocumentElement();
    String description = element.getAttribute(ATTRIBUTE_DESCRIPTION);
    return description;
  }

  /**
   * All three flags come from Boolean.valueOf, which is true only for the text "true" in any
   * letter case. A missing attribute or any other text, such as "yes", gives false. The getter and
   * setter values are read but not stored in the result.
   */
  MBeanAttributeInfo createAttributeInfo(Element pElement) {
    // TODO: What about descriptors?
    MBeanAttributeInfo attributeInfo = null;    
    String name = pElement.getAttribute(ATTRIBUTE_NAME);
    String description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION);
    pElement.getAttribute(ATTRIBUTE_GETTER);
    pElement.getAttribute(ATTRIBUTE_SETTER);
    String type = pElement.getAttribute(ATTRIBUTE_TYPE);
    boolean readable = (Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_READABLE))).booleanValue();
    boolean writable = (Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_WRITABLE))).booleanValue();
    boolean is = (Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_IS))).booleanValue();

    attributeInfo = new MBeanAttributeInfo(name, type, description, readable, writable, is);
    return attributeInfo;
  }

  MBeanAttributeInfo[] createAttributeInfos(Element pElement) {
    MBeanAttributeInfo[] attributeInfos = null;
    // getElementsByTagName searches every descendant, not just direct children, and returns only
    // elements with exactly this tag name. As a result the node-type and name checks below always
    // pass and every slot of the array is filled.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_ATTRIBUTEINFO);
    // With no attributeInfo elements this method returns null rather than an empty array, and
    // createMBeanInfo passes that null on to MBeanInfo.
    if (childNodes != null && childNodes.getLength() > 0) {
      attributeInfos = new MBeanAttributeInfo[childNodes.getLength()];
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE  && (ELEMENT_ATTRIBUTEINFO.equals(item.getNodeName()))) {
	  attributeInfos[i] = createAttributeInfo((Element)item);
	}
      }
    }
    
    return attributeInfos;
  }

  MBeanAttributeInfo[] createMBeanAttributeInfos(Document pDocument) {
    MBeanAttributeInfo[] attributeInfos = null;
    // Only an attributeInfos element whose parent is the root element counts, so a container with
    // the same tag nested deeper is ignored. If the root has several such containers, each pass of
    // the loop replaces the result, and the last one in document order wins.
    NodeList childNodes = pDocument.getElementsByTagName(ELEMENT_ATTRIBUTEINFOS);
    if (childNodes != null && childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_ATTRIBUTEINFOS.equals(item.getNodeName()))
	    && (item.getParentNode() == pDocument.getDocumentElement())) {
	  attributeInfos = createAttributeInfos((Element)item);
	}
      }
    }
    return attributeInfos;
  }

  MBeanConstructorInfo createConstructorInfo(Element pElement) {
    // TODO: What about descriptors?
    MBeanConstructorInfo constructorInfo = null;    
    String name = pElement.getAttribute(ATTRIBUTE_NAME);
    String description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION);
    // The constructor attribute is read but not used; the signature comes from the params element
    // below this constructorInfo.
    pElement.getAttribute(ATTRIBUTE_CONSTRUCTOR);
    MBeanParameterInfo[] signature = createMBeanParameterInfos(pElement);
    constructorInfo = new MBeanConstructorInfo(name, description, signature);
    return constructorInfo;
  }

  MBeanConstructorInfo[] createConstructorInfos(Element pElement) {
    MBeanConstructorInfo[] constructorInfos = null;
    // Like the attribute variant, this picks up constructorInfo elements at any depth under the
    // container and keeps them in document order.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_CONSTRUCTORINFO);
    if (childNodes != null && childNodes.getLength() > 0) {
      constructorInfos = new MBeanConstructorInfo[childNodes.getLength()];
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE  && (ELEMENT_CONSTRUCTORINFO.equals(item.getNodeName()))) {
	  constructorInfos[i] = createConstructorInfo((Element)item);
	}
      }
    }
    
    return constructorInfos;
  }

  MBeanConstructorInfo[] createMBeanConstructorInfos(Document pDocument) {
    MBeanConstructorInfo[] constructorInfos = null;
    // Uses the same direct-child-of-root rule as createMBeanAttributeInfos, with the same
    // last-one-wins result when there are several containers.
    NodeList childNodes = pDocument.getElementsByTagName(ELEMENT_CONSTRUCTORINFOS);
    if (childNodes != null && childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_CONSTRUCTORINFOS.equals(item.getNodeName()))
	    && (item.getParentNode() == pDocument.getDocumentElement())) {
	  constructorInfos = createConstructorInfos((Element)item);
	}
      }
    }
    return constructorInfos;
  }

  MBeanOperationInfo createOperationInfo(Element pElement) {
    // TODO: What about descriptors?
    MBeanOperationInfo operationInfo = null;    
    String name = pElement.getAttribute(ATTRIBUTE_NAME);
    String description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION);
    pElement.getAttribute(ATTRIBUTE_METHOD);
    String type = pElement.getAttribute(ATTRIBUTE_TYPE);
    // Matching ignores letter case, so "ActionInfo" gives ACTION_INFO and "INFO" gives INFO. A
    // missing impact attribute (empty string) or any unknown word leaves the default UNKNOWN.
    int impact = MBeanOperationInfo.UNKNOWN;
    String impactStr = pElement.getAttribute(ATTRIBUTE_IMPACT);
    if (impactStr.equalsIgnoreCase("action")) { impact = MBeanOperationInfo.ACTION; }
    else if (impactStr.equalsIgnoreCase("actioninfo")) { impact = MBeanOperationInfo.ACTION_INFO; }
    else if (impactStr.equalsIgnoreCase("info")) { impact = MBeanOperationInfo.INFO; }
    else if (impactStr.equalsIgnoreCase("unknown")) { impact = MBeanOperationInfo.UNKNOWN; }
    // Parameters come from the first params element found anywhere under this operationInfo, in
    // document order.
    MBeanParameterInfo[] signature = createMBeanParameterInfos(pElement);
    operationInfo = new MBeanOperationInfo(name, description, signature, type, impact);
    return operationInfo;
  }

  MBeanOperationInfo[] createOperationInfos(Element pElement) {
    MBeanOperationInfo[] operationInfos = null;
    // Collects operationInfo elements at any depth below the container, in document order.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_OPERATIONINFO);
    if (childNodes != null && childNodes.getLength() > 0) {
      operationInfos = new MBeanOperationInfo[childNodes.getLength()];
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE  && (ELEMENT_OPERATIONINFO.equals(item.getNodeName()))) {
	  operationInfos[i] = createOperationInfo((Element)item);
	}
      }
    }
    
    return operationInfos;
  }

  MBeanOperationInfo[] createMBeanOperationInfos(Document pDocument) {
    MBeanOperationInfo[] operationInfos = null;
    // Uses the same direct-child-of-root rule as the other collectors; when no container
    // qualifies, the result stays null.
    NodeList childNodes = pDocument.getElementsByTagName(ELEMENT_OPERATIONINFOS);
    if (childNodes != null && childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_OPERATIONINFOS.equals(item.getNodeName()))
	    && (item.getParentNode() == pDocument.getDocumentElement())) {
	  operationInfos = createOperationInfos((Element)item);
	}
      }
    }
    return operationInfos;
  }

  MBeanNotificationInfo createNotificationInfo(Element pElement) {
    // TODO: What about descriptors?
    MBeanNotificationInfo notificationInfo = null;    
    String name = pElement.getAttribute(ATTRIBUTE_NAME);
    String description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION);
    // The notification types come from notifTypes elements under this notificationInfo, one string
    // per notifTypes element.
    String[] notifTypes = createMBeanNotificationTypes(pElement);
    notificationInfo = new MBeanNotificationInfo(notifTypes, name, description);
    return notificationInfo;
  }

  MBeanNotificationInfo[] createNotificationInfos(Element pElement) {
    MBeanNotificationInfo[] notificationInfos = null;
    // Collects notificationInfo elements at any depth below the container, in document order.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_NOTIFICATIONINFO);
    if (childNodes != null && childNodes.getLength() > 0) {
      notificationInfos = new MBeanNotificationInfo[childNodes.getLength()];
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE  && (ELEMENT_NOTIFICATIONINFO.equals(item.getNodeName()))) {
	  notificationInfos[i] = createNotificationInfo((Element)item);
	}
      }
    }
    
    return notificationInfos;
  }

  MBeanNotificationInfo[] createMBeanNotificationInfos(Document pDocument) {
    MBeanNotificationInfo[] notificationInfos = null;
    // Uses the same direct-child-of-root rule and null-when-absent result as the other collectors.
    NodeList childNodes = pDocument.getElementsByTagName(ELEMENT_NOTIFICATIONINFOS);
    if (childNodes != null && childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_NOTIFICATIONINFOS.equals(item.getNodeName()))
	    && (item.getParentNode() == pDocument.getDocumentElement())) {
	  notificationInfos = createNotificationInfos((Element)item);
	}
      }
    }
    return notificationInfos;
  }

  MBeanParameterInfo createParameterInfo(Element pParam) {
    MBeanParameterInfo mbeanParameterInfo = null;

    // Returns null for anything that is not a param element. Unlike the getAttribute calls
    // elsewhere, getNamedItem gives null for a missing attribute, so the name, type or description
    // of a parameter may be null rather than "".
    if (pParam != null && pParam.getNodeType() == Node.ELEMENT_NODE && ELEMENT_PARAM.equals(pParam.getNodeName())) {
      String name = null, description = null, type = null;
      NamedNodeMap namedNodeMap = pParam.getAttributes();
      if (namedNodeMap != null) {
        Node node = namedNodeMap.getNamedItem(ATTRIBUTE_NAME);
        if (node != null) {
          name = node.getNodeValue();
        }
        node = namedNodeMap.getNamedItem(ATTRIBUTE_DESCRIPTION);
        if (node != null) {
          description = node.getNodeValue();
        }
        node = namedNodeMap.getNamedItem(ATTRIBUTE_TYPE);
        if (node != null) {
          type = node.getNodeValue();
        }
      }
      mbeanParameterInfo = new MBeanParameterInfo(name, type, description);
    } 
    return mbeanParameterInfo;
  }

  MBeanParameterInfo[] createMBeanParameterInfos(Element pElement) {
    MBeanParameterInfo[] signature = null;
    // Only the first params element is used. Because the search covers all descendants, a params
    // element nested inside a deeper element of pElement could be the one found. Without any
    // params element the signature is null, which MBeanConstructorInfo and MBeanOperationInfo
    // accept as an empty signature.
    NodeList paramsNodes = pElement.getElementsByTagName(ELEMENT_PARAMS);
    if (paramsNodes != null && paramsNodes.getLength() > 0) {
      Element paramsNode = (Element)paramsNodes.item(0);
      NodeList paramNodes = paramsNode.getElementsByTagName(ELEMENT_PARAM);
      // The array is sized by every param descendant of that params element, so two param children
      // give a signature of length two, in document order.
      signature = new MBeanParameterInfo[paramNodes.getLength()];
      for (int i = 0; i < paramNodes.getLength(); i++) {
        Node paramNode = paramNodes.item(i);
        if (paramNode != null && paramNode.getNodeType() == Node.ELEMENT_NODE 
            && (ELEMENT_PARAM.equals(paramNode.getNodeName()))) {
          signature[i] = createParameterInfo((Element) paramNode);
        }
      }
    }
    return signature;
  }

  String createNotificationType(Element pElement) {
    String notifType = null;
    // Reads the name attribute of the notifType elements under pElement, using getNamedItem, so a
    // notifType without a name yields null. The result is null when no notifType element is
    // present.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_NOTIFTYPE);
    if (childNodes != null && childNodes.getLength() > 0) {
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_NOTIFTYPE.equals(item.getNodeName()))) {
          String name = null;
          NamedNodeMap namedNodeMap = item.getAttributes();
          if (namedNodeMap != null) {
            Node node = namedNodeMap.getNamedItem(ATTRIBUTE_NAME);
            if (node != null) {
              name = node.getNodeValue();
            }
          }
	  notifType = name;
	}
      }
    }
    return notifType;
  }

  String[] createMBeanNotificationTypes(Element pElement) {
    String[] notifTypes = null;
    // One entry per notifTypes element under pElement. For example, two notifTypes containers each
    // holding one named notifType give a two-element array of those names. No notifTypes element
    // gives null.
    NodeList childNodes = pElement.getElementsByTagName(ELEMENT_NOTIFTYPES);
    if (childNodes != null && childNodes.getLength() > 0) {
      notifTypes = new String[childNodes.getLength()];
      for (int i = 0; i < childNodes.getLength(); i++) {
	Node item = childNodes.item(i);
	if (item != null && item.getNodeType() == Node.ELEMENT_NODE && (ELEMENT_NOTIFTYPES.equals(item.getNodeName()))) {
	  notifTypes[i] = createNotificationType((Element)item);
	}
      }
    }
    return notifTypes;
  }

  /**
   * The four collectors run independently on the same document. Any of their arrays may be null,
   * which the MBeanInfo constructor treats as empty.
   */
  MBeanInfo createMBeanInfo(Document pDocument) {
    MBeanInfo mbeanInfo = null;
    String className = createMBeanClassName(pDocument);
    String description = createMBeanDescription(pDocument);
    MBeanAttributeInfo[] attributeInfos = createMBeanAttributeInfos(pDocument);
    MBeanConstructorInfo[] constructorInfos = createMBeanConstructorInfos(pDocument);
    MBeanOperationInfo[] operationInfos = createMBeanOperationInfos(pDocument);
    MBeanNotificationInfo[] notificationInfos = createMBeanNotificationInfos(pDocument);
    mbeanInfo = new MBeanInfo(className, description, attributeInfos, constructorInfos, operationInfos, notificationInfos);
    return mbeanInfo;
  }

  /**
   * Expects the path of an XML file as the first argument. It parses the file, builds the
   * MBeanInfo and prints its string form, class name and description. Any failure, including a
   * missing argument, is caught and printed as a stack trace.
   */
  public static void main(String[] pArgs) {
    try {
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      // Both general and parameter external entities are turned off before the builder is created,
      // because the features only affect builders made after they are set.
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
      MBeanInfoFactory mbeanInfoFactory = new MBeanInfoFactory();
      MBeanInfo mbeaninfo =mbeanInfoFactory.createMBeanInfo(documentBuilder.parse(new File(pArgs[0])));
      System.out.println("mbeanInfo = " + mbeaninfo);
      System.out.println("mbeanInfo.className = " + mbeaninfo.getClassName());
      System.out.println("mbeanInfo.description = " + mbeaninfo.getDescription());
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }
}
