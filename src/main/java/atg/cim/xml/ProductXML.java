package atg.cim.xml;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.xml.AttributesCombinerCustomizer;
import atg.xml.Combiner;
import atg.xml.CombinerCustomizersImpl;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Represents the product.xml file
**/

public class ProductXML {

  /**
   * ProductXML Class Version
  **/
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/ProductXML.java#3 $$Change: 788278 $";

  // cache
  private Product mXmlProduct = null; // built from the product xml file
  /**
   * Filled lazily by getProduct and kept afterwards, so later changes to the files on disk are not
   * picked up.
   */
  private Product mCombinedProduct = null; // built from the combined product xml file
  private File mXmlFile = null;

  /**
   * Creates a new ProductXML and parses it
  **/
  public ProductXML(File pXmlFile) throws IOException {
    // do the parsing
    mXmlFile = pXmlFile;
    // Parses this file on its own, before any super products are merged in.
    // getCombinedProductXmlFile relies on this parse to read the super product id.
    mXmlProduct = parseXml(pXmlFile, false);
    // Set the product xml file
    mXmlProduct.setProductXmlFile(pXmlFile);
  }

  /**
   * Builds the combined product on the first call and returns that same object on every later
   * call. Its product xml file is set to this product's own file, not to the temporary combined
   * file.
   */
  public Product getProduct() throws IOException {
    if (mCombinedProduct == null) {
      File combinedXml = getCombinedProductXmlFile();
      mCombinedProduct = parseXml(combinedXml, true);
      // Set the correct product xml file
      mCombinedProduct.setProductXmlFile(mXmlFile);
    }
    return mCombinedProduct;  
  }

  /**
   * Returns the Product Id
  **/
  public String getProductId() {
    return mXmlProduct.getId();
  }

  /**
   * The parsed result is looked up by the requested id. The top entry in the combined file carries
   * that id because its id was rewritten when it was extracted.
   */
  public ServerInstanceType getCombinedServerInstanceType(
      String pServerInstanceTypeId) {
    try {
      File combinedFile = getCombinedServerInstanceTypeXml(
          pServerInstanceTypeId);
      // The digester is one shared instance and getProduct returns whatever it parsed last, so the
      // parse and the read must stay next to each other.
      ProductXMLStore.getInstance().getDigester().parseXml(combinedFile);
      Product prod = ProductXMLStore.getInstance().getDigester().getProduct();
      return prod.getServerInstanceType(pServerInstanceTypeId); 
    } catch (IOException e) {
      throw new CimRuntimeException(Util.getMsgResource(
            "ProductXML.error.combining.type.xml", 
            pServerInstanceTypeId));
    }
  }
  
  /**
   * Combines all the extensions xml files of the server instance 
  * 'pServerInstanceTypeId' recursively to create an product xml for the 
   *  giver server instance type 'pServerInstanceTypeId'. The output is a file
   * which is saved on the disk.
  **/
  private File getCombinedServerInstanceTypeXml(String pServerInstanceTypeId)
      throws IOException {
    // get the transformer sources, ordered from child to parent
    List<Source> srcs = 
      getServerInstanceTypeConfigDirXMLSources(pServerInstanceTypeId,
          pServerInstanceTypeId);

    List<File> rslts = new LinkedList<File>();
    PrintStream ps = null;
    InputStream[] inArray = null;

    try {
      TransformerFactory factory = TransformerFactory.newInstance();

      Transformer transformer = factory.newTransformer();
      String dtdUrl = "http://www.atg.com/dtds/product_2_0.dtd";
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);

      // Writes each source to product.xml0, product.xml1 and so on, in this product's directory.
      // Index 0 is the requested type and higher indexes are its ancestors. Repeated calls
      // overwrite the same names, and the files are removed only when the JVM exits.
      for (int i = 0; i < srcs.size(); i++) {
        File out = new File(mXmlFile.getParent() +
            "/" +
            "product.xml" +
            i);
        out.deleteOnExit();

        FileOutputStream fos = new FileOutputStream(out);
        try {
          StreamResult rslt = new StreamResult(fos);
          rslts.add(out);
          transformer.transform(srcs.get(i), rslt);
        } finally {
          fos.close();
        }
      } 

      // now combine everything into the final output file
      inArray = new InputStream[rslts.size()];
      // Fixed name, so each call overwrites the combined file from the previous call.
      File combinedXmlFile = new File(mXmlFile.getParent() +
              "/" + "combine-" + "server-inst-type.xml");
      combinedXmlFile.deleteOnExit();
      ps = new PrintStream(combinedXmlFile);
      // Example: with rslts holding [child, parent, grandparent], inArray becomes [grandparent,
      // parent, child], which puts the root first as the combiner expects.
      for (int i = 0; i < rslts.size(); i++) {
        // reverse the order here, in order to have the highest parent at top, which will make the combine work
        inArray[rslts.size() - i - 1] = new FileInputStream(rslts.get(i));
      }

      // False leaves out the product customizer, because every file is wrapped in a product
      // element that carries the same product id.
      Combiner.combineFiles(inArray, ps, getProductCombinerCustomizers(false),
          dtdUrl);

      return combinedXmlFile;
    } catch (TransformerConfigurationException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.combining.for", pServerInstanceTypeId), e);
    } catch (TransformerException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.combining.for", pServerInstanceTypeId), e);
    } catch (IOException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.combining.for", pServerInstanceTypeId), e);
    } finally {
      // Closes the output, then every input. Only the first close failure is kept, and it is
      // thrown after all streams are closed. A throw here replaces any exception already leaving
      // the try block.
      CimXmlRuntimeException ce = null;

      if (ps != null) {
        ps.close();
      }

      if (inArray != null) {
        for (InputStream is : inArray) {
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException e) {
            if (ce == null) {
              ce =
                new CimXmlRuntimeException(Util.getMsgResource(
                    "ProductXML.error.combining.for", pServerInstanceTypeId),
                    e);
            }
          }
        }
      }

      if (ce != null) {
        throw ce;
      }
    }
  }
  
  
  /**
   * Returns the type first, then its ancestors by following extends. Each entry's id is rewritten
   * to the id of the type directly below it. Example: for C extends B extends A, this yields C as
   * C, B as C, and A as B. Extends chains must not loop, or the recursion never ends.
   */
  private List<Source> getServerInstanceTypeConfigDirXMLSources(
      String pServerInstanceTypeId,
      String pChildId) throws IOException {
    
    List<Source> sourceList = null;
    
    // The id must name a type in the combined product, otherwise srvInstType is null here.
    ServerInstanceType srvInstType = getProduct().getServerInstanceType(pServerInstanceTypeId);
    sourceList = new ArrayList<Source>();
    sourceList.add(getServerInstanceTypeConfigDirXMLSource(pServerInstanceTypeId, pChildId));

    if (!Util.isNullOrBlank(srvInstType.getExtends())) {
      sourceList.addAll(getServerInstanceTypeConfigDirXMLSources(srvInstType.getExtends(), pServerInstanceTypeId));
    } 
    return sourceList;
  }
  
  /**
   *  For the given server instance id and its child server instance id,
   *  it gets equivalent DOMSource of configdir.xml file for the server-instance of
   *  the productxml file and converted the spefced 'serverInstanceId',
   *  into its child id 'pChildId'.
  **/
  private Source getServerInstanceTypeConfigDirXMLSource(
      String pServerInstanceTypeId, 
      String pChildId) {
    Source serverInstConfigDirXML = null;
    
    try {
      final DocumentBuilderFactory factory =
        DocumentBuilderFactory.newInstance();
      final DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new XMLFileEntityResolver());
      // Parses the combined product file again on every call. When there is a super product, that
      // file is regenerated each time.
      final Document prodXmlDoc = builder.parse(getCombinedProductXmlFile());
      final NodeList prodNodeList =
        prodXmlDoc.getElementsByTagName("server-instance-type");
      // Returns a whole Document, which DOMSource accepts as its node.
      Node prodNode = 
        getNodeByServInstTypeId(prodNodeList, pServerInstanceTypeId, pChildId);
      serverInstConfigDirXML = new DOMSource(prodNode);
      
      return serverInstConfigDirXML;
    } catch (ParserConfigurationException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.getting.config.dir.xml", pServerInstanceTypeId),
          e);
    } catch (SAXException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.getting.config.dir.xml", pServerInstanceTypeId),
          e);
    } catch (IOException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.getting.config.dir.xml", pServerInstanceTypeId),
          e);
    }
  
  }
  
  /**
   * Builds a product xml file, wrapping the 'server-instance-type' node which 
   * has it's id equals to pServerInstanceTypeId with product aroud it.
   * Removes the 'extends' attribute from the node if it has one.
   * Replace the id attribute value of the node from pServerInstTypeId to pChildId
   * to incorporate the fact that parent becomes child.
  **/
  private Document getNodeByServInstTypeId(NodeList nl,
      String pServerInstanceTypeId, String pChildId) {
    // The result holds a product root with this product's id and at most one server-instance-type,
    // the first one whose id matches. If none matches, the product element is left empty.
    Document cimDoc = null;
    try {
      cimDoc =
          DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

      Node cimNode =
        cimDoc.appendChild(cimDoc.createElement("product"));
      //Create a new attribute called "id", which is expected for product
      Attr prodId = cimDoc.createAttribute("id");
      //Set the attribute value
      prodId.setValue(getProductId());
      //Add the id to product
      cimNode.getAttributes().setNamedItem(prodId);

      for (int i = 0; i < nl.getLength(); i++) {
        Node wizNode = nl.item(i); // These node will be attached below product
        NamedNodeMap attributes = wizNode.getAttributes();

        Node idAtrb = attributes.getNamedItem("id");

        // Rewriting the attributes changes only the freshly parsed document, which is thrown away
        // afterwards.
        if (idAtrb != null && idAtrb.getNodeValue().equals(pServerInstanceTypeId)) {
          // update id to pChildId
          idAtrb.setNodeValue(pChildId);
          // remove extends attribute
          Node extAtrb =
            attributes.getNamedItem("extends");
          if (extAtrb != null) {
            attributes.removeNamedItem("extends");
          }

          // Importing is required because a node cannot be appended to a document other than the
          // one that owns it.
          Node newNode = cimDoc.importNode(wizNode, true);
          cimNode.appendChild(newNode);

          break;
        }
      }
    } catch (ParserConfigurationException e) {
      throw new CimXmlRuntimeException(Util.getMsgResource(
            "ProductXML.error.getting.wiz"), e);
    }

    return cimDoc;
  }



  /**
   * Parses the product.xml file and instantiates the Product framework object.
   * @param pXmlFile
   */
  private Product parseXml(File pXmlFile, boolean isCombined)
      throws IOException {
    // the digester will force validation
    if (!isCombined)
      ProductXMLStore.getInstance().getDigester().parseXmlForXmlCombine(pXmlFile);
    else
      ProductXMLStore.getInstance().getDigester().parseXml(pXmlFile);
    // Returns the product from the most recent parse of the shared digester.
    return ProductXMLStore.getInstance().getDigester().getProduct();
  }

  /**
   * Combines all the extensions xml files of the product xml file and returns
   * the combined product xml file.
   *
   **/
  public File getCombinedProductXmlFile() throws IOException {
    // no super product, so there is nothing to combine
    if (mXmlProduct.getSuperProductId() == null) {
      // Returns the product file itself, not a copy.
      return mXmlFile;
    }

    InputStream[] inArray = null;
    PrintStream ps = null;
    // Fixed name in the product's directory, overwritten on each call.
    File combinedXmlFile =
      new File(mXmlFile.getParentFile(),
          "combine-product.xml");
    try {
      // get all the open inputStreams
      List<InputStream> inputStreamList = new LinkedList<InputStream>();
      // Collected child first, then each super product in turn.
      getInputStreams(this, inputStreamList);
      // reverse so we start with the highest root parent
      Collections.reverse(inputStreamList);

      // get all the InputStreams in an array
      inArray =
          inputStreamList.toArray(new InputStream[inputStreamList.size()]);

      // output is the combined xml file here
      ps = new PrintStream(combinedXmlFile);
      // mark it for deletion only if we're not debugging it
      if (!SessionContext.getLogger().isLoggingDebug()) {
        // Kept after exit when debug logging is on, so the merged result can be inspected.
        combinedXmlFile.deleteOnExit();
      }

      // do the combine
      Combiner.combineFiles(inArray, ps,
          getProductCombinerCustomizers(true),
          "http://www.atg.com/dtds/product_2_0.dtd");

    } finally {
      IOException ioe = null;

      // close all input streams
      if (inArray != null) {
        for (InputStream inStr : inArray) {
          try {
            inStr.close();
          } catch (IOException e) {
            if (ioe == null) {
              ioe = e;
            }
          }
        }
      }
      // close the output
      if (ps != null) {
        ps.close();
      }
      // throw the error if any
      if (ioe != null) {
        throw ioe;
      }
    }

    return combinedXmlFile;
  }

  /**
   * Gets all the product combiner customizers
   **/
  public static CombinerCustomizersImpl getProductCombinerCustomizers(boolean includeProductElement) {
    // The product customizer is included only when whole product files are combined.
    CombinerCustomizersImpl custCombiners = new CombinerCustomizersImpl();
    if (includeProductElement) {
      custCombiners.addCustomizer("product",
          new ProductCombinerCustomizer());
    }
    custCombiners.addCustomizer("product-addon-group",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.PRODUCT_ADDON_GROUP_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("product-addon-combo",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.PRODUCT_ADDON_COMBO_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("server-instance-type",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.SERVER_INSTANCE_TYPE_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("server-instance",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.SERVER_INSTANCE_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("property-group",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.PROPERTY_GROUP_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("post-deployment-option",
        new CIMCombinerCustomizer(
            CIMCombinerCustomizer.POST_DEPLOYMENT_OPTION_CHILD_TAG_ORDER));
    // One instance serves both title and detail.
    IgnoreAttributesCombinerCustomizer ignorCombCust =
      new IgnoreAttributesCombinerCustomizer();
    custCombiners.addCustomizer("title",
        ignorCombCust);
    custCombiners.addCustomizer("detail",
        ignorCombCust);
    AttributesCombinerCustomizer idCombiner =
      new AttributesCombinerCustomizer(new String[]{"id"});
    custCombiners.addCustomizer("named-datasource",
        idCombiner);
    AttributesCombinerCustomizer nameCombiner =
      new AttributesCombinerCustomizer(new String[]{"name"});
    custCombiners.addCustomizer("append-module",
        nameCombiner);
    custCombiners.addCustomizer("prepend-module",
        nameCombiner);
    custCombiners.addCustomizer("remove-module",
        nameCombiner);
    custCombiners.addCustomizer("remove-appassembler-option",
        nameCombiner);
    return custCombiners;
  }

  /**
   * Recursively present the pProdXml object's product.xml file as an input stream
   * Will access super product.xml as needed
   * @param pProdXml
   * @param pInputStreams
   * @throws FileNotFoundException
   */
  private void getInputStreams(ProductXML pProdXml,
      List<InputStream> pInputStreams) throws FileNotFoundException {
    // Opened before the parent lookup. The caller owns every stream added to the list and must
    // close it.
    FileInputStream xmlInStream =
      new FileInputStream(pProdXml.mXmlFile);
    pInputStreams.add(xmlInStream);
    // if we have a parent ID, get the parent product xml and process
    if (pProdXml.mXmlProduct.getSuperProductId() != null) {
      // snag the parent product xml and process
      ProductXML parentProdXml =
        ProductXMLStore.getInstance().getProductXML(pProdXml.mXmlProduct.getSuperProductId());
      // A super product id with no registered ProductXML stops the combine.
      if (parentProdXml == null) {
        throw new CimRuntimeException(Util.getMsgResource(
              "ProductXML.couldnt.find.parent.xml",
              pProdXml.mXmlProduct.getSuperProductId()));
      }
      // recurse to parent ProdXml and process it afterwords
      getInputStreams(parentProdXml, pInputStreams);
    }
  }

}
