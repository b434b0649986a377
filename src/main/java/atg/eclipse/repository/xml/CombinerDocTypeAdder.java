/*
 * Parses repository template XML into the XMLBeans gsa-template model and stamps the doctype name,
 * public id and system id from the message bundle onto its header. It then writes the document
 * back out as pretty-printed text with a four-space indent and returns it as bytes. Parse and read
 * failures are passed to the shared exception handler rather than thrown.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.HeaderDocument;
import atg.eclipse.repository.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Adds the Doctype to the xml model.
 *
 */
public class CombinerDocTypeAdder {
	
  /**
   * If parsing or reading fails, xmlStr keeps its initial empty value, so the caller gets an empty
   * byte array instead of an exception.
   */
  public static byte[] addDocType(byte[] in) {
    String xmlStr = "";//$NON-NLS-1$
    try {
      GsaTemplateDocument gsa =
        GsaTemplateDocument.Factory.parse(new ByteArrayInputStream(in));
      GsaTemplateDocument.GsaTemplate root = gsa.getGsaTemplate();
      HeaderDocument.Header header = root.getHeader();
      header.documentProperties().setDoctypeName(RepositoryEditorMessages.Xml_Doctype_Name_Text);
      header.documentProperties().setDoctypePublicId(RepositoryEditorMessages.Xml_Doctype_PublicId_Text);
      header.documentProperties().setDoctypeSystemId(RepositoryEditorMessages.Xml_Doctype_SystemId_Text);
      HashMap suggestedPrefixes = new HashMap();
      // Mapping the model namespace to an empty prefix tells the serializer to write it as the
      // default namespace, so elements come out without a prefix.
      suggestedPrefixes.put("xmlbeans.model.repository.eclipse.atg", "");//$NON-NLS-1$//$NON-NLS-2$
      XmlOptions xmlOptions = new XmlOptions();
      xmlOptions.setSavePrettyPrint();
      xmlOptions.setSavePrettyPrintIndent(4);
      xmlOptions.setSaveSuggestedPrefixes(suggestedPrefixes);
      xmlStr = gsa.xmlText(xmlOptions);
    } catch (XmlException e) {
	    Util.handleException(e);
    } catch (IOException e) {
    	Util.handleException(e);
    }
    return xmlStr.getBytes();
  }
}
