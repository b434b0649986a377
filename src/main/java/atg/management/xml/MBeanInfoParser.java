/*
 * Turns an XML MBean description read from a Reader into a JMX MBeanInfo. parse builds a
 * validating DOM parser whose entity resolver serves the one expected DTD system id from the
 * classpath, then parses the input. createMBeanInfoFactory then picks a factory from the root
 * element's type attribute, and the whole document is handed to that factory. The main method runs
 * this on the file named by its first argument and prints the result.
 */
package atg.management.xml;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.management.MBeanInfo;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The MBeanInfoParser parses XML files that specifies the contents of an MBeanInfo 
 * object. 
 */
public class MBeanInfoParser 
  {
  public static String CLASS_VERSION =
  "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/xml/MBeanInfoParser.java#3 $$Change: 788278 $";

  /**
   * Attribute of the document element whose value picks the factory kind in
   * createMBeanInfoFactory.
   */
  final static String ATTRIBUTE_TYPE = "type";

  /** Used to create the MBeanInfoFactory used by this MBeanInfoParser. **/
  MBeanInfoFactory createMBeanInfoFactory (Document pDocument)
    {
    MBeanInfoFactory mbeanInfoFactory = null;
    Element 
      element = pDocument.getDocumentElement();
    String
      type = element.getAttribute (ATTRIBUTE_TYPE);
    if (type != null)
      {
      // Matching ignores case, so type="Model" or "MODEL" both select the model factory; any other
      // value, including a missing attribute, matches neither test and falls through to the base
      // factory below.
      if (type.equalsIgnoreCase ("open"))
        mbeanInfoFactory = new OpenMBeanInfoFactory();
      if (type.equalsIgnoreCase ("model"))
        mbeanInfoFactory = new ModelMBeanInfoFactory();
      }
    if (mbeanInfoFactory == null)
      // resort to default
      mbeanInfoFactory = new MBeanInfoFactory();
    return mbeanInfoFactory;
    }

  /**
   * Parses the XML description of the MBeanInfo, and returns an MBeanInfo object
   * representing the MBeanInfo specified by the XML description.
   *
   * @param pIn  A Reader object.
   * @return MBeanInfo
   * @throws SAXException
   * @throws ParserConfigurationException
   * @throws IOException
   */
  public MBeanInfo
  parse(Reader pIn) throws SAXException, ParserConfigurationException, IOException
    {
    DocumentBuilderFactory factory =
      DocumentBuilderFactory.newInstance();

    // Validation checks the document against the DTD it declares, so the resolver installed below
    // has to be able to supply that DTD from the classpath.
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();

    // Installed before parse so that every external entity lookup during parsing goes through this
    // resolver; only the expected DTD system id is mapped to a classpath resource.
    builder.setEntityResolver (new EntityResolver () {
      public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/xml/MBeanInfoParser.java#3 $$Change: 788278 $";
      @Override
      public InputSource 
      resolveEntity (String 
                     pPublicId, 
                     String 
                     pSystemId) 
        throws IOException
        {
        if ("http://www.atg.com/dtds/management/mbeaninfo_1.0.dtd".equals(pSystemId))
          return new InputSource(getClass().getResourceAsStream("/atg/dtds/management/mbeaninfo_1.0.dtd"));
        else
          // other external entities are not loaded
          return new InputSource(new StringReader(""));
        }
      });

    InputSource
      insource = new InputSource(pIn);
    Document 
      doc = builder.parse(insource);
    // Choosing the factory needs the parsed root element, so it can only happen after parsing; a
    // failed parse throws before any factory is created.
    MBeanInfoFactory
      mbeanInfoFactory = createMBeanInfoFactory (doc);
    return mbeanInfoFactory.createMBeanInfo (doc);
    }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Test methods
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////
  public static void
  main(String[] pArgs) {
    FileReader fr = null;
    try {
      MBeanInfoParser parser = new MBeanInfoParser();
      // A missing argument or unreadable file throws here and is reported by the catch below, the
      // same way as a parse failure.
      fr = new FileReader(pArgs[0]);
      MBeanInfo info = parser.parse(fr);
      System.out.println("mbeanInfo: " + info);
    }
    catch (Exception e) {
      System.err.println(e);
      e.printStackTrace(System.err);
    }
    finally {
      try {
        // Runs in finally so the reader is released whether or not parsing succeeded; an exception
        // from close is ignored.
        if (fr != null)
          fr.close();
      }
      catch (IOException ie) {
      }
    }
  }
}
