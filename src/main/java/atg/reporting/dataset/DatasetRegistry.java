/*
 * Reads each registry item and, when its stored form is an XML document, turns the root element
 * into a Dataset. Every mapping element becomes a DatasetMapping built from its attributes, and
 * its id is added as a column. The data set's mappings and columns therefore come out in the same
 * order.
 */
package atg.reporting.dataset;

import atg.service.registry.MapperRegistry;
import atg.service.registry.RegistryException;
import atg.service.registry.TranslationException;
import atg.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The registry of data sets (/atg/registry/Datasets): each item is a definition file
 * (<code>&lt;dataset id=".." display-name=".."&gt;</code> holding one <code>&lt;mapping&gt;</code>
 * a column) and is read as a Dataset with its mappings.
 */
public class DatasetRegistry extends MapperRegistry
{
  protected Object readItem(String pPath, VirtualFile pFile) throws RegistryException
  {
    // Items that the superclass did not read as a Document are returned as they are.
    Object stored = super.readItem(pPath, pFile);
    if (!(stored instanceof Document))
      return stored;
    return readDataset(pPath, ((Document) stored).getDocumentElement());
  }

  /** The data set that the element pRoot defines */
  Dataset readDataset(String pPath, Element pRoot) throws TranslationException
  {
    if (!DATASET_ELEMENT.equals(pRoot.getTagName()))
      throw new TranslationException(pPath + " is no <" + DATASET_ELEMENT + "> definition", null);
    String id = pRoot.getAttribute("id");
    // DOM getAttribute returns an empty string when id is absent, so the item's path serves as the
    // id.
    Dataset dataset = new Dataset(id.length() > 0 ? id : pPath);
    if (pRoot.hasAttribute("display-name"))
      dataset.setDisplayName(pRoot.getAttribute("display-name"));
    List<DatasetMapping> mappings = new ArrayList<DatasetMapping>();
    List<String> columns = new ArrayList<String>();
    // getElementsByTagName matches mapping elements at any depth below the root, in document
    // order.
    NodeList nodes = pRoot.getElementsByTagName(MAPPING_ELEMENT);
    for (int i = 0; i < nodes.getLength(); i++) {
      Element element = (Element) nodes.item(i);
      DatasetMapping mapping = new DatasetMapping(element.getAttribute("id"));
      if (element.hasAttribute("display-name"))
        mapping.setDisplayName(element.getAttribute("display-name"));
      if (element.hasAttribute("type")) {
        try {
          // An unknown class name fails the whole data set, and the error names the mapping and
          // the path.
          mapping.setType(Class.forName(element.getAttribute("type")));
        }
        catch (ClassNotFoundException exc) {
          throw new TranslationException("Unknown type " + element.getAttribute("type") + " of mapping "
                                         + mapping.getID() + " in " + pPath, exc);
        }
      }
      // Only a value equal to true, ignoring case, sets the time key; a missing attribute gives
      // false.
      mapping.setTimeKey(Boolean.parseBoolean(element.getAttribute("time-key")));
      if (element.hasAttribute("mapper"))
        mapping.setMapperName(element.getAttribute("mapper"));
      // A top-n value that is not an integer throws NumberFormatException from this method.
      if (element.hasAttribute("top-n"))
        mapping.setTopN(Integer.parseInt(element.getAttribute("top-n")));
      mappings.add(mapping);
      columns.add(mapping.getID());
    }
    dataset.setMappings(mappings.toArray(new DatasetMapping[mappings.size()]));
    dataset.setColumns(columns.toArray(new String[columns.size()]));
    return dataset;
  }
}
