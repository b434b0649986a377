package atg.service.registry;

import atg.reporting.dataset.DatasetConstants;
import atg.vfs.VirtualFile;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A registry that allows the datasource element of report definition files to be modified
 * allowing report definition files originally produced (say) through the Report Designer, to be
 * run against a datasource defined in a different Repository (say a different DCS instance).  
 *
 */
public class MapperRegistry extends SimpleRegistry implements DatasetConstants {
    public static String CLASS_VERSION = 
      "$Id: //product/DSS/version/10.2/Java/atg/service/registry/MapperRegistry.java#2 $$Change: 791340 $";

    // -------------------------------------
    /** Mapping of the datasource elements for the Dataset */
    private Map<String, String> mDatasourceMapping;

    /**
     * Returns the datasource mapping.
     *
     * @return the Map of the datasource mapping
     */
    public Map<String, String> getDatasourceMapping() {
        return mDatasourceMapping;
    }

    /**
     * Sets the datasource mapping.
     *
     * @param pDatasourceMapping the Map of the datasource mapping
     */
    public void setDatasourceMapping(Map<String, String> pDatasourceMapping) {
        this.mDatasourceMapping = pDatasourceMapping;
    }
    //-------------------------------------
    /**
     * Overridden read routine to apply the datasource mapping to the parsed document
     * @param pPath The canonical path to the file.
     * @param pFile The VirtualFile.
     * @return The XML object (<code>Document</code>).
     * @throws TranslationException if an error occurs
     */
    @Override
    synchronized Document readXMLObject(String pPath, VirtualFile pFile) throws TranslationException {
        Document document = null;
        // Cached documents are held through soft references, so the garbage collector may clear
        // them under memory pressure. In that case get() returns null and the file is read again.
        SoftReference<Document> documentRef = (SoftReference) mDocCache.get(pPath);
        if (documentRef != null) 
        {
          document = documentRef.get();
        }
        // The mapping is applied only when the document is read fresh. A document that is still in
        // the cache is returned as it is.
        if (document == null) 
        {
          document = super.readXMLObject(pPath, pFile);
          // A null or empty mapping leaves the parsed document unchanged.
          if (mDatasourceMapping != null && mDatasourceMapping.size() > 0)
          {
            NodeList nodes = document.getElementsByTagName("datasource");
            if (nodes.getLength() != 0) 
            {
              // Only the first datasource element is remapped. Any later datasource elements keep
              // their values.
              Node element = nodes.item(0);

              if (element != null) 
              {
                NodeList textnodes = element.getChildNodes();
                for (int i = 0; i < textnodes.getLength(); i++) 
                {
                  Node textnode = textnodes.item(i);
                  if (textnode.getNodeType() == Node.TEXT_NODE) 
                  {
                    // Each direct text child is trimmed before lookup. For example, " A " maps
                    // through the key "A", and the whole node value is replaced, surrounding
                    // whitespace included. Unmapped text stays exactly as it was parsed.
                    String value = textnode.getNodeValue().trim();
                    // Look up the replacement datasource using the current datasource value as the key
                    String replaceValue = mDatasourceMapping.get(value);
                    if (replaceValue != null) 
                    {
                      // Replace the value in the parsed element
                      textnode.setNodeValue(replaceValue);
                    }
                  }
                }
              }
            }
          }
        }
        
        return document;
    }
}
