/*
 * Builds JMX model MBean metadata, a ModelMBeanInfoSupport, from an already parsed DOM document.
 * It overrides the base factory's per-element builders so that each attribute, constructor,
 * operation and notification becomes a model info object carrying a Descriptor. It also overrides
 * the array builders to copy the base results into model-typed arrays, which createMBeanInfo then
 * casts. Descriptors come from createDescriptor, which merges every nested fields element into one
 * DescriptorSupport through addDescriptorFields; the MBean-level descriptor comes from a
 * descriptor element directly under the root. MBeanInfoParser selects this factory when the root
 * type attribute equals model, ignoring case.
 */
package atg.management.xml;

import java.io.File;

import javax.management.Descriptor;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The ModelMBeanInfoFactory is used to create a ModelMBeanInfo from an
 * XML document that specifies the information for an MBeanInfo object. 
 */

public class ModelMBeanInfoFactory
extends MBeanInfoFactory
{
  public static String CLASS_VERSION =
  "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/xml/ModelMBeanInfoFactory.java#3 $$Change: 788278 $";

  //-------------------------------------
  /**
   * ctor
   */
  ModelMBeanInfoFactory()
  {
    super();
  }

  //-------------------------------------
  /**
   * createAttributeInfo
   * 
   * @param pElement
   * @return 
   */
  @Override
  MBeanAttributeInfo
  createAttributeInfo(Element pElement) {
    ModelMBeanAttributeInfo
      attributeInfo = null;
    String
      name = pElement.getAttribute("name"),
      description = pElement.getAttribute("description");
    // getter and setter are read but not used
    pElement.getAttribute("getter");
    pElement.getAttribute("setter");
    String
      type = pElement.getAttribute("type");
    // Boolean.valueOf yields true only for the text true in any case, so readable="TRUE" gives
    // true while "yes", "1" or a missing attribute give false.
    boolean
      readable = Boolean.valueOf(pElement.getAttribute("readable")).booleanValue(),
      writable = Boolean.valueOf(pElement.getAttribute("writable")).booleanValue(),
      is = Boolean.valueOf(pElement.getAttribute("is")).booleanValue();
    // A null descriptor, returned when the element has no fields descendant, makes the JMX
    // constructor create a default descriptor for the attribute.
    Descriptor
      descriptor = createDescriptor(pElement);
    try {
    attributeInfo = new ModelMBeanAttributeInfo
            (name, 
             type,
             description,
             readable,
             writable,
             is,
             descriptor);
    }
    catch (RuntimeOperationsException e) {
    	// Rewrapping keeps the original exception as the cause and adds every input value to the
    	// message, so the offending XML entry can be located.
    	throw new RuntimeOperationsException(e, "The descriptor is invalid, or descriptor field 'name' is not equal to name parameter, or descriptor field 'DescriptorType' is not equal to 'attribute'.\n" +
    			"MBean attribute info: name="+name+", type="+type+", description="+description+", readable="+readable+", writable="+writable+", is="+is+", descriptor="+descriptor +"\n");
    }
    return attributeInfo;
  }

  //-------------------------------------
  /**
   * createMBeanAttributeInfos
   * 
   * @param pDocument
   * @return 
   */
  @Override
  MBeanAttributeInfo[]
  createMBeanAttributeInfos(Document pDocument)
    {
    ModelMBeanAttributeInfo[] 
      modelMBeanAttributeInfos = null;
    // The base class assembles the array; this override only changes its runtime type.
    MBeanAttributeInfo[] 
      attributeInfos = super.createMBeanAttributeInfos(pDocument);
    // A null result from the base class stays null rather than becoming an empty array.
    if (attributeInfos != null)
      {
      modelMBeanAttributeInfos = new ModelMBeanAttributeInfo[attributeInfos.length];
      // arraycopy checks each element against the new array's component type and throws
      // ArrayStoreException for any element that is not a ModelMBeanAttributeInfo; the retyped
      // array is what lets createMBeanInfo cast the result.
      System.arraycopy(attributeInfos, 0, modelMBeanAttributeInfos, 0, attributeInfos.length);
      }
    return modelMBeanAttributeInfos;
    }

  //---------------------------------------
  /**
   * createConstructorInfo
   * 
   * @param pElement
   * @return
   */
  @Override
  MBeanConstructorInfo
  createConstructorInfo(Element pElement) 
    {
    ModelMBeanConstructorInfo
      constructorInfo = null;
    String
      name = pElement.getAttribute("name"),
      description = pElement.getAttribute("description");
    // constructor is read but not used
    pElement.getAttribute("constructor");
    // Parameters are read by the base class from this same element, so constructor and operation
    // signatures are parsed the same way.
    MBeanParameterInfo[]
      signature = createMBeanParameterInfos(pElement);
    Descriptor
      descriptor = createDescriptor(pElement);
    // As with attributes, a null descriptor leads the JMX constructor to supply a default one.
    constructorInfo = new ModelMBeanConstructorInfo
              (name,
               description,
               signature,
               descriptor);
    return constructorInfo;
    }

  //-----------------------------------------
  /**
   * createMBeanConstructorInfos
   * 
   * @param pDocument
   * @return
   */
  @Override
  MBeanConstructorInfo[]
  createMBeanConstructorInfos(Document pDocument)
    {
    ModelMBeanConstructorInfo[] 
      modelMBeanConstructorInfos = null;
    MBeanConstructorInfo[] 
      constructorInfos = super.createMBeanConstructorInfos(pDocument);
    if (constructorInfos != null)
      {
      modelMBeanConstructorInfos = new ModelMBeanConstructorInfo[constructorInfos.length];
      // Same retyping as for attributes; any element that is not a ModelMBeanConstructorInfo
      // raises ArrayStoreException here.
      System.arraycopy(constructorInfos, 0, modelMBeanConstructorInfos, 0, constructorInfos.length);
      }
    return modelMBeanConstructorInfos;
    }

  //-----------------------------------------
  /**
   * createOperationInfo
   * 
   * @param pElement
   * @return 
   */
  @Override
  MBeanOperationInfo
  createOperationInfo(Element pElement) {
    ModelMBeanOperationInfo
      operationInfo = null;
    String
      name = pElement.getAttribute("name"),
      description = pElement.getAttribute("description");
    // method is read but not used
    pElement.getAttribute("method");
    String
      type = pElement.getAttribute("type");
    int
      impact = MBeanOperationInfo.UNKNOWN;
    String
      impactStr = pElement.getAttribute("impact");
    // Comparison ignores case, so impact="ActionInfo" maps to ACTION_INFO; unmatched or missing
    // text keeps the UNKNOWN set above.
    if (impactStr.equalsIgnoreCase("action"))
      impact = MBeanOperationInfo.ACTION;
    else if (impactStr.equalsIgnoreCase("actioninfo"))
      impact = MBeanOperationInfo.ACTION_INFO;
    else if (impactStr.equalsIgnoreCase("info"))
      impact = MBeanOperationInfo.INFO;
    else if (impactStr.equalsIgnoreCase("unknown"))
      impact = MBeanOperationInfo.UNKNOWN;
    MBeanParameterInfo[]
      signature = createMBeanParameterInfos(pElement);
    Descriptor
      descriptor = createDescriptor(pElement);
    // type is the operation's return type string, passed through unchanged.
    operationInfo = new ModelMBeanOperationInfo
           (name,
            description,
            signature,
            type,
            impact,
            descriptor);
    return operationInfo;
    }

  //---------------------------------------
  /**
   * createMBeanOperationInfos
   * 
   * @param pDocument
   * @return 
   */
  @Override
  MBeanOperationInfo[]
  createMBeanOperationInfos(Document pDocument)
    {
    ModelMBeanOperationInfo[] 
      modelMBeanOperationInfos = null;
    MBeanOperationInfo[] 
      operationInfos = super.createMBeanOperationInfos(pDocument);
    if (operationInfos != null)
      {
      modelMBeanOperationInfos = new ModelMBeanOperationInfo[operationInfos.length];
      // Retyping copy; it fails with ArrayStoreException for any element that is not a
      // ModelMBeanOperationInfo.
      System.arraycopy(operationInfos, 0, modelMBeanOperationInfos, 0, operationInfos.length);
      }
    return modelMBeanOperationInfos;
    }

  //-------------------------------------
  /**
   * createNotificationInfo
   * 
   * @param pElement
   * @return 
   */
  @Override
  MBeanNotificationInfo
  createNotificationInfo(Element pElement) {
    ModelMBeanNotificationInfo
      notificationInfo = null;
    String
      name = pElement.getAttribute("name"),
      description = pElement.getAttribute("description");
    // The list of notification types is read by the base class from the same element.
    String[]
      notifTypes = createMBeanNotificationTypes(pElement);
    Descriptor
      descriptor = createDescriptor(pElement);
    // The JMX constructor takes the type list first, then the name, which is the notification
    // class name, and then the description.
    notificationInfo = new ModelMBeanNotificationInfo(notifTypes, name, description, descriptor);
    return notificationInfo;
    }

  //-------------------------------------
  /**
   * createMBeanNotificationInfos
   * 
   * @param pDocument
   * @return 
   */
  @Override
  MBeanNotificationInfo[]
  createMBeanNotificationInfos(Document pDocument)
    {
    ModelMBeanNotificationInfo[] 
      modelMBeanNotificationInfos = null;
    MBeanNotificationInfo[] 
      notificationInfos = super.createMBeanNotificationInfos(pDocument);
    if (notificationInfos != null)
      {
      modelMBeanNotificationInfos = new ModelMBeanNotificationInfo[notificationInfos.length];
      // Retyping copy; it fails with ArrayStoreException for any element that is not a
      // ModelMBeanNotificationInfo.
      System.arraycopy(notificationInfos, 0, modelMBeanNotificationInfos, 0, notificationInfos.length);
      }
    return modelMBeanNotificationInfos;
    }

  //-------------------------------------
  /**
   * addDescriptorFields
   * 
   * @param pElement
   * @param pDescriptor
   */
  void
  addDescriptorFields(Element pElement,
                      Descriptor pDescriptor)
    {
    // getElementsByTagName searches all descendants in document order, not only direct children,
    // so field elements at any depth under this fields element are collected.
    NodeList
      childNodes = pElement.getElementsByTagName("field");
    if (childNodes != null &&
        childNodes.getLength() > 0)
      {
      for (int i = 0; i < childNodes.getLength(); i++)
        {
        Node
          item = childNodes.item(i);
        if (item != null &&
            item.getNodeType() == Node.ELEMENT_NODE &&
            "field".equals(item.getNodeName()))
          {
          // found field
          String
            fieldName = null,
            fieldValue = null;
          NamedNodeMap
            namedNodeMap = item.getAttributes();
          if (namedNodeMap != null)
            {
            Node
              node = null;
            node = namedNodeMap.getNamedItem("name");
            if (node != null)
              // got field name
              fieldName = node.getNodeValue();
            }
          Node
            firstChild = item.getFirstChild();
          // Only the first child is read: an empty field, a value that starts with a comment, or a
          // value given as a CDATA section (not a TEXT_NODE) yields no value, and a value split
          // over several nodes keeps only its first piece; the text is not trimmed.
          if (firstChild != null &&
              firstChild.getNodeType() == Node.TEXT_NODE)
            fieldValue = ((Text)firstChild).getData();
          // Fields lacking either a name attribute or text are dropped without notice; a repeated
          // name replaces the earlier value, because setField overwrites an existing field.
          if (fieldName != null &&
              fieldValue != null)
            // got field
            pDescriptor.setField(fieldName, fieldValue);
          }
        }
      }
    }

  //-------------------------------------
  /**
   * createDescriptor
   * 
   * @param pElement
   * @return 
   */
  Descriptor
  createDescriptor(Element pElement)
    {
    Descriptor
      descriptor = null;
    // The descendant search means fields elements nested anywhere below pElement, including inside
    // its child elements, all feed the same descriptor.
    NodeList
      childNodes = pElement.getElementsByTagName("fields");
    // With no fields element the method returns null, and callers pass that null on to the JMX
    // constructors.
    if (childNodes != null &&
        childNodes.getLength() > 0)
      {
      // found fields
      descriptor = new DescriptorSupport();
      for (int i = 0; i < childNodes.getLength(); i++)
        {
        Node
          item = childNodes.item(i);
        if (item != null &&
            item.getNodeType() == Node.ELEMENT_NODE &&
            "fields".equals(item.getNodeName()))
          // found fields
          addDescriptorFields((Element) item, descriptor);
        }
      }
    return descriptor;
    }


  //-------------------------------------
  /**
   * createMBeanDescriptor
   * 
   * @param pDocument
   * @return 
   */
  Descriptor
  createMBeanDescriptor(Document pDocument)
    {
    Descriptor
      descriptor = null;
    // Searches the whole document, so descriptor elements nested deeper are found too and then
    // rejected by the parent check below.
    NodeList
      childNodes = pDocument.getElementsByTagName("descriptor");
    if (childNodes != null &&
        childNodes.getLength() > 0)
      {
      // found descriptor; only one directly below the document element is used
      for (int i = 0; i < childNodes.getLength(); i++)
        {
        Node
          item = childNodes.item(i);
        // If several descriptor elements sit directly under the root, each one is parsed and the
        // last in document order wins.
        if (item != null &&
            item.getNodeType() == Node.ELEMENT_NODE &&
            "descriptor".equals(item.getNodeName()) &&
            item.getParentNode() == pDocument.getDocumentElement())
          descriptor = createDescriptor((Element) item);
        }
      }
    return descriptor;
    }

  //-------------------------------------
  /**
   * createMBeanInfo
   * 
   * @param pDocument
   * @return 
   */
  @Override
  MBeanInfo
  createMBeanInfo(Document pDocument)
    {
    ModelMBeanInfoSupport
      mbeanInfo = null;
    String
      className = createMBeanClassName(pDocument),
      description = createMBeanDescription(pDocument);
    // These casts depend on the overridden array builders returning model-typed arrays; a plain
    // MBeanAttributeInfo[] would throw ClassCastException here.
    ModelMBeanAttributeInfo[]
      attributeInfos = (ModelMBeanAttributeInfo[]) createMBeanAttributeInfos(pDocument);
    ModelMBeanConstructorInfo[]
      ctorInfos = (ModelMBeanConstructorInfo[]) createMBeanConstructorInfos(pDocument);
    ModelMBeanOperationInfo[]
      operationInfos = (ModelMBeanOperationInfo[]) createMBeanOperationInfos(pDocument);
    ModelMBeanNotificationInfo[]
      notificationInfos = (ModelMBeanNotificationInfo[]) createMBeanNotificationInfos(pDocument);
    Descriptor
      descriptor = createMBeanDescriptor(pDocument);
    // A null MBean descriptor here makes ModelMBeanInfoSupport build its own default descriptor.
    mbeanInfo = new ModelMBeanInfoSupport
          (className, 
           description, 
           attributeInfos,
           ctorInfos, 
           operationInfos, 
           notificationInfos, 
           descriptor);
    return mbeanInfo;
    }

  //-------------------------------------
  public static void
  main(String[] pArgs) {
    try {
      // Unlike MBeanInfoParser.parse, this test path uses a non-validating parser with no entity
      // resolver, and it always builds model info whatever the root type attribute says.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      ModelMBeanInfoFactory factory = new ModelMBeanInfoFactory();
      MBeanInfo mbeanInfo = factory.createMBeanInfo(db.parse(new File(pArgs[0])));
      System.out.println("mbeanInfo = " + mbeanInfo);
      System.out.println("mbeanInfo.className = " + mbeanInfo.getClassName());
      System.out.println("mbeanInfo.description = " + mbeanInfo.getDescription());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
