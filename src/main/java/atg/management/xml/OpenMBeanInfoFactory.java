/*
 * Builds Open MBean metadata from an XML description by overriding the element-level hooks of
 * MBeanInfoFactory. Attributes, parameters, constructors and operations come out as their open
 * Support classes, and createOpenType maps each type name to an open SimpleType. createMBeanInfo
 * collects the arrays returned by the parent's collection methods and copies them into the open
 * array types OpenMBeanInfoSupport needs. It wraps them with the class name, description and
 * notifications. The copies require every element to be an open info object; any other kind makes
 * System.arraycopy throw ArrayStoreException.
 */
package atg.management.xml;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfo;
import javax.management.openmbean.OpenMBeanConstructorInfoSupport;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfo;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.OpenMBeanParameterInfoSupport;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The OpenMBeanInfoFactory is used to create an OpenMBeanInfo from an
 * XML document that specifies the information for an MBeanInfo object.
 * The type names of attributes, parameters and operation results must
 * name open simple types (java.lang.String, java.lang.Integer, int, ...).
 */
public class OpenMBeanInfoFactory
extends MBeanInfoFactory
{
  /** the open simple types, by the class names that they describe */
  static final SimpleType[] SIMPLE_TYPES = {
    SimpleType.VOID, SimpleType.BOOLEAN, SimpleType.CHARACTER, SimpleType.BYTE,
    SimpleType.SHORT, SimpleType.INTEGER, SimpleType.LONG, SimpleType.FLOAT,
    SimpleType.DOUBLE, SimpleType.STRING, SimpleType.BIGDECIMAL, SimpleType.BIGINTEGER,
    SimpleType.DATE, SimpleType.OBJECTNAME
  };

  /** primitive type names and the wrapper class names they stand for */
  static final String[][] PRIMITIVE_NAMES = {
    { "void", "java.lang.Void" }, { "boolean", "java.lang.Boolean" },
    { "char", "java.lang.Character" }, { "byte", "java.lang.Byte" },
    { "short", "java.lang.Short" }, { "int", "java.lang.Integer" },
    { "long", "java.lang.Long" }, { "float", "java.lang.Float" },
    { "double", "java.lang.Double" }
  };

  //-------------------------------------
  OpenMBeanInfoFactory()
  {
    super();
  }

  //-------------------------------------
  /**
   * Returns the open type for the given type name.
   * @throws IllegalArgumentException if the name is no open simple type
   */
  OpenType
  createOpenType(String pTypeName)
  {
    // Primitive names are first mapped to their wrapper class names, since SimpleType describes
    // only classes; any other name is looked up as given.
    String className = pTypeName;
    for (int i = 0; i < PRIMITIVE_NAMES.length; i++) {
      if (PRIMITIVE_NAMES[i][0].equals(pTypeName))
        className = PRIMITIVE_NAMES[i][1];
    }
    // Example: "int" becomes java.lang.Integer and returns SimpleType.INTEGER, while
    // "java.util.List" matches no entry and falls through to the exception.
    for (int i = 0; i < SIMPLE_TYPES.length; i++) {
      if (SIMPLE_TYPES[i].getClassName().equals(className))
        return SIMPLE_TYPES[i];
    }
    throw new IllegalArgumentException("Type " + pTypeName + " is not an open type");
  }

  //-------------------------------------
  @Override
  MBeanAttributeInfo
  createAttributeInfo(Element pElement)
  {
    // DOM getAttribute returns an empty string for a missing attribute, so a missing name or
    // description comes out empty. A missing type reaches createOpenType as an empty name and is
    // rejected.
    String
      name = pElement.getAttribute(ATTRIBUTE_NAME),
      description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION),
      type = pElement.getAttribute(ATTRIBUTE_TYPE);
    // Boolean.valueOf is true only for the text "true" in any letter case; a missing or misspelt
    // flag is false.
    boolean
      readable = Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_READABLE)).booleanValue(),
      writable = Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_WRITABLE)).booleanValue(),
      is = Boolean.valueOf(pElement.getAttribute(ATTRIBUTE_IS)).booleanValue();
    return new OpenMBeanAttributeInfoSupport(name, description, createOpenType(type),
                                             readable, writable, is);
  }

  //-------------------------------------
  @Override
  MBeanParameterInfo
  createParameterInfo(Element pParam)
  {
    // Reuses the parent's parsing of name, description and type; a null from it is passed on
    // unchanged.
    MBeanParameterInfo info = super.createParameterInfo(pParam);
    if (info == null)
      return null;
    // The plain type string is replaced by its open type, so an unsupported parameter type throws
    // IllegalArgumentException here.
    return new OpenMBeanParameterInfoSupport(info.getName(), info.getDescription(),
                                             createOpenType(info.getType()));
  }

  //-------------------------------------
  @Override
  MBeanConstructorInfo
  createConstructorInfo(Element pElement)
  {
    // Unlike operations, no parent info is built here: only name and description are read, and the
    // parameters are rebuilt from the element.
    String
      name = pElement.getAttribute(ATTRIBUTE_NAME),
      description = pElement.getAttribute(ATTRIBUTE_DESCRIPTION);
    // The parameter infos must be open ones, otherwise the copy in toOpenParameters throws
    // ArrayStoreException.
    return new OpenMBeanConstructorInfoSupport(name, description,
                                               toOpenParameters(createMBeanParameterInfos(pElement)));
  }

  //-------------------------------------
  @Override
  MBeanOperationInfo
  createOperationInfo(Element pElement)
  {
    // The parent's info supplies only name, description, return type and impact; its parameters
    // are dropped and rebuilt from the element as open ones.
    MBeanOperationInfo info = super.createOperationInfo(pElement);
    return new OpenMBeanOperationInfoSupport(info.getName(), info.getDescription(),
                                             toOpenParameters(createMBeanParameterInfos(pElement)),
                                             createOpenType(info.getReturnType()),
                                             info.getImpact());
  }

  //-------------------------------------
  OpenMBeanParameterInfo[]
  toOpenParameters(MBeanParameterInfo[] pParams)
  {
    // A null array stays null rather than becoming empty.
    if (pParams == null)
      return null;
    OpenMBeanParameterInfo[] params = new OpenMBeanParameterInfo[pParams.length];
    // Copies into the open array type element by element; each element must implement
    // OpenMBeanParameterInfo.
    System.arraycopy(pParams, 0, params, 0, pParams.length);
    return params;
  }

  //-------------------------------------
  @Override
  MBeanInfo
  createMBeanInfo(Document pDocument)
  {
    // Each of the three arrays may be null and is then passed on as null.
    MBeanAttributeInfo[] attributes = createMBeanAttributeInfos(pDocument);
    MBeanConstructorInfo[] ctors = createMBeanConstructorInfos(pDocument);
    MBeanOperationInfo[] operations = createMBeanOperationInfos(pDocument);
    OpenMBeanAttributeInfoSupport[] openAttributes = null;
    if (attributes != null) {
      openAttributes = new OpenMBeanAttributeInfoSupport[attributes.length];
      // Each attribute info must be an OpenMBeanAttributeInfoSupport, or this copy throws
      // ArrayStoreException; the constructor and operation copies below have the same rule.
      System.arraycopy(attributes, 0, openAttributes, 0, attributes.length);
    }
    OpenMBeanConstructorInfoSupport[] openCtors = null;
    if (ctors != null) {
      openCtors = new OpenMBeanConstructorInfoSupport[ctors.length];
      System.arraycopy(ctors, 0, openCtors, 0, ctors.length);
    }
    OpenMBeanOperationInfoSupport[] openOperations = null;
    if (operations != null) {
      openOperations = new OpenMBeanOperationInfoSupport[operations.length];
      System.arraycopy(operations, 0, openOperations, 0, operations.length);
    }
    // Notifications have no open counterpart and are passed through as built.
    MBeanNotificationInfo[] notifications = createMBeanNotificationInfos(pDocument);
    return new OpenMBeanInfoSupport(createMBeanClassName(pDocument),
                                    createMBeanDescription(pDocument),
                                    openAttributes, openCtors, openOperations, notifications);
  }
}
