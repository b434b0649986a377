package atg.rest.output;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.RestFormExceptions;
import atg.rest.util.BeanURI;
import atg.rest.util.BeanUtils;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * This class is used by the CRUD engine to construct an XML output object based on the
 * retrieved bean object and then create and output stream with this XML document.
 *
 */
public class XMLOutputCustomizer extends RestOutputCustomizerImpl {
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/output/XMLOutputCustomizer.java#2 $$Change: 791340 $";
  
  /**
   * This field is static, yet every constructor rebuilds it from that instance's settings. The writer
   * does not use it: sendToOutputStream builds a format from the current settings on each call. It is built only in the
   * constructor. Later changes to the indent size, encoding, omitEncoding, suppressDeclaration or
   * XHTML values do not reach it.
   */
  private static OutputFormat sDefaultOutputFormat = null;

  /**
   * Property to indicate whether encoding should be omitted from the output.
   */
  private boolean mOmitEncoding = true;

  /**
   * Accessor for property omitEncoding.
   *
   * @return the omitEncoding value
   */
  public boolean isOmitEncoding() {
    return mOmitEncoding;
  }

  /**
   * Setter for property omitEncoding.
   *
   * @param pOmitEncoding the omitEncoding value to set
   */
  public void setOmitEncoding(boolean pOmitEncoding) {
    mOmitEncoding = pOmitEncoding;
  }

  /**
   * Property to indicate whether declaration should be suppressed from the output.
   */
  private boolean mSuppressDeclaration = true;

  /**
   * Accessor for property suppressDeclaration.
   *
   * @return the suppressDeclaration value
   */
  public boolean isSuppressDeclaration() {
    return mSuppressDeclaration;
  }

  /**
   * Setter for property suppressDeclaration.
   *
   * @param pSuppressDeclaration the suppressDeclaration value to set
   */
  public void setSuppressDeclaration(boolean pSuppressDeclaration) {
    mSuppressDeclaration = pSuppressDeclaration;
  }

  /**
   * Property to indicate whether output should be XHTML.
   */
  private boolean mXHTML = true;

  /**
   * Accessor for property xHTML.
   *
   * @return the xHTML value
   */
  public boolean isXHTML() {
    return mXHTML;
  }

  /**
   * Setter for property xHTML.
   *
   * @param pXhtml the xHTML value to set
   */
  public void setXHTML(boolean pXhtml) {
    mXHTML = pXhtml;
  }

  //-------------------------------------
  /**
   * Constructs a new XMLOutputCustomizer.
   */
  public XMLOutputCustomizer() {
    super();
    setFormat("xml");
    // The format is built after super() and setFormat, from the indent size and encoding values
    // this instance holds at construction time.
    sDefaultOutputFormat = createDefaultOutputFormat();
  }

  /**
   * Creates the output format used when writing documents, built from the
   * indent size, encoding and the declaration, encoding and XHTML settings.
   *
   * @return the output format
   */
  protected OutputFormat createDefaultOutputFormat() {
    OutputFormat outputFormat = null;
    StringBuffer buf = new StringBuffer();
    // The indent is indentSize spaces. A size of 2 gives two spaces, and 0 or less gives an empty
    // indent.
    for(int i=0; i<getIndentSize(); i++) {
      buf.append(' ');
    }
    // A blank encoding falls back to UTF-8 for the writer format only. sendToOutputStream still
    // passes getEncoding() to the response as is.
    if (StringUtils.isBlank(getEncoding())) {
      outputFormat = new OutputFormat(buf.toString(), true, "UTF-8");
    }
    else {
      outputFormat = new OutputFormat(buf.toString(), true, getEncoding());
    }
    outputFormat.setSuppressDeclaration(isSuppressDeclaration());
    outputFormat.setOmitEncoding(isOmitEncoding());
    outputFormat.setXHTML(isXHTML());

    return outputFormat;
  }
  
  //-------------------------------------
  // Methods.
  //-------------------------------------

  /**
   * Writes the XML output Document which was constructed in other methods
   * to the response writer. If the "atg-rest-user-input" control parameter
   * is set, the existing content of the root element is moved into an
   * "atg-rest-response" element and the user input is added beside it.
   *
   *  @param pOutputObject a Document representing the output "object".
   *  @param pResponse the response to write to.
   */
  public void sendToOutputStream(Object pOutputObject, DynamoHttpServletResponse pResponse)
                                                                     throws RestException, IOException {
    if (pOutputObject instanceof Document) {
      // The encoding is set before getWriter is called, because a servlet response ignores a
      // character encoding set after the writer has been obtained.
      pResponse.setCharacterEncoding(getEncoding());
      XMLWriter writer = new XMLWriter(pResponse.getWriter(), createDefaultOutputFormat());
      Document doc = (Document)pOutputObject;
      
      // With a user input of "abc", <R><a/><b/></R> is written as
      // <R><atg-rest-response><a/><b/></atg-rest-response><atg-rest-user-input>abc</atg-rest-user-input></R>.
      // Without the parameter, or with no root element, the document is written unchanged.
      String userInput = getStringControlParam("atg-rest-user-input");
      if(userInput != null) {
        //Add the atg-rest-user-input
        Element rootElem = doc.getRootElement();
        if(rootElem != null) {
          // content() is a live view of the root's children, and clearContent would empty it. The
          // nodes are therefore copied into a separate list first, or there would be nothing left
          // to move.
          List docChildren = rootElem.content();
          List<Node> orphans = null;
          if(docChildren != null) {
            orphans = new ArrayList<Node>(docChildren.size());
            for(Iterator docChildIter=docChildren.iterator(); docChildIter.hasNext(); ) {
              Object docChild = docChildIter.next();
              if(docChild instanceof Node) {
                Node docChildElem = (Node)docChild;
                orphans.add(docChildElem);
              }
            }
          }
          // The root is cleared before the nodes are re-added, because dom4j refuses to add a node
          // that still has a parent.
          rootElem.clearContent();
          
          Element responseElem = rootElem.addElement("atg-rest-response");
          if(orphans != null) {
            for(Node orphan: orphans) {
              responseElem.add(orphan);
            }
          }
          
          Element userInputElem = rootElem.addElement("atg-rest-user-input");
          // The user input is added as text, so XMLWriter escapes any markup in it instead of
          // writing it as elements.
          userInputElem.addText(userInput);
        }
      }
      
      //Serialize the Document
      writer.write(doc);
      // flush pushes buffered output to the response writer. The writer is not closed, so the
      // response stays open for the caller.
      writer.flush();
    }
    else {
      // Only a dom4j Document is accepted. A null pOutputObject fails here with a
      // NullPointerException before the message is built.
      throw new IOException(Messages.getString("XMLOutputCustomizer.UnexpectedDocumentObjectType", new Object[]{pOutputObject.getClass().getName()}));
    }
  }
  
  /**
   * 
   * Creates a Document object with an xml processing instruction and the root element.
   *
   * @return The created Document object.
   */
  @Override
  public Object createOutputContainer() {

    Document document = DocumentHelper.createDocument();
    // This processing instruction is an ordinary node of the document, so XMLWriter writes it even
    // while suppressDeclaration stops the writer from adding its own declaration.
    document.addProcessingInstruction("xml", "version=\"1.0\" encoding=\"UTF-8\"");
    document.addElement(getRootElementString());
    return document;
  }
  
  @Override
  public Object createBeanOutput(ParsedURI pParsedURI, Object pResContainer,
                                    int pNestingDepth, DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse) throws RestException, IOException {

    Document doc = (Document)createOutputContainer();
    // The bean is rendered straight into the root element, with no wrapper element named after the
    // resource.
    createOutputObject(pParsedURI, pResContainer, doc.getRootElement(), pNestingDepth, pRequest, pResponse);
    return doc;
  }

  @Override
  public Object createBeanValueOutput(ParsedURI pParsedURI, String pResourceName, 
                               Object pValue, int pNestingDepth, 
                               DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse) throws RestException, IOException {

    Document doc = (Document)createOutputContainer();
    // A null resource container skips the component registration and the REST-path references tied
    // to a repository item or component. A blank pResourceName writes the value directly into the
    // root element.
    addValueToOutputObject(pResourceName, pValue, pParsedURI, null, doc.getRootElement(), pNestingDepth, pRequest, pResponse);

    return doc;
  }

  
  @Override
  public void addValueToOutputObject(final String pPropertyName, Object pValue, final ParsedURI pParsedURI, final Object pResourceContainer, final Object pOutputObject, final int pNestingDepth, final DynamoHttpServletRequest pRequest, final DynamoHttpServletResponse pResponse) throws RestException, IOException {
    String propertyName = pPropertyName;
    // Integer names such as "0" or "12" cannot start an XML element name, so the configured
    // collection element name is used instead. pPropertyName itself is kept for the registration
    // further down.
    if(BeanUtils.isIntegerString(propertyName)) {
      propertyName = getCollectionElementString();
    }
    
    if((pParsedURI != null) && (pParsedURI instanceof BeanURI)) {
      if(pResourceContainer != null && pResourceContainer instanceof GenericService) {
        loadNucleusComponentIntoMap(((GenericService)pResourceContainer).getAbsoluteName(), pResourceContainer, (BeanURI)pParsedURI);
      }
      else if(((BeanURI)pParsedURI).getRootContainer() != null && ((BeanURI)pParsedURI).getRootContainer() == pResourceContainer) {
        BeanURI beanURI = (BeanURI)pParsedURI;
        loadNucleusComponentIntoMap(pParsedURI.getResourceContainer(), pResourceContainer, beanURI);
      }
    }

    Element resourceElement = null;

    if((pOutputObject instanceof Element)) {

      Element outputElement = (Element)pOutputObject;
      if(StringUtils.isBlank(propertyName)) {
        resourceElement = (Element)pOutputObject;
      }
      else {
        // The child element is created before the null check, so a null value still produces an
        // empty element for the property.
        resourceElement = outputElement.addElement(propertyName);
      }
      

      // Strings are never replaced. The null check comes after this call, so it also covers
      // whatever value the call returns.
      if(this.getFilteringManager().getIgnoreExpandableOutputForSpecificClasses() && pValue != null && !(pValue instanceof String)) {
        pValue = checkAgainstNonExpandableList(pValue);
      }
      
      if(pValue == null) {
        return ;
      }
      
      //Check to see if we are dealing with a collection, map, or array. In this case, if
      //we want to show paths, then just set the path for the value of this object.
      if(((pResourceContainer instanceof RepositoryItem) &&
            ((pValue instanceof Collection) || (pValue instanceof Map) || (pValue.getClass().isArray()))) &&
               (enableShowRESTPaths() == true)) {
          resourceElement.addText(getRepositoryItemPropertyReferenceString((RepositoryItem)pResourceContainer, propertyName, pRequest, pResponse));
      }
      else if(((pResourceContainer instanceof RepositoryItemWrapper) &&
          ((pValue instanceof Collection) || (pValue instanceof Map) || (pValue.getClass().isArray()))) &&
            (enableShowRESTPaths() == true)) {
            resourceElement.addText(getRepositoryItemPropertyReferenceString(((RepositoryItemWrapper)pResourceContainer)._getRepositoryItem(), propertyName, pRequest, pResponse));
      }
      else if((pResourceContainer instanceof GenericService) && 
          ((pValue instanceof Collection) || (pValue instanceof Map) || (pValue.getClass().isArray())) &&
              (enableShowRESTPaths() == true)) {
            resourceElement.addText(getNucleusComponentPropertyReferenceString((GenericService)pResourceContainer, propertyName, pRequest, pResponse));
      }
      else if(
              ((pValue instanceof Collection) || (pValue instanceof Map) || (pValue.getClass().isArray())) &&
              (enableShowRESTPaths() == true) &&
              (pParsedURI != null && (pParsedURI instanceof BeanURI)) &&
              (isObjectANonGenericServiceNucleusComponent(pResourceContainer, (BeanURI)pParsedURI) == true)
             ) {
            resourceElement.addText(getNucleusComponentPropertyReferenceString((BeanURI)pParsedURI, propertyName, pRequest, pResponse));
      }
      else if (pValue instanceof RestFormExceptions) {
        RestFormExceptions rse = (RestFormExceptions)pValue;
        if (rse.getFormExceptions() != null) {
          this.addValueToOutputObject("formExceptions", rse.getFormExceptions(), pParsedURI, pResourceContainer, resourceElement, pNestingDepth, pRequest, pResponse);
        }
        if (rse.getUncheckedFormExceptions() != null) {
          this.addValueToOutputObject("uncheckedFormExceptions", rse.getUncheckedFormExceptions(), pParsedURI, pResourceContainer, resourceElement, pNestingDepth, pRequest, pResponse);
        }
      }
      else if (pValue instanceof List) {
        addListToElement(pParsedURI, (List)pValue, resourceElement, pNestingDepth, pRequest, pResponse);
      }
      else if (pValue instanceof Map) {
        addMapToElement(pParsedURI, (Map<?,?>)pValue, resourceElement, pNestingDepth, pRequest, pResponse);
      }
      else if (pValue instanceof Set) {
        addSetToElement(pParsedURI, (Set<?>)pValue, resourceElement, pNestingDepth, pRequest, pResponse);
      }
      else if ((pValue.getClass().isArray())) {
        
        addArrayToElement(pParsedURI, pValue, resourceElement, pNestingDepth, pRequest, pResponse);

        
      } else if (pValue instanceof Object) {

        //Register the value with the bean URI before it is rendered
        if(pParsedURI instanceof BeanURI) {
          // The value is registered under the original pPropertyName, even when the element name
          // above was replaced by the collection element name.
          loadNucleusComponentIntoMap(pPropertyName, pValue, pResourceContainer, (BeanURI)pParsedURI);
        }
        
        addObjectToElement(pParsedURI, pValue, resourceElement, pNestingDepth, pRequest, pResponse);
      }
      else
      {
        throw new RestException(Messages.getString("XMLOutputCustomizer.UnhandledDataType",
            new Object[] { pValue.getClass().getName(), pValue.toString() }),
            pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    } else {
      // pOutputObject must be a dom4j Element, such as the root of a document from
      // createOutputContainer. Anything else is reported as a 500 error.
      throw new RestException(Messages.getString("XMLOutputCustomizer.UnexpectedOutputObjectType",
          new Object[] { pOutputObject.getClass().getName() }),
          pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Add a Java array's values to an Element to represent it in the output,
   * limited by the index and count parameters of the current parameter context.
   *
   * @param pValue The array from which to get the values.
   * @param pElement The Element to which to add the values.
   * @param pNestingDepth The current depth of nesting.
   */
  protected void addArrayToElement(ParsedURI pParsedURI, Object pValue, Element pElement, int pNestingDepth,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse) throws RestException, IOException {
    // index and count come from the current parameter context. Every array and List at any depth
    // is sliced with the same values, while Sets and Maps are never sliced.
    ParameterContext pc = ParameterContext.getParameterContext();
    int index = pc.getIndexParameter();
    int count = pc.getCountParameter();
    if (pValue.getClass().getComponentType().isPrimitive()) {
      addPrimitiveArrayToElement(pValue, index, count, pElement, pNestingDepth, pRequest, pResponse);
    }
    else {
      addObjectArrayToElement(pParsedURI, (Object[])pValue, index, count, pElement, pNestingDepth, pRequest, pResponse);
    }
  }

  /**
   * Add a Java array's values of a primitive type (int, double, boolean, etc.) 
   * to an Element to represent it in the output.
   *
   * @param pValue The array from which to get the values.
   * @param pIndex The index of the first value to include in the output.
   * @param pCount The maximum number of values to include in the output, or -1 for all.
   * @param pElement The Element to which to add the values.
   * @param pNestingDepth The current depth of nesting.
   */
  protected void addPrimitiveArrayToElement (Object pValue, int pIndex, int pCount,
                                             Element pElement, int pNestingDepth, 
                                             DynamoHttpServletRequest pRequest,
                                             DynamoHttpServletResponse pResponse) throws RestException {
    // A negative index starts at 0, a count of -1 means up to the end, and the loop also stops at
    // the array length. Example: with length 10, index 3 and count 4 output elements 3 to 6; index
    // 8 and count 4 output 8 and 9; count 0 outputs nothing.
    int start = (pIndex > 0) ? pIndex : 0;
    int size = -1;
    int end = -1;
    if (pValue instanceof char[]) {
      char[] array = (char[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Character.toString(((char[])pValue)[i]));
      }
    } else if (pValue instanceof byte[]) {
      byte[] array = (byte[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Byte.toString(((byte[])pValue)[i]));
      }
    } else if (pValue instanceof int[]) {
      int[] array = (int[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Integer.toString(((int[])pValue)[i]));
      }
    } else if (pValue instanceof long[]) {
      long[] array = (long[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Long.toString(((long[])pValue)[i]));
      }
    } else if (pValue instanceof short[]) {
      short[] array = (short[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Short.toString(((short[])pValue)[i]));
      }
    } else if (pValue instanceof double[]) {
      double[] array = (double[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Double.toString(((double[])pValue)[i]));
      }
    } else if (pValue instanceof float[]) {
      float[] array = (float[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Float.toString(((float[])pValue)[i]));
      }
    } else if (pValue instanceof boolean[]) {
      boolean[] array = (boolean[])pValue;
      size = array.length;
      end = pCount == -1 ? (end = size) : start+pCount;
      for (int i = start; (i < end) && (i < size); ++i) {
        pElement.addElement(getArrayElementString()).addText(Boolean.toString(((boolean[])pValue)[i]));
      }
    }
  }

  
  /**
   * Add a Java array's values of a non-primitive type. A non-primitive type is 
   * an Object or a String. Each value is added through addObjectToElement.
   * 
   * @param pValue
   * @param pIndex
   * @param pCount
   * @param pElement
   * @param pNestingDepth
   * @throws RestException
   * @throws IOException
   */
  protected void addObjectArrayToElement(ParsedURI pParsedURI, Object[] pValue, int pIndex, int pCount,
                                         Element pElement, int pNestingDepth, 
                                         DynamoHttpServletRequest pRequest,
                                         DynamoHttpServletResponse pResponse) throws RestException, IOException {
    int size = pValue.length;
    int start = (pIndex > 0) ? pIndex : 0;
    int end = pCount == -1 ? (end = size) : start+pCount;
    // Elements keep the caller's nesting depth; the depth grows only where addObjectToElement
    // expands a nested value.
    for (int i = start; (i < end) && (i < size); ++i) {
      Element element = pElement.addElement(getArrayElementString());
      addObjectToElement(pParsedURI, pValue[i], element, pNestingDepth, pRequest, pResponse);
    }
  }

  /**
   * Add a List's content to an Element to represent it in the output.
   *
   * @param pValue The Collection from which to get the objects.
   * @param pElement The Element to which to add the values.
   * @param pNestingDepth The current depth of nesting.
   */

  protected void addListToElement(ParsedURI pParsedURI, List<?> pValue, Element pElement, int pNestingDepth, 
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse) throws RestException, IOException {
    ParameterContext pc = ParameterContext.getParameterContext();
    int index = pc.getIndexParameter();
    int count = pc.getCountParameter();

    int size = pValue.size();
    int start = (index > 0) ? index : 0;
    int end = count == -1 ? size : start+count;
    for (int i = start; (i < end) && (i < size); ++i) {
      Element element =  pElement.addElement(getCollectionElementString());
      addObjectToElement(pParsedURI, pValue.get(i), element, pNestingDepth, pRequest, pResponse);
    }
  }

  /**
   * Add a Set's content to an Element to represent it in the output.
   *
   * @param pValue The Set from which to get the objects.
   * @param pElement The Element to which to add the values.
   * @param pNestingDepth The current depth of nesting.
   */
  protected void addSetToElement(ParsedURI pParsedURI, Set<?> pValue, Element pElement, int pNestingDepth, 
                                 DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse) throws RestException, IOException {
    // A Set is not limited by index or count: every member is written, in the Set's iteration
    // order.
    for(Iterator<?> iter = pValue.iterator(); iter.hasNext(); ) {
      Object obj = iter.next();
      Element element = pElement.addElement(getCollectionElementString());
      addObjectToElement(pParsedURI, obj, element, pNestingDepth, pRequest, pResponse);
    }
  }


  /**
   * Add a Map's content to an Element to represent it in the output.
   *
   * @param pValue The Map from which to get the objects.
   * @param pElement The Element to which to add the values.
   * @param pNestingDepth The current depth of nesting.
   */
  protected void addMapToElement(ParsedURI pParsedURI, Map<?,?> pValue, Element pElement, int pNestingDepth, 
                                 DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse) throws RestException, IOException {

    // Every entry is written, in key-set order, as a map element with key and value children. Keys
    // also go through addObjectToElement, so a bean key is expanded like a value. A null value
    // leaves an empty value element.
    for(Iterator<?> iter = pValue.keySet().iterator(); iter.hasNext(); ) {
      Object key = iter.next();
      Element mapElement =  pElement.addElement(getMapElementString());
      Element mapKeyElement =  mapElement.addElement(getMapKeyElementString());
      addObjectToElement(pParsedURI, key, mapKeyElement, pNestingDepth, pRequest, pResponse);
      Element mapValueElement =  mapElement.addElement(getMapValueElementString());
      addObjectToElement(pParsedURI, pValue.get(key), mapValueElement, pNestingDepth, pRequest, pResponse);
    }
  }


  /**
   * Adds a single value to an Element. Repository items and components at the
   * maximum nesting depth are written as references; scalar values as text;
   * other objects are expanded one level deeper.
   *
   * @param pValue
   * @param pElement
   * @param pNestingDepth
   * @param pRequest
   * @param pResponse
   * @throws RestException
   */
  protected void addObjectToElement(ParsedURI pParsedURI, Object pValue, Element pElement, int pNestingDepth, 
                                    DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse) throws RestException, IOException {
    // At or beyond the maximum depth, repository items, wrappers and components become references.
    // Any other object, collections included, is written with toString or as a Date instead of
    // being expanded. Example: with a maximum of 2, a bean reached at depth 2 is not expanded.
    int maxNestingDepth = ParameterContext.getParameterContext().getMaxNestingDepth();
    if(pValue == null) {
      return ;
    }

    else if((pValue instanceof RepositoryItem) &&
             (pNestingDepth >= maxNestingDepth)) {
        // At the depth limit a repository item is not expanded. Without REST paths it is replaced
        // by a reference object and rendered again at the same depth, which ends in the
        // reference-object case below. A null item yields no content. Wrappers and components
        // below follow the same pattern.
        if(enableShowRESTPaths() == false) {
          Object value = getRepositoryItemReferenceObject((RepositoryItem)pValue, pRequest, pResponse);
          addObjectToElement(pParsedURI, value, pElement, pNestingDepth, pRequest, pResponse);
        }
        else {
          pElement.addText(getRepositoryItemReferenceString((RepositoryItem)pValue, pRequest, pResponse));
        }
    }

    else if((pValue instanceof RepositoryItemWrapper) &&
             (pNestingDepth >= maxNestingDepth)) {
        if(enableShowRESTPaths() == false) {
          Object value = getRepositoryItemReferenceObject(((RepositoryItemWrapper)pValue)._getRepositoryItem(), pRequest, pResponse);
          addObjectToElement(pParsedURI, value, pElement, pNestingDepth, pRequest, pResponse);
        }
        else {
          pElement.addText(getRepositoryItemReferenceString((((RepositoryItemWrapper)pValue)._getRepositoryItem()), pRequest, pResponse));
        }
    }
    else if((pValue instanceof GenericService) &&
             (pNestingDepth >= maxNestingDepth)) {
      if(enableShowRESTPaths() == false) {
        Object value = getNucleusComponentReferenceObject((GenericService)pValue, pRequest, pResponse);
        addObjectToElement(pParsedURI, value, pElement, pNestingDepth, pRequest, pResponse);
      }
      else {
        pElement.addText(getNucleusComponentReferenceString((GenericService)pValue, pRequest, pResponse));
      }
    }
    else if(pValue instanceof Throwable) {
      // A Throwable is written as its message only, at any depth.
      pElement.addText(((Throwable)pValue).getMessage());
    }
    else if((pValue instanceof String) ||
        (pValue instanceof Number) ||
        (pValue instanceof Boolean) ||
        (pValue instanceof Class) ||
        (pValue instanceof Byte) ||
        (pValue instanceof Character) ||
        (pValue instanceof Enum) ||
        ((pValue instanceof Date) && isEnableFormatDateOutput()) ||
        (pNestingDepth >= maxNestingDepth)
       ) {
      if(pValue != null) {
        // Reference objects built by the maximum-depth branches above are neither repository items
        // nor components. The recursive call therefore lands here only because of the depth test.
        // They are expanded through createOutputObject one level deeper instead of being written
        // with toString.
        if((pValue instanceof RepositoryItemReferenceObject) || (pValue instanceof NucleusComponentReferenceObject)) {

          createOutputObject(pParsedURI, pValue, pElement, pNestingDepth + 1, pRequest, pResponse);          
        }
        else if(((pValue instanceof Date))){
          // A Date reaches this branch when date formatting is enabled, or at or beyond the
          // maximum depth; otherwise it goes to createOutputObject like any other bean.
          if (isEnableFormatDateOutput())
          {
            pElement.addText(BeanUtils.formatStringForDate((Date)pValue, getTimeZoneId()));
          }
          else
          {
            pElement.addText(pValue.toString());
          }
        }
        else {
          pElement.addText(pValue.toString());
        }
      }
    }
    else if ( (pValue instanceof List) || (pValue instanceof Set) || (pValue instanceof Map) ||
        (pValue.getClass().isArray())) {
        if (pValue instanceof List) {
          addListToElement(pParsedURI, (List)pValue, pElement, pNestingDepth + 1, pRequest, pResponse);
        }
        else if (pValue instanceof Set) {
          addSetToElement(pParsedURI, (Set)pValue, pElement, pNestingDepth + 1, pRequest, pResponse);
        }
        else if (pValue instanceof Map) {
          addMapToElement(pParsedURI, (Map)pValue, pElement, pNestingDepth + 1, pRequest, pResponse);
        }
        else if ((pValue.getClass().isArray())) {
          addArrayToElement(pParsedURI, pValue, pElement, pNestingDepth + 1, pRequest, pResponse);
        }

    }
    else
    {
      // Remaining beans are expanded one level deeper. Once the depth reaches the maximum, they
      // are handled by the text and reference branches above.
      createOutputObject(pParsedURI, pValue, pElement, pNestingDepth + 1, pRequest, pResponse);
    }
  }

  //This is used when the max depth is reached. It is used if !enableShowRESTPaths()
  //otherwise getRepositoryItemReferenceString() is called for level.
  protected Object getRepositoryItemReferenceObject(RepositoryItem pItem, DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse) throws RestException {
    // A null item yields null, which addObjectToElement writes as nothing.
    if(pItem == null) {
      return null;
    }
    RepositoryItemReferenceObject obj = new RepositoryItemReferenceObject();
    try {
      Object repositoryObj = pItem.getRepository();
      String repository = null;
      // The component path is set only when the repository is a GenericService; otherwise it stays
      // null.
      if(repositoryObj != null && repositoryObj instanceof GenericService ) {
        repository = ((GenericService)repositoryObj).getAbsoluteName();
      }
      String itemType = pItem.getItemDescriptor().getItemDescriptorName();
      String id = pItem.getRepositoryId();
      
      obj.setAtgRestComponentPath(repository);
      obj.setAtgRestItemDescriptor(itemType);
      obj.setAtgRestRepositoryId(id);
    }
    catch(RepositoryException e) {
      // A failure reading the item descriptor is reported as a 500 error.
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }

    return obj;
  }
  
  //This is used when the max depth is reached. It is used if !enableShowRESTPaths()
  //otherwise getNucleusComponentReferenceString() is called for level.
  protected Object getNucleusComponentReferenceObject(GenericService pService, DynamoHttpServletRequest pRequest, 
                                                     DynamoHttpServletResponse pResponse) throws RestException {
    if(pService == null) {
      return null;
    }
    NucleusComponentReferenceObject obj = new NucleusComponentReferenceObject();
    String component = null;
    component = pService.getAbsoluteName();

    obj.setAtgRestComponentPath(component);
    return obj;
  }


  
}
