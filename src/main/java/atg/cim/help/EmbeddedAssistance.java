package atg.cim.help;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Holds help text by id, loaded from a JSON file and layered over the entries of a parent.
 */
public class EmbeddedAssistance {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/help/EmbeddedAssistance.java#3 $$Change: 788278 $";

    /***********************
     * Constants
     **********************/

    // Messages file
    private static final String RESOURCES = "atg.cim.HelpResources";

    // Different JSON elements in the file
    public static final String HELP_ITEM = "helpItem";
    public static final String ID = "id";
    public static final String CONTENT = "content";
    public static final String CONTENT_RESOURCE = "contentresource";

    /*************************
     * Member variables
     ************************/
    Hashtable<String, String> mEATable = new Hashtable<String, String>();

    /*************************
     * Methods
     ************************/

    /**
     * Primary method used to retrieve help text for the id.
     * 
     * @param pId
     *            - id of the help record
     * @return the help text, or null if nothing found
     */
    public String getHelp(String pId) {
        // Returns null for an unknown id. A null id throws, because Hashtable rejects null keys.
        return mEATable.get(pId);
    }

    /**
     * Used to resolve a message from the help resource bundle.
     * 
     * @param pMessageKey
     *            - the key for the raw message in the resource bundle
     * @param pArgs
     *            - Array of replacement arguments in the message
     * @return String - the resolved message if the raw message exists, otherwise it returns the raw message key itself.
     */
    public static String getMsgResource(String pMessageKey, Object... pArgs) {
        String val = "";
        try {
            val = ResourceUtils.getMsgResource(pMessageKey, RESOURCES,
                                               LayeredResourceBundle.getBundle(RESOURCES, Locale.getDefault(),
                                                                               SessionContext.getResourceLoader()),
                                               pArgs);
        } catch (MissingResourceException mre) {
            // A missing bundle or key yields the key itself instead of failing.
            val = pMessageKey;
        }
        return val;
    }

    public String addHelp(String pId, String help) {
        // Returns the text previously stored under the id. A null id or null text throws
        // NullPointerException.
        return mEATable.put(pId, help);
    }

    public void addEmbeddedAssistance(EmbeddedAssistance pEA) {
        // Entries from the other instance override existing ids.
        if (pEA == null || pEA.mEATable == null) {
            return;
        }
        mEATable.putAll(pEA.mEATable);
    }

    public Hashtable<String, String> loadObject(String pJsonString) {

        // Blank input is logged as an error and produces null, not an empty table.
        if (Util.isNullOrBlank(pJsonString)) {
            SessionContext.getLogger().logError(Util.getMsgResource("EmbeddedAssistance.error.eacontent.missing"), this);
            return null;
        }

        Hashtable<String, String> helpTable = null;

        try {
            // Parse the jsonString in to an object
            JSONObject jObj = new JSONObject(pJsonString);
            if (jObj == null) {
                SessionContext.getLogger().logDebug(Util.getMsgResource("EmbeddedAssistance.error.nojsonobject"), this);
                return null;
            }

            // Get the help elements
            JSONArray helpArray = jObj.getJSONArray(HELP_ITEM);
            if (helpArray == null) {
                SessionContext.getLogger()
                              .logDebug(Util.getMsgResource("EmbeddedAssistance.error.nohelpitemsfound"), this);
                return null;
            }

            // For each element, it will have an content id, a content tag associated with the contentId
            helpTable = new Hashtable<String, String>(helpArray.length());
            for (Object obj : helpArray) {
                // An element that is not a JSON object throws ClassCastException, which is not
                // caught here.
                JSONObject helpObj = (JSONObject) obj;
                String id = helpObj.getString(ID);
                // Try to load the contentresource, if that doesn't exist, then just load the content
                String contents = retrieveContentResourceFromJSON(helpObj);
                if (contents == null) {
                    contents = helpObj.getString(CONTENT);
                }

                // If one of these is null or blank, then we will just toss this entry.
                if (!Util.isNullOrBlank(id, contents)) {
                    helpTable.put(id, contents);
                }
            }
        } catch (JSONException e) {
            // Any JSON error discards every entry from this string.
            SessionContext.getLogger().logError(Util.getMsgResource("EmbeddedAssistance.error.loadingea"), e, this);
            return null;
        }

        return helpTable;
    }

    /**
     * Loads the help entries of a JSON file on top of the entries of the parent
     * 
     * @param jsFile
     *            - the JSON file to load
     * @param parentEA
     *            - the parent whose entries are copied first, may be null
     */
    public void loadFile(File jsFile, EmbeddedAssistance parentEA) {
        // The table is replaced, not merged. Parent entries go in first, so the file's entries
        // override the same ids.
        mEATable = new Hashtable<String, String>();
        if (parentEA != null) {
            mEATable.putAll(parentEA.mEATable);
        }
        // With no file, only the parent's entries remain.
        if (jsFile == null || !jsFile.exists()) {
            return;
        }
        Hashtable<String, String> helpTable = loadObject(getStringFromFile(jsFile));

        // A null result means loading failed, and the parent's entries are kept unchanged.
        if (helpTable != null) {
            SessionContext.getLogger()
                          .logDebug(Util.getMsgResource("EmbeddedAssistance.error.helploaded",
                                                        jsFile.getAbsolutePath()), this);
            mEATable.putAll(helpTable);
        }
    }

    /**
     * Returns the JS file as a string
     * 
     * @return String containing JS text or null if error.
     */
    private String getStringFromFile(File file) {
        BufferedReader br = null;
        StringBuffer strBr = null;
        FileReader fReader = null;
        try {
            fReader = new FileReader(file);
            br = new BufferedReader(fReader);
            strBr = new StringBuffer();
            while (br.ready()) {
                // readLine drops line endings, so lines are joined with no separator. For example,
                // "{" and "\"a\":1}" become "{\"a\":1}".
                strBr.append(br.readLine());
            }
        } catch (IOException e) {
            SessionContext.getLogger().logError(Util.getMsgResource("EmbeddedAssistance.error.readingeafile"), e, this);
            // On a read error null is returned, and loadObject then logs the content as missing.
            return null;
        } finally {
            try {
                if (br != null) {
                    // Closing the buffered reader also closes the file reader, so the second close
                    // has no further effect.
                    br.close();
                }
                if (fReader != null) {
                    fReader.close();
                }
            } catch (IOException e) {
                SessionContext.getLogger().logError(Util.getMsgResource("EmbeddedAssistance.error.cantclosefile"), e,
                                                    this);
            }
        }
        return strBr.toString();
    }

    // Helper method to help reduce the indentation in successfully loading the resource
    private String retrieveContentResourceFromJSON(JSONObject pJSON) {
        // A missing contentresource key yields null, so the caller falls back to content.
        String resourceValue = null;
        try {
            String contentresource = pJSON.getString(CONTENT_RESOURCE);
            resourceValue = getMsgResource(contentresource);
        } catch (JSONException e) {
            // No content resource
        }

        return resourceValue;
    }
}
