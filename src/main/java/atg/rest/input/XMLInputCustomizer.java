/*
 * Turns XML request bodies into Java values for the REST input layer. parseString reads the text
 * into a dom4j Document, and convertToMap makes each child of the root a map entry: children with
 * text stay strings, and children holding only elements are moved into a fresh document and built
 * into objects by instantiateObjectParameter. That method creates an instance from a class-type or
 * class child and fills its properties, recursing for nested objects. Collection, array and map
 * values go through processXMLMultiValue, which calls produceMultivalueComponentObject for each
 * member; the two recurse into each other for nested containers. Descriptor elements carry
 * concrete types down that recursion.
 */
package atg.rest.input;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.util.BeanUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Text;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XMLInputCustomizer
  extends RestInputCustomizerImpl
{
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/input/XMLInputCustomizer.java#2 $$Change: 791340 $";
  
  
  /**
   * Registers this customizer for the "xml" format and for both common XML MIME types, so requests
   * with either content type reach this parser.
   */
  public XMLInputCustomizer()
  {
    setFormat("xml");
    setAcceptableMimeTypes(new String[] { "application/xml", "text/xml" });
  }

  
  /**
   * Document is the type parseString returns and the only input type that convertToMap accepts.
   */
  public Class<?> getContainerClass()
  {
    return Document.class;
  }
  
  
  /**
   * Any parse failure, including malformed XML, becomes a RestException with status 500.
   */
  public Object parseString(String pData, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException
  {
    try
    {
      return parseXML(pData);
    } catch (DocumentException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }
  
  /**
   * Parses the given text without resolving external entities or loading external DTDs.
   */
  private Document parseXML(String pData)
    throws DocumentException
  {
    // A new reader is built on every call, so no parser state is shared between requests.
    SAXReader reader = new SAXReader();
    try
    {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException e) {
      // Wraps a rejected feature setting as a DocumentException so callers only have to handle the
      // one parse failure type.
      throw new DocumentException(e.getMessage(), e);
    }
    return reader.read(new StringReader(pData));
  }
  
  
  /**
   * Only the root's direct children become keys. For
   * <r><name>Bob</name><addr><street>x</street></addr></r> the result maps name to "Bob", and maps
   * addr to the object built from a document whose root holds street.
   */
  public Map<String, Object> convertToMap(Object pObject, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException
  {
    // Rejects anything other than a Document with status 500, because a wrong type here means the
    // caller made the mistake, not the client.
    if (!(pObject instanceof Document)) {
      throw new RestException(Messages.getString("XMLInputCustomizer.BadInputType", new Object[] { pObject.getClass().getName() }), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    Document xml = (Document)pObject;
    

    Map<String, Object> map = new HashMap();
    Iterator iter = xml.getRootElement().elements().iterator();
    while (iter.hasNext())
    {
      Element element = (Element)iter.next();
      String name = element.getName();
      String strVal = element.getText();
      // dom4j getText returns only the element's own text, so an element holding just child
      // elements yields whitespace and takes the object branch.
      if (!StringUtils.isBlank(strVal))
      {
        map.put(name, strVal);

      }
      else
      {
        Document innerDoc = DocumentHelper.createDocument();
        Element innerRoot = DocumentHelper.createElement("innerRoot");
        innerDoc.add(innerRoot);
        
        Iterator subIter = element.elements().iterator();
        while (subIter.hasNext())
        {
          Element subElement = (Element)subIter.next();
          // A dom4j node can have only one parent, so each child is detached before it is
          // re-added. This also removes it from the caller's document.
          innerRoot.add(subElement.detach());
        }
        
        map.put(name, instantiateObjectParameter(innerDoc, pRequest, pResponse));
      }
    }
    return map;
  }
  
  

  /**
   * Accepts either a Document, whose root element is used, or a bare Element, which is how nested
   * properties and collection members recurse into it. Failures on a single property are logged at
   * debug level and skipped, so the object comes back partly filled rather than rejected.
   */
  public Object instantiateObjectParameter(Object pDocument, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException
  {
    Object retval = null;
    if (((pDocument instanceof Document)) || ((pDocument instanceof Element)))
    {
      Element root = null;
      if ((pDocument instanceof Document))
      {
        Document document = (Document)pDocument;
        root = document.getRootElement();
      }
      else if ((pDocument instanceof Element))
      {
        root = (Element)pDocument;
      }
      String className = null;
      String classString = "class ";
      // atg-rest-class-type takes precedence over class when both are present.
      Element classTypeElement = root.element("atg-rest-class-type");
      if (classTypeElement != null)
      {
        className = classTypeElement.getText();
      }
      else
      {
        Element classElement = root.element("class");
        if (classElement != null)
        {
          className = classElement.getText();
          if (StringUtils.isBlank(className)) {
            throw new RestException(Messages.getString("JSONInputCustomizer.NoClassSpecified", new Object[] { root.asXML() }), pResponse, HttpServletResponse.SC_BAD_REQUEST);
          }
          // Strips the Class.toString form, so "class com.x.Foo" becomes "com.x.Foo".
          if (className.startsWith(classString))
          {
            className = className.substring(classString.length());
          }
        }
      }
      Object objectParam = javaInstanceForClass(className, pResponse);
      
      Element classDescriptor = root.element("atg-rest-class-descriptor");
      
      // The reserved children class, atg-rest-class-type and atg-rest-class-descriptor configure
      // the instance and are never treated as property names.
      Iterator iter = root.elementIterator();
      while (iter.hasNext())
      {
        Element element = (Element)iter.next();
        String name = element.getName();
        if ((!name.equals("class")) && (!name.equals("atg-rest-class-type")) && (!name.equals("atg-rest-class-descriptor")))
        {


          try
          {
            Object objValue = null;
            
            String value = element.getText();
            
            // A List, Set or Map instance has no bean properties to set, so the whole instance is
            // replaced by the value built from the root's atg-rest-values child.
            if ((List.class.isAssignableFrom(objectParam.getClass())) || 
              (Set.class.isAssignableFrom(objectParam.getClass())) || 
              (Map.class.isAssignableFrom(objectParam.getClass())))
            {

              if (classDescriptor != null) {
                classDescriptor = classDescriptor.element("atg-rest-values");
              }
              Object obj = processXMLMultiValue(root.element("atg-rest-values"), classDescriptor, objectParam.getClass(), "atg-rest-values", pRequest, pResponse);
              


              objectParam = obj;
            }
            else {
              // For a bean, each child names a property, and the property's declared type picks
              // the conversion below.
              DynamicPropertyDescriptor dpd = DynamicBeans.getPropertyDescriptor(objectParam, name);
              Class propType = dpd.getPropertyType();
              


              // A Class-typed property accepts the "class " prefixed form and is stripped to the
              // bare name before conversion.
              if ((propType == Class.class) && (value.startsWith(classString)))
              {
                value = value.substring(classString.length());
                objValue = value;
                DynamicBeans.setPropertyValueFromString(objectParam, name, value);
              }
              else if (propType == Time.class)
              {
                // Time.valueOf expects hh:mm:ss and throws on other formats. That exception lands
                // in the catch below, so the property is left unset.
                DynamicBeans.setPropertyValue(objectParam, name, Time.valueOf(value));
                // The continue skips the debug log, because objValue was never assigned for this
                // case.
                continue;
              }
              else if (propType == Date.class)
              {
                // Date.valueOf expects yyyy-mm-dd; any other text fails the same way as the Time
                // case.
                DynamicBeans.setPropertyValue(objectParam, name, Date.valueOf(value));
                continue;
              }
              else if ((dpd.isMultiValued()) || (Collection.class.isAssignableFrom(propType)) || (List.class.isAssignableFrom(propType)) || (Set.class.isAssignableFrom(propType)) || (Map.class.isAssignableFrom(propType)))
              {


                Element multiValueDescriptor = null;
                if (classDescriptor != null)
                  multiValueDescriptor = classDescriptor.element(name);
                objValue = processXMLMultiValue(element, multiValueDescriptor, propType, name, pRequest, pResponse);
                DynamicBeans.setPropertyValue(objectParam, name, objValue);


              }
              else if ((element.element("atg-rest-class-type") == null) && (element.element("class") == null))
              {
                objValue = value;
                DynamicBeans.setPropertyValueFromString(objectParam, name, value);
              }
              else
              {
                objValue = instantiateObjectParameter(element, pRequest, pResponse);
                DynamicBeans.setPropertyValue(objectParam, name, objValue);
              }
              
              if (isLoggingDebug()) {
                logDebug("Setting property " + name + " to value " + objValue);
              }
            }
          }
          catch (Exception e)
          {
            if (isLoggingDebug()) {
              logDebug("Failed to set property " + name, e);
            }
          }
        }
      }
      retval = objectParam;
    }
    else
    {
      throw new RestException(Messages.getString("XMLInputCustomizer.ExpectedDocumentObject", new Object[] { pDocument.getClass().getName() }), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    
    return retval;
  }
  
  /**
   * Builds a collection, array or map from pObj. A container-class child of the descriptor
   * overrides pPropType, and pPropType may be null only when the descriptor supplies that class.
   * Otherwise the request fails with status 500.
   */
  protected Object processXMLMultiValue(Element pObj, Element pMultiValueDescriptor, Class<?> pPropType, String pPropName, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws Exception
  {
    Object javaValue = null;
    Class<?> propType = null;
    if (pMultiValueDescriptor != null)
    {
      Element typeElem = pMultiValueDescriptor.element("container-class");
      if (typeElem != null) {
        String propTypeString = typeElem.getText();
        if (propTypeString != null) {
          propType = Class.forName(propTypeString);
        }
      }
    }
    if (propType == null)
      propType = pPropType;
    if (propType == null) {
      throw new RestException(Messages.getString("JSONInputCustomizer.NoMultiPropType", new Object[] { pPropName }), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    javaValue = null;
    
    // Interfaces cannot be instantiated, so each is mapped to a default class. Set is tested
    // before Collection because every Set is a Collection, so a Set property gets a HashSet and
    // not an ArrayList.
    if (propType.isInterface())
    {
      if (List.class.isAssignableFrom(propType)) {
        propType = ArrayList.class;
      }
      else if (Set.class.isAssignableFrom(propType)) {
        propType = HashSet.class;
      }
      else if (Collection.class.isAssignableFrom(propType)) {
        propType = ArrayList.class;
      }
      else if (Map.class.isAssignableFrom(propType)) {
        propType = HashMap.class;
      }
    }
    
    // Non-blank text on the container element means the whole value is written inline, and
    // BeanUtils converts it without looking at any child elements.
    if (!StringUtils.isBlank(pObj.getText()))
    {
      javaValue = BeanUtils.convertDataToType(propType, pObj.getText(), pRequest, pResponse);
    } else { Object result;
      if ((Collection.class.isAssignableFrom(propType)) || (propType.isArray()))
      {
        List jarray = pObj.elements();
        Element currentValue = null;
        if (Collection.class.isAssignableFrom(propType))
        {

          // Each child element becomes one member. Null results are dropped, so the collection can
          // end up shorter than the number of children.
          Collection oCol = (Collection)javaInstanceForClass(propType.toString(), pResponse);
          for (int i = 0; i < jarray.size(); i++) {
            currentValue = (Element)jarray.get(i);
            result = produceMultivalueComponentObject(currentValue, pMultiValueDescriptor, pRequest, pResponse);
            if (result != null) {
              oCol.add(result);
            }
          }
          javaValue = oCol;
        }
        else if (propType.isArray())
        {
          // Primitive arrays bypass per-member recursion and parse each child's text directly. For
          // int[], getComponentType().toString() is "int", which picks the Integer.parseInt
          // branch.
          if (propType.getComponentType().isPrimitive())
          {
            if (propType.getComponentType().toString().equals("boolean"))
            {
              boolean[] oArray = new boolean[jarray.size()];
              for (int i = 0; i < jarray.size(); i++)
              {
                oArray[i] = Boolean.parseBoolean(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("byte"))
            {
              byte[] oArray = new byte[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Byte.parseByte(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("char"))
            {
              char[] oArray = new char[jarray.size()];
              for (int i = 0; i < jarray.size(); i++)
              {
                String charString = ((Element)jarray.get(i)).getText();
                if (charString != null) {
                  // Only the first character of each child's text is kept, so the text "xyz"
                  // stores 'x'.
                  oArray[i] = charString.charAt(0);
                }
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("short"))
            {
              short[] oArray = new short[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Short.parseShort(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("int"))
            {
              int[] oArray = new int[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Integer.parseInt(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("long"))
            {
              long[] oArray = new long[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Long.parseLong(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("float"))
            {
              float[] oArray = new float[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Float.parseFloat(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
            else if (propType.getComponentType().toString().equals("double"))
            {
              double[] oArray = new double[jarray.size()];
              for (int i = 0; i < jarray.size(); i++) {
                oArray[i] = Double.parseDouble(((Element)jarray.get(i)).getText());
              }
              javaValue = oArray;
            }
          }
          else
          {
            // Array.newInstance gives an array of the real component type, so the result can be
            // assigned to a typed array property. A null member leaves its slot null, so the array
            // always has one slot per child.
            Object[] oArray = (Object[])Array.newInstance(propType.getComponentType(), jarray.size());
            for (int i = 0; i < jarray.size(); i++) {
              currentValue = (Element)jarray.get(i);
              result = produceMultivalueComponentObject(currentValue, pMultiValueDescriptor, pRequest, pResponse);
              if (result != null) {
                oArray[i] = result;
              }
            }
            javaValue = oArray;
          }
        }
      }
      else
      {
        // Any type that is neither a collection nor an array is treated as a map. Each child is a
        // pair whose key and value elements are named by getMapKeyElementString and
        // getMapValueElementString.
        List jobj = pObj.elements();
        Map oMap = (Map)javaInstanceForClass(propType.toString(), pResponse);
        
        Iterator iter = jobj.iterator();
        while (iter.hasNext())
        {
          Element pair = (Element)iter.next();
          
          Element keyElem = pair.element(getMapKeyElementString());
          Element valueElem = pair.element(getMapValueElementString());
          // Keys are always kept as their raw text; only the values are converted.
          String keyString = keyElem.getText();
          result = produceMultivalueComponentObject(valueElem, pMultiValueDescriptor, pRequest, pResponse);
          if (result != null) {
            oMap.put(keyString, result);
          }
        }
        javaValue = oMap;
      }
    }
    
    return javaValue;
  }
  
  /**
   * Converts one member of a container. The descriptor's element-class child decides whether the
   * member is itself a container, which recurses into processXMLMultiValue, or a scalar or object,
   * which is handled here.
   */
  protected Object produceMultivalueComponentObject(Element pCurrentValue, Element pMultiValueDescriptor, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws Exception
  {
    Element currentValue = pCurrentValue;
    Object result = null;
    Element compTypeDescriptor = null;
    Class<?> compPropType = null;
    String compPropTypeString = null;
    Element compPropTypeObj = null;
    if (pMultiValueDescriptor != null) {
      compPropTypeObj = pMultiValueDescriptor.element("element-class");
    }
    if (compPropTypeObj != null)
    {

      // A plain element-class such as java.lang.String names the class directly. Because
      // processXMLMultiValue looks for container-class, a synthetic
      // <element-class><container-class>java.lang.String</container-class></element-class> is
      // built so that a nested call can find the type.
      if (compPropTypeObj.element("container-class") == null)
      {

        compPropTypeString = compPropTypeObj.getText();
        compPropType = Class.forName(compPropTypeString);
        compTypeDescriptor = DocumentHelper.createElement("element-class");
        Text compTypeText = DocumentHelper.createText(compPropTypeString);
        Element compTypeElem = DocumentHelper.createElement("container-class");
        compTypeElem.add(compTypeText);
        compTypeDescriptor.add(compTypeElem);
      }
      else if (compPropTypeObj.element("container-class") != null)
      {
        // An element-class that already holds container-class is used as the descriptor as it
        // stands. Its own element-class child then describes the next level down, as in a list of
        // lists.
        compTypeDescriptor = compPropTypeObj;
        Element compPropTypeElem = compTypeDescriptor.element("container-class");
        compPropTypeString = compPropTypeElem.getText();
        if (compPropTypeString != null) {
          compPropType = Class.forName(compPropTypeString);
        }
      }
    }
    if ((compPropType != null) && ((Collection.class.isAssignableFrom(compPropType)) || (compPropType.isArray())))
    {
      // The property type is passed as null because the descriptor already carries container-class
      // for the nested container.
      result = processXMLMultiValue(currentValue, compTypeDescriptor, null, null, pRequest, pResponse);
    } else {
      if ((compPropType != null) && (Map.class.isAssignableFrom(compPropType)))
      {
        result = processXMLMultiValue(currentValue, compTypeDescriptor, null, null, pRequest, pResponse);

      }
      else if ((currentValue.element("atg-rest-class-type") == null) && (currentValue.element("class") == null))
      {
        result = currentValue.getText();
      }
      else
      {
        result = instantiateObjectParameter(currentValue, pRequest, pResponse);
      }
    }return result;
  }
  
  /**
   * Splits only where the character directly follows a '>', and keeps the '>' on the left piece.
   * With pData "<a/>,<b/>" and pChar ',', ">," is found at index 3, giving "<a/>" and then "<b/>"
   * from index 5. Text with no match comes back as a single element.
   */
  public String[] splitMultipleStringsAtCharacter(String pData, char pChar)
  {
    List<String> strings = new ArrayList();
    
    int curr = 0;
    int index = 0;
    
    for (;;)
    {
      index = pData.indexOf(">" + pChar, curr);
      if (index == -1)
        break;
      strings.add(pData.substring(curr, index + 1));
      curr = index + 2;
    }
    
    strings.add(pData.substring(curr, pData.length()));
    
    return strings.toArray(new String[strings.size()]);
  }
  

  /**
   * Only the first piece is checked. If it does not parse as XML, the text after its first '=' is
   * tried, so "name=<a/>" is accepted because "<a/>" parses. A failure on that second attempt
   * falls through to return false.
   */
  public boolean isValidTypeString(String pData)
  {
    String[] strings = splitMultipleStringsAtCharacter(pData, ',');
    if ((strings != null) && (strings.length != 0))
    {
      try
      {

        parseXML(strings[0]);
        return true;
      }
      catch (DocumentException e)
      {
        try
        {

          int eindex = strings[0].indexOf('=');
          if (eindex > -1)
          {
            parseXML(strings[0].substring(eindex + 1));
            return true;
          }
          return false;
        }
        catch (DocumentException ee) {}
      }
    }
    return false;
  }
}
