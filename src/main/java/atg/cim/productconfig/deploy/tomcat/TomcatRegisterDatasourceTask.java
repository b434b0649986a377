package atg.cim.productconfig.deploy.tomcat;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.XMLDatasourceRegistrationTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.core.util.OrderedProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The task used to register a datasource into Tomcat.
 *
 */
public class TomcatRegisterDatasourceTask extends
        XMLDatasourceRegistrationTask {

    /**
     * revision number of this class
     **/
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceTask.java#3 $$Change: 788278 $";

    ////////////////////////////////////////////////////////////////
    //  Constants Section
    ////////////////////////////////////////////////////////////////

    private static final String RESOURCE_XML_ELEMENT_NAME = "Resource";
    private static final String JNDI_XML_ATTRIBUTE_NAME = "name";

    public static final String DEFAULT_DS_FILE_NAME = "context.xml";



    ////////////////////////////////////////////////////////////////
    //  Property Section
    ////////////////////////////////////////////////////////////////

    /**
     * Path to tomcat install
     */
    private String mTomcatPath;

    /**
     * Gets the Tomcat path.
     *
     * @return the Tomcat path
     */
    public String getTomcatPath() {
        return mTomcatPath;
    }

    /**
     * Sets the Tomcat path.
     *
     * @param pTomcatPath
     *        The Tomcat path to set.
     */
    public void setTomcatPath(String pTomcatPath) {
        mTomcatPath = pTomcatPath;
    }



    /**
     * Server instance name.
     */
    private String mServerInstanceName;

    /**
     * Gets the server instance name property.
     *
     * @return the server instance name.
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * Sets the server instance name property.
     *
     * @param pServerInstanceName
     *        The server instance name to set.
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }




    // additional support for BTM txmgr
       private String mAdditionalInputPath;

       public void setAdditionalInputPath(String pAdditionalInputPath) {
           this.mAdditionalInputPath = pAdditionalInputPath;
       }

       public String getAdditionalInputPath() {
           return this.mAdditionalInputPath;
       }


       private String mAdditionalOutputPath;

     public void setAdditionalOutputPath(String pAdditionalOutputPath) {
         this.mAdditionalOutputPath = pAdditionalOutputPath;
     }

     public String getAdditionalOutputPath() {
         return this.mAdditionalOutputPath;
     }





    ////////////////////////////////////////////////////////////////
    // Class Method Section
    ////////////////////////////////////////////////////////////////

    /**
     * Determines if TomcatRegisterDatasourceTask is ready
     * to execute.
     *
     * @return True if the task can execute
     */
    @Override
    public boolean canExecute() {
        // Tomcat path is neccessary.
        if (Util.isNullOrBlank(mTomcatPath)) {
            // Returns before any path is computed, so a failed check leaves the input and output
            // paths unchanged.
            mMessage = Util
                    .getMsgResource("TomcatRegisterDatasourceTask.path.mustbe.set");
            return false;
        }

        // server instance name is neccessary.
        if (Util.isNullOrBlank(mServerInstanceName)) {
            mMessage = Util
                    .getMsgResource("TomcatRegisterDatasourceTask.serverinst.mustbe.set");
            return false;
        }

               // Determine the input file path based on the transaction manager being used.
               setInputPath(SessionContext.getCimBasePluginPath() + "filetemplate" + "/tomcat-"
                       + getTransactionManagerSuffix() + getDatabaseType() + "-xa.xml");

               // As a last ditch alt, check to see if we can find an xml file that's not database specific.
               String strGeneric = SessionContext.getCimBasePluginPath() + "filetemplate" + "/tomcat-"
                   + getTransactionManagerSuffix() + "xa.xml";

        // The database-specific template wins. The generic one is used only when the specific file
        // is missing and the generic file exists. For the btm manager and database type <db>, this
        // means "tomcat-btm-<db>-xa.xml" falls back to "tomcat-btm-xa.xml". If neither exists, the
        // specific path is kept.
        if( !new File(getInputPath()).exists() && new File(strGeneric).exists() ) {
          setInputPath(strGeneric);
        }


        // The Tomcat path is joined to "atgbases" with no separator, so it must end with one. For
        // example, "/opt/tomcat/" plus instance "s1" with fileName "context.xml" gives
        // "/opt/tomcat/atgbases/s1/conf/context.xml".
        setOutputPath(mTomcatPath + "atgbases" + "/"
                + mServerInstanceName + "/conf/" + getFileName());


        // The additional paths are set only for the btm manager, and execute reads them only under
        // the same check, so they stay null otherwise.
        if( "btm".equals(SessionContext.getTomcatTransactionManager()) ) {

        setAdditionalInputPath(SessionContext.getCimBasePluginPath() + "filetemplate" + "/tomcat-"
                + getTransactionManagerSuffix() + getDatabaseType() + "-resources.properties");

        setAdditionalOutputPath(mTomcatPath + "atgbases" + "/" + mServerInstanceName + "/conf/resources.properties");
       }


        // Delegation comes after every path is set, so the base check sees the final input and
        // output paths.
        return super.canExecute();
    }

       /**
        * Returns a suffix string that is based on the transaction manager being used.
        * @return the suffix, or the empty string if it's a default case.
        */
       public String getTransactionManagerSuffix() {

           String strTxMgr = SessionContext.getTomcatTransactionManager();
           // The atomikos manager maps to the unsuffixed template names. Any other name gets a
           // trailing dash, so "btm" becomes "btm-".
           if( strTxMgr.equals("atomikos") ) {
               return "";
           }

           return strTxMgr + "-";
       }


    /**
     * Executes the task.
     *
     * @param pProgressMonitor
     *        The progress monitor
     *
     * @throws TaskException
     *         If an error occurred executing the task.
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor)
        throws TaskException {

        // The output file is also the input. It must already exist and parse, and the same file is
        // overwritten with the merged document.
        File contextFile = new File(getOutputPath());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // don't resolve external entities while parsing
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e) {
            // the parser doesn't support these features; parse with its defaults
        }
        factory.setExpandEntityReferences(false);

        Document contextDoc = null;
        try {
            // A parse failure aborts the task before anything is written.
            contextDoc = factory.newDocumentBuilder().parse(contextFile);
        }
        catch (Exception e) {
               throw new TaskException(Util.getMsgResource("TomcatRegisterDatasourceTask.error.parsing", contextFile.getAbsolutePath()), e);
        }

        Node templateNode = null;
               InputStreamReader reader = null;
               BufferedReader buf = null;
        try {
                           // Replace dynamic values in the input XML (as a string) before parsing. That works best
                                       //   for the examples of dynamic nodes, like "ref" attributes.
                                       reader = new FileReader( getInputPath() );
                                       buf = new BufferedReader(reader);

                                       StringBuffer templateString = new StringBuffer();
                                       // Each line, the last included, gets the platform line
                                       // separator appended.
                                       while( buf.ready() ) {
                                         templateString.append(buf.readLine());
                                         templateString.append( System.getProperty("line.separator") );
                                       }

                                       // Placeholders are replaced in the raw text, so values
                                       // inside attributes are substituted as well. The result
                                       // must still be well-formed XML.
                                       String replacedString = replaceDynamicValues(templateString.toString(), getProperties());

                                       // build doc from string
                   ByteArrayInputStream replaceIS = new ByteArrayInputStream(replacedString.getBytes());
                   Document templateDoc = factory.newDocumentBuilder().parse(replaceIS);
                   // Only the template's root element is merged. It is the single element that
                   // replaces or joins the context's resources.
                   templateNode = templateDoc.getDocumentElement();

        }


        catch (Exception e) {
            throw new TaskException(Util.getMsgResource("TomcatRegisterDatasourceTask.error.reading", getInputPath()), e);
        } finally {
           try {
                          if( buf != null )
                            buf.close();

                          if( reader != null )
                          reader.close();

               }

               catch( IOException exc ) {
                SessionContext.getLogger().logWarning(Util.getMsgResource("TomcatRegisterDatasourceTask.error.closing", getInputPath()), exc, this);
            }
        }

        Element root = contextDoc.getDocumentElement();
        NodeList resourceList = root.getElementsByTagName(RESOURCE_XML_ELEMENT_NAME);
        // The first Resource whose name equals the JNDI name is replaced at its position. Clearing
        // templateNode records that the merge is done, and later matches are left untouched.
        for (int i = 0; i < resourceList.getLength(); i++) {
            Node resourceNode = resourceList.item(i);
            NamedNodeMap attrs = resourceNode.getAttributes();
            if (attrs != null) {
                Node jndiNode = attrs.getNamedItem(JNDI_XML_ATTRIBUTE_NAME);
                String jndiValue = jndiNode.getNodeValue();
                if (!Util.isNullOrBlank(jndiValue) && jndiValue.equals(getJndiName())) {
                    // The template node belongs to another Document, so it must be deep-imported
                    // before it can be inserted here.
                    Node newTemplateNode = contextDoc.importNode(templateNode, true);
                    root.replaceChild(newTemplateNode, resourceNode);
                    templateNode = null;
                    break;
                }
            }
        }

        // if we didn't find it, we need to add it.
        if (templateNode != null) {
            // When no Resource matched, the template becomes the last child of the root.
            Node newTemplateNode = contextDoc.importNode(templateNode, true);
            root.appendChild(newTemplateNode);
        }

        Source source = new DOMSource(contextDoc);
        Result result = new StreamResult(contextFile);
        try {
            // The default Transformer serializes the whole DOM back over the context file.
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.transform(source, result);
        }
        catch (Exception e) {
            throw new TaskException(Util.getMsgResource("TomcatRegisterDatasourceTask.error.writing", contextFile.getAbsolutePath()), e);
        }


        // The properties file is updated only after context.xml has been written. A failure here
        // leaves the new context.xml in place.
        if( "btm".equals(SessionContext.getTomcatTransactionManager()) ) {
            updateBtmPropertiesFile();
        }
    }

       /**
        * Create/updates the BTM resources property file based on the input file.
        *
        * Some of the complexity here is that multiple datasources may be specified in the resources.properties file,
        * under "resource.<ds>" like this:
        *
        * <PRE>
        * resource.ds1.className=bitronix.tm.resource.jdbc.lrc.LrcXADataSource
        * resource.ds1.uniqueName=jdbc/GSSERVER
        * resource.ds1.minPoolSize=0
        * resource.ds1.maxPoolSize=5
        * resource.ds1.driverProperties.driverClassName=com.mysql.jdbc.Driver
        * resource.ds1.driverProperties.user=dev
        * resource.ds1.driverProperties.password=dev
        * resource.ds1.driverProperties.url=jdbc:mysql://localhost/dp
        * resource.ds2.className=bitronix.tm.resource.jdbc.lrc.LrcXADataSource
        * resource.ds2.uniqueName=jdbc/MAINLIVE
        * resource.ds2.minPoolSize=0
        * resource.ds2.maxPoolSize=5
        * resource.ds2.driverProperties.driverClassName=com.mysql.jdbc.Driver
        * resource.ds2.driverProperties.user=dev
        * resource.ds2.driverProperties.password=dev
        * resource.ds2.driverProperties.url=jdbc:mysql://localhost/dp
        * </PRE>
        *
        * So, the logic if a resource already exists:
        *
        * - Read in the existing file (if present)
        * - Look for a matching jndi-name (could be ds1, ds2, ds3 etc.)
        * - If it exists, immediately remove all existing data for that resource.ds<N> value; use the same
        *   number in the name value for the output (e.g., if it matched ds2, leave it ds2)
        * - Else get the next available number for resource.ds<N>:
        *   - Find the first number, starting at 1, that has no uniqueName entry
        *   - Prefix the values with resource.ds<N>
        */
       private void updateBtmPropertiesFile() throws TaskException {

           InputStreamReader reader = null;
           BufferedReader buf = null;
           FileOutputStream ostrm = null;
           InputStream inProps = null;

           try {


               File fileOutput = new File( getAdditionalOutputPath() ); // note that the "additional" is the resources.properties file path

               Properties props = new OrderedProperties();

               // When the file is absent, props starts empty, so the lookup finds nothing and the
               // next available number is 1.
               if( fileOutput.exists() ) {
                   inProps = new FileInputStream( fileOutput );
                   props.load( inProps );
                   inProps.close();
               }

               int idxResource = getBtmResourceNumberForUniqueName(props, getProperties().getProperty("jndi-name"));

               // If -1, then get the next available resource number (e.g., given resources ds1, ds2, ds3, this will return 4)
               // and prefix the property entries to write with that. Otherwise, we clear out all the entries
               // for this number first so that the template's entries replace them.
               if( idxResource == -1 ) {
                   // For example, with ds1, ds2 and ds3 present this returns 4. With only ds1 and
                   // ds3 present it returns 2.
                   idxResource = getBtmNextAvailableResourceNumber(props);
               } else {
                   // Every resource.ds<N>. key is cleared first, so keys the template no longer
                   // has do not survive.
                   removeBtmResourceNumberEntries( props, idxResource);
               }

               // The task properties serve as defaults, and the added dsID, for example "ds2",
               // lets the template prefix its keys with the chosen number.
               Properties propsReplace = new Properties( getProperties() );
               propsReplace.put("dsID", "ds" + idxResource );


               // Input template: read it in and do our standard variable substition.
                           reader = new InputStreamReader( new FileInputStream( getAdditionalInputPath() ) );
                           buf = new BufferedReader(reader);

                           StringBuffer templateString = new StringBuffer();
                           while( buf.ready() ) {
                             templateString.append(buf.readLine());
                             templateString.append( System.getProperty("line.separator") );
                           }

                           // Closing the BufferedReader closes the wrapped reader as well. Nulling
                           // it keeps the finally block from closing it again.
                           buf.close();
                           reader = null;


                           String replacedString = replaceDynamicValues(templateString.toString(), propsReplace);

                           // Build a properties from this string.
               Properties propsAdd = new OrderedProperties();
                           propsAdd.load( new StringReader( replacedString ) );

                           // Template entries overwrite keys of the same name. Entries for other
                           // ds numbers are kept.
                           props.putAll( propsAdd );

                           // and write out
               ostrm = new FileOutputStream( fileOutput );
                           // Properties.store rewrites the whole file with a comment line and a
                           // timestamp header.
                           props.store(ostrm, "Updated by CIM." );

                           ostrm.close();
               // Nulled after a successful close so the finally block skips it.
               ostrm = null;
           }

           catch( IOException exc ) {
            throw new TaskException( Util.getMsgResource("TomcatRegisterDatasourceTask.error.processing", getAdditionalInputPath(), getAdditionalOutputPath()), exc);
           }

           finally {
               // After an exception this closes, quietly, whatever is still open.
               if( inProps != null ) {
                   try { inProps.close(); } catch( IOException exc ) {}
               }
               if( ostrm != null ) {
                   try { ostrm.close(); } catch( IOException exc ) {}
               }
                           if( reader != null ) {
                               try { reader.close(); } catch(IOException exc) {}
                           }
           }
       }


    /**
       * Gets the resource number for the key, or -1 if non found. For the key "jbdc/FOO", this
       * would return something like 3 if the property entry "resource.ds3.uniqueName" exists and has a value of "jdbc/FOO"
       */
    private int getBtmResourceNumberForUniqueName( Properties pProperties, String pName ) {

      // check every entry "resource.ds<N>.uniqueName" and see if any value matches pName.
      // If not, then we'll return -1.

         // All keys are examined, so numbers above a gap in the numbering are found as well.
         for( Map.Entry<Object, Object> entryCur : pProperties.entrySet() ) {
            String strKey = (String) entryCur.getKey();
            if( !strKey.startsWith("resource.ds") || !strKey.endsWith(".uniqueName") ) {
               continue;
            }
            String strName = (String) entryCur.getValue();
            // The stored value is trimmed and then compared exactly. A null name never matches, so
            // the result is -1.
            if( strName != null && strName.trim().equals( pName ) ) {
               try {
                  return Integer.parseInt( strKey.substring("resource.ds".length(), strKey.length() - ".uniqueName".length()) );
               } catch( NumberFormatException exc ) {
                  // not a numbered resource entry
               }
            }
         }


         return -1;
      }


    /**
       * Get the next available number for this propety set. This is the first number, starting at 1, for which
       * the key "resource.ds<N>.uniqueName" is not set. For example, given resource.ds1, resource.ds2 and
       * resource.ds3, the next available would be 4.
       */
    private int getBtmNextAvailableResourceNumber( Properties pProperties ) {

         // find the first number without a uniqueName entry
         int i=1;
         // A number counts as taken only through its uniqueName key. Other keys under that number
         // do not reserve it.
         while( null != pProperties.get("resource.ds" + i + ".uniqueName") ) {
            i++;
         }

         return i;
      }



    /**
       * Removes all key/value pairs from pProperties that start with "resource.ds<N>"
       */
    private void removeBtmResourceNumberEntries( Properties pProperties, int pResourceNumber ) {

      // remove any properties that start with "resource.ds<N>"

      String strPrefix = "resource.ds" + pResourceNumber + ".";

      // Keys are collected first and removed afterwards, because removing while iterating entrySet
      // would throw ConcurrentModificationException.
      ArrayList<String> listRemoveKeys = new ArrayList<String>();

         for( Map.Entry<Object, Object> entryCur : pProperties.entrySet() ) {

            String strKey = (String) entryCur.getKey();

            // The trailing dot in the prefix keeps ds1 from matching ds10 keys.
            if( strKey.startsWith(strPrefix) ) {
               listRemoveKeys.add(strKey);
            }
         }

         for( String strRemove : listRemoveKeys ) {
           pProperties.remove(strRemove);
         }
      }


}
