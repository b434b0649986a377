/*
 * Keeps an ordered list of Record objects and finds them by the values of one configurable name
 * property. readFromXML parses a document into a DOM and appends a Record for each RECORD element,
 * without clearing records added before. writeAsXML and getAsXMLString emit the list through
 * ESXMLWriter in the same RECORDS, RECORD, PROP and PVAL shape that Record writes.
 */
package atg.endeca.index.record;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.indexing.ESXMLWriter;
import atg.repository.search.indexing.XMLWriterException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list of records, looked up by the value of their name property, read
 * from and written to XML as a RECORDS element of RECORD elements.
 */
public class Records
{
  private List<Record> mRecords = new ArrayList<Record>();
  private String mNamePropertyName;

  /** @return the property whose value names a record, for the lookups by name */
  public String getNamePropertyName() { return mNamePropertyName; }
  public void setNamePropertyName(String pNamePropertyName) { mNamePropertyName = pNamePropertyName; }

  public List<Record> getRecords() { return mRecords; }

  public void addRecord(Record pRecord) { mRecords.add(pRecord); }

  /** @return the records whose name property has the value pName (empty if none) */
  public List<Record> getRecordsByName(String pName)
  {
    List<Record> result = new ArrayList<Record>();
    // With no name property set, or a null name, nothing matches, so getOnlyRecordByName returns
    // null.
    if (mNamePropertyName == null || pName == null)
      return result;
    for (Record record : mRecords) {
      List<String> names = record.getValueListForPropertyName(mNamePropertyName, false);
      // A record matches if any of its name values equals pName, so a record with the names a and
      // b is found under both.
      if (names != null && names.contains(pName))
        result.add(record);
    }
    return result;
  }

  /**
   * @return the record named pName; null if there is none
   * @throws IllegalStateException if more than one record has the name
   */
  public Record getOnlyRecordByName(String pName)
  {
    List<Record> records = getRecordsByName(pName);
    // Two or more records with the same name are treated as an error rather than silently picking
    // the first.
    if (records.size() > 1)
      throw new IllegalStateException(records.size() + " records are named " + pName);
    return records.isEmpty() ? null : records.get(0);
  }

  /** Adds the records of the RECORDS (or single RECORD) XML read from pIn. */
  public void readFromXML(InputStream pIn) throws IOException
  {
    Element root;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Turning off external DTD loading lets documents that declare a DTD parse without loading
      // it; a parser that does not know this feature fails here, and the failure is rethrown as an
      // IOException.
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      root = dbf.newDocumentBuilder().parse(pIn).getDocumentElement();
    }
    catch (IOException e) {
      // IO failures pass through unchanged, and parser and configuration errors are wrapped, so
      // callers only ever handle IOException.
      throw e;
    }
    catch (Exception e) {
      throw new IOException("Cannot read records: " + e.getMessage(), e);
    }
    // A document whose root is RECORD gives one record. Otherwise only the direct RECORD children
    // of the root are read, whatever the root element is called.
    if ("RECORD".equals(root.getNodeName()))
      addRecord(readRecord(root));
    else {
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element && "RECORD".equals(n.getNodeName()))
          addRecord(readRecord((Element)n));
    }
  }

  private static Record readRecord(Element pRecord)
  {
    Record record = new Record();
    for (Node n = pRecord.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element) || !"PROP".equals(n.getNodeName()))
        continue;
      String name = ((Element)n).getAttribute("NAME");
      // getElementsByTagName searches all descendants, so PVAL elements nested deeper inside a
      // PROP are collected too; each value is the element's full text content, CDATA included.
      NodeList pvals = ((Element)n).getElementsByTagName("PVAL");
      for (int i = 0; i < pvals.getLength(); i++)
        record.addPropertyValue(name, pvals.item(i).getTextContent());
    }
    return record;
  }

  /**
   * Writes the records to pWriter: with an XML declaration if pHeader,
   * indented if pPrettyPrint, values as CDATA if pCData.
   */
  public void writeAsXML(Writer pWriter, boolean pHeader, boolean pPrettyPrint, boolean pCData)
    throws IOException, XMLWriterException
  {
    // The declaration is written straight to pWriter before the XML writer starts, so it always
    // comes first.
    if (pHeader)
      pWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    ESXMLWriter writer = new ESXMLWriter();
    writer.setWriter(pWriter);
    writer.setPrettyPrint(pPrettyPrint);
    writer.writeOpenTag("RECORDS");
    for (Record record : mRecords)
      record.writeAsXML(writer, pCData);
    writer.writeCloseTag();
  }

  /** @return the records as XML; null (the failure logged to pLogging) if they cannot be written */
  public String getAsXMLString(ApplicationLogging pLogging)
  {
    StringWriter out = new StringWriter();
    try {
      // Writes with no declaration, no indenting and no CDATA.
      writeAsXML(out, false, false, false);
    }
    catch (Exception e) {
      if (pLogging != null && pLogging.isLoggingError())
        pLogging.logError("Cannot write records as XML", e);
      return null;
    }
    return out.toString();
  }

  public String toString()
  {
    return "Records(" + mRecords.size() + ")";
  }
}
