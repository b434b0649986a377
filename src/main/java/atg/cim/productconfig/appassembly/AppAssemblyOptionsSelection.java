package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;
import atg.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Per-server-instance app assembly options. mOptions lists every known flag,
 * mOptionsThatHaveValues those written with a following value, and mSelectedOptions those actually
 * emitted.
 */
public class AppAssemblyOptionsSelection implements Serializable {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/AppAssemblyOptionsSelection.java#3 $$Change: 788278 $";

  public static final String PACK = "pack";
  public static final String STANDALONE = "standalone";
  public static final String OVERWRITE = "overwrite";
  public static final String COLLAPSECLASSPATH = "collapse-class-path";
  public static final String JARDIRS = "jardirs";
  public static final String VERBOSE = "verbose";
  public static final String CLASSESONLY = "classesonly";
  public static final String DISPLAYNAME = "displayname";
  public static final String LIVECONFIG = "liveconfig";
  public static final String ADDEARFILE = "add-ear-file";
  public static final String CONTEXTROOTSFILE = "context-roots-file";
  public static final String DYNAMOENVPROPERTIES = "dynamo-env-properties";
  public static final String EXCLUDEACCRESOURCES = "exclude-acc-resources";
  public static final String NOFIX = "nofix";
  public static final String PREPENDJARS = "prependJars";
  public static final String RUNINPLACE = "run-in-place";
  public static final String LAYER = "layer";
  public static final String DISTRIBUTABLE = "distributable";
  public static final String TOMCAT = "tomcat";
  /**
   * This is a prefix. getParamString appends the session's transaction manager name directly after
   * it, with no separator.
   */
  public static final String TOMCAT_USE_TM = "tomcat-use-";
  
  List<String> mOptions = new ArrayList<String>();
  HashSet<String> mOptionsThatHaveValues = new HashSet<String>();
  HashSet<String> mSelectedOptions = new HashSet<String>();
  String mDisplayName = "";
  String mServerName = "";
  String mContextRootsFile = "";
  String mDynamoEnvProperties = "";
  String mPrependJars = "";
  List<String> mLayers = new ArrayList<String>();
  List<String> mAddEarFiles = new ArrayList<String>();
  String mEarOutputPath;
  String mLastGenServerInstanceId = "";

  public AppAssemblyOptionsSelection() {
    // add all the possible app assembly program options to this array list
    mOptions.add(PACK);
    mOptions.add(STANDALONE);
    mOptions.add(OVERWRITE);
    mOptions.add(COLLAPSECLASSPATH);
    mOptions.add(JARDIRS);
    mOptions.add(VERBOSE);
    mOptions.add(CLASSESONLY);
    mOptions.add(DISPLAYNAME);
    mOptions.add(LIVECONFIG);
    mOptions.add(ADDEARFILE);
    mOptions.add(CONTEXTROOTSFILE);
    mOptions.add(DYNAMOENVPROPERTIES);
    mOptions.add(EXCLUDEACCRESOURCES);
    mOptions.add(NOFIX);
    mOptions.add(PREPENDJARS);
    mOptions.add(RUNINPLACE);
    mOptions.add(LAYER);
    mOptions.add(DISTRIBUTABLE);

    // Cache list of app assembly options that have values so it's easier to
    // determine when to generate a given option with its value
    mOptionsThatHaveValues.add(DISPLAYNAME);
    mOptionsThatHaveValues.add(ADDEARFILE);
    mOptionsThatHaveValues.add(CONTEXTROOTSFILE);
    mOptionsThatHaveValues.add(DYNAMOENVPROPERTIES);
    mOptionsThatHaveValues.add(PREPENDJARS);
    mOptionsThatHaveValues.add(LAYER);
    mOptionsThatHaveValues.add("server");
  }

  /**
   * Returns the param string that will be passed to the application assembler,
   * built from the selected options (layers are not included).
   */
  public String getParamString() {

    String paramString = "";    
    
    // The Tomcat flags do not depend on mSelectedOptions. They are always written first when the
    // app server type is Tomcat.
    if (AppServer.TOMCAT.equals(ProductContext.getAppServerSelection().getType())) {
      paramString += "-" + TOMCAT + " ";
      paramString += "-" + TOMCAT_USE_TM + SessionContext.getTomcatTransactionManager() + " ";
    }
    
    
    // mSelectedOptions is a HashSet, so option order in the result does not follow selection
    // order. Every token is followed by a single space, including the last.
    for (String option : mSelectedOptions) {
      // Any selected name outside the valued set is written as a bare flag, including names not
      // listed in mOptions.
      if (!mOptionsThatHaveValues.contains(option)) {
        paramString += "-" + option + " ";        
      }
      else if (option.equals(AppAssemblyOptionsSelection.DISPLAYNAME)) {
        paramString += "-" + option + " \"" + getDisplayName() + "\" ";
      }
      else if (option.equals("server")) {
        paramString += "-" + option + " \"" + getServerName() + "\" ";
      }
      else if (option.equals(AppAssemblyOptionsSelection.ADDEARFILE)) {
        // Writes one pair per entry: [a.ear, b.ear] gives "-add-ear-file a.ear -add-ear-file b.ear
        // ". An empty list writes nothing even though the option is selected.
        for (String addEarFile : mAddEarFiles) {
          paramString += "-" + option + " " + addEarFile + " ";
        }
      }
      else if (option.equals(AppAssemblyOptionsSelection.CONTEXTROOTSFILE)) {
        paramString += "-" + option + " " + getContextRootsFile() + " ";
      }
      else if (option.equals(AppAssemblyOptionsSelection.DYNAMOENVPROPERTIES)) {
        paramString += "-" + option + " " + getDynamoEnvProperties() + " ";
      }
      else if (option.equals(AppAssemblyOptionsSelection.PREPENDJARS)) {
        paramString += "-" + option + " " + getPrependJars() + " ";        
      }
    }
    return paramString;
  }
    
  /**
   * Each layer is followed by a space: [a, b] gives "a b ". No layers gives "".
   */
  public String getLayer() {
    String layers = "";
    for (String layer : mLayers) {
      layers += layer + " ";
    }
    return layers;
  }

  /**
   * Returns the param string for the layers, or an empty string if the layer
   * option isn't selected
   */
  public String getLayerParamString() {
    String layers = "";
    // Layers stored in mLayers are left out unless LAYER is also selected.
    if (mSelectedOptions.contains(LAYER)) {
      layers = "-" + LAYER + " " + getLayer();
    }
    return layers;
  }
  
  /**
   * Adds the name option to the selected options
   */
  public void add(String pName, String pValue) {
    // The name is always selected, even with a null or empty value. Only a LAYER value is stored
    // here; other values must go through their setters.
    mSelectedOptions.add(pName);
    
    if (pValue != null && !"".equals(pValue)) {
      if (pName.equals(AppAssemblyOptionsSelection.LAYER)) {
        addLayer(pValue);
      }
    }
  }

  /**
   * Dumps the current set name options at the debugging level
   */
  public void dumpToLog() {
    SessionContext.getLogger().logDebug("", this);    
    SessionContext.getLogger().logDebug(
        Util.getMsgResource("AppAssemblyOptionsSelection.current.options",
            getParamString()), this);
    SessionContext.getLogger().logDebug("", this);        
  }

  public List<String> getOptions() {
    return mOptions;
  }

  public void setOptions(List<String> options) {
    mOptions = options;
  }

  public HashSet<String> getOptionsThatHaveValues() {
    return mOptionsThatHaveValues;
  }

  public void setOptionsThatHaveValues(HashSet<String> optionsThatHaveValues) {
    mOptionsThatHaveValues = optionsThatHaveValues;
  }

  /**
   * The getters hand out the live collections, so changes made through them alter this selection.
   */
  public HashSet<String> getSelectedOptions() {
    return mSelectedOptions;
  }

  public void setSelectedOptions(HashSet<String> selectedOptions) {
    mSelectedOptions = selectedOptions;
  }

  public void addSelectedOption(String pOption) {
    mSelectedOptions.add(pOption);
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String displayName) {
    this.mDisplayName = displayName;
  }

  public String getServerName() {
    return mServerName;
  }

  public void setServerName(String serverName) {
    this.mServerName = serverName;
  }

  /**
   * @return the mAddEarFiles
   */
  public List<String> getAddEarFiles() {
    return mAddEarFiles;
  }

  /**
   * @param addEarFiles the mAddEarFiles to set
   */
  public void setAddEarFiles(List<String> addEarFiles) {
    mAddEarFiles = addEarFiles;
  }

  /**
   * Adds an ear file to the list of ear files to add to the app assembly 
   * @param pAddEarFile
   */
  public void addAddEarFile(String pAddEarFile) {
    mAddEarFiles.add(pAddEarFile);
  }

  /**
   * @return the mContextRootsFile
   */
  public String getContextRootsFile() {
    return mContextRootsFile;
  }

  /**
   * @param contextRootsFile the mContextRootsFile to set
   */
  public void setContextRootsFile(String contextRootsFile) {
    mContextRootsFile = contextRootsFile;
  }

  /**
   * @return the mDynamoEnvProperties
   */
  public String getDynamoEnvProperties() {
    return mDynamoEnvProperties;
  }

  /**
   * @param dynamoEnvProperties the mDynamoEnvProperties to set
   */
  public void setDynamoEnvProperties(String dynamoEnvProperties) {
    mDynamoEnvProperties = dynamoEnvProperties;
  }

  /**
   * @return the mPrependJars
   */
  public String getPrependJars() {
    return mPrependJars;
  }

  /**
   * @param prependJars the mPrependJars to set
   */
  public void setPrependJars(String prependJars) {
    mPrependJars = prependJars;
  }

  /**
   * Replaces the layers with the ones in the given space-separated string
   * 
   * @param pLayers the mLayers to set
   */
  public void setLayers(String pLayers) {
    // Replaces the layers without the case-insensitive duplicate check done by addLayer. It does
    // not change whether LAYER is selected.
    String[] layers = StringUtils.splitStringAtCharacter(pLayers, ' ');
    mLayers = new ArrayList<String>();
    for (String layer : layers) {
      mLayers.add(layer);
    }
  }

  /**
   * Adds the given layer to the list of selected layers if it's not already in
   * the list
   */
  public void addLayer(String pLayer) {
    boolean exists = false;
    for (String layer : mLayers) {
      // The duplicate check ignores case: "Foo" is not added when "foo" is present, and the first
      // spelling is kept.
      if (pLayer.equalsIgnoreCase(layer)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      mLayers.add(pLayer);
    }
  }
  
  /**
   * Removes all the current layers, including the layer from the list of
   * selected options
   */
  public void removeLayers() {
    // Deselecting LAYER as well makes getLayerParamString return "" afterwards.
    mSelectedOptions.remove(AppAssemblyOptionsSelection.LAYER);
    mLayers.clear();
  }
}
