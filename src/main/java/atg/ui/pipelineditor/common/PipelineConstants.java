package atg.ui.pipelineditor.common;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.UIUtilities;
import atg.xcl.Xcl;
import atg.xcl.XclTemplate;

import java.awt.Color;

/**
 * Interface containing constants shared across Pipeline Editor classes.
 * Some of the constants take their values from the pipeline resource bundle.
 **/

public interface PipelineConstants {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/common/PipelineConstants.java#2 $$Change: 768647 $";

    //--------------------------------------------------
    /** The resource bundle for the pipeline editor. **/
    public static final DevResourceBundle PIPELINE_RESOURCES =
        DevResourceBundle.getBundle("atg.ui.pipelineditor.common.PipelineResources");

    //--------------------------------------------------
    /**
     * XCL properties.
     **/
    /** Chain name property. **/
    public static final String PIPELINE_CHAIN_NAME_PROPERTY       = "pipeline-chain-name";
    /** Link name property. **/
    public static final String PIPELINE_LINK_NAME_PROPERTY        = "pipeline-link-name";

    /** Processor class name property. **/
    public static final String PROCESSOR_CLASS_NAME_PROPERTY      = "processor-class-name";
    /** Processor JNDI path property. **/
    public static final String PROCESSOR_JNDI_PATH_PROPERTY       = "processor-jndi-path";

    /** Transaction mode property. **/
    public static final String TRANSACTION_MODE_CHOICE_PROPERTY  = "pipeline-txmode-choice";
    /** Processor mode property. **/
    public static final String PROCESSOR_MODE_CHOICE_PROPERTY     = "processor-mode-choice";

    //--------------------------------------------------
    /** XCL tags. **/
    /** Pipeline chain tag. **/
    public static final String PIPELINE_CHAIN_CONSTRUCT         = "pipeline-chain";
    /** Pipeline link tag. **/
    public static final String PIPELINE_LINK_CONSTRUCT          = "pipeline-link";
    /** Goto processor tag. **/
    public static final String PIPELINE_GOTO_CONSTRUCT          = "goto-processor";
    /** Goto processor property. **/
    public static final String GOTO_PROCESSOR_PROPERTY         = "destination-processor";

    //--------------------------------------------------
    /** XCL editor tag. **/
    /** Editor key. **/
    public static final String  PIPELINE_EDITOR_TASK_KEY = "PipelineEditor";

    //--------------------------------------------------
    /** XML DOCTYPE values. **/
    public static final String PIPELINE_XML_DOCTYPE  = "-//Example Software Corp.//DTD Dynamo Pipeline Manager//EN";
    /**
     * Paired with PIPELINE_XML_DOCTYPE as the public and system identifiers of the document type
     * declaration. Both are fixed literals, not bundle lookups.
     */
    public static final String PIPELINE_XML_DTD_URL  = "http://www.pipeline-dtds.example/dtds/pipelinemanager/pipelinemanager_1.0.dtd";

     //--------------------------------------------------
    /** Misc XCL. **/
    public static final String XML_COMBINE_TAG        = "xml-combine";
    /**
     * Kept beside XML_COMBINE_TAG as its companion. Both are raw XML strings rather than resource
     * keys, so they must not be localized.
     */
    public static final String XML_COMBINE_IS_REPLACE = "replace";

    //--------------------------------------------------
    /** Misc resources. **/
    /** Message shown when no pipeline name has been specified. **/
    public static final String PIPELINE_NO_NAME_SPECIFIED =
        PIPELINE_RESOURCES.getString("pipelineNoNameSpecified");

    //--------------------------------------------------
    /** Verbose mode labels. **/
    /** Pipeline name. **/
    public static final String VERBOSE_MODE_NAME         =
        PIPELINE_RESOURCES.getString("verboseModeName");
    /** Transaction descriptor. **/
    public static final String VERBOSE_MODE_TRANSACTION =
        PIPELINE_RESOURCES.getString("verboseModeTransaction");
    /** Class name descriptor (for Class Processor). **/
    public static final String VERBOSE_MODE_CLASS_PROCESSOR      =
        PIPELINE_RESOURCES.getString("verboseModeClassProcessor");
    /** JNDI path descriptor (for JNDI Processor). **/
    public static final String VERBOSE_MODE_JNDI_PROCESSOR      =
        PIPELINE_RESOURCES.getString("verboseModeJNDIProcessor");
    /** Name of link for Processor. **/
    public static final String VERBOSE_MODE_PROCESSOR    =
        PIPELINE_RESOURCES.getString("verboseModeProcessor");
    /** Message shown when no processor is specified. **/
    public static final String VERBOSE_MODE_NOPROCESSOR_SPECIFIED   =
        PIPELINE_RESOURCES.getString("pipelineNoProcessorSpecified");
    /** Label for head of pipeline. **/
    public static final String VERBOSE_MODE_HEADLINK             =
        PIPELINE_RESOURCES.getString("verboseModeHeadlink");
    /** Format for definition of transition. **/
    public static final String TRANSITION_FORMAT_STRING  =
        PIPELINE_RESOURCES.getString("pipelineLinkTransition");
    /** Label for destinations in Go To processor. **/
    public static final String VERBOSE_MODE_DESTINATIONS             =
        PIPELINE_RESOURCES.getString("verboseModeDestinations");
    /** Label for GoTo link. **/
    public static final String VERBOSE_MODE_GOTO_PROCESSOR               =
        PIPELINE_RESOURCES.getString("verboseModeGoToProcessor");
    /** Format for Go To processor. **/
    public static final String GO_TO_FORMAT_STRING   =
        PIPELINE_RESOURCES.getString("goToProcessor");

    /** Width of transition panel space. **/
    public static final int TRANSITION_PANEL_GAP     = 5;
    /** Width of horizontal transition bookends. **/
    public static final int TRANSITION_BOOKEND_WIDTH = 5;

    /** Color constants **/
    public static final Color BLUE_COLOR =
        UIUtilities.parseEncodedColor(PIPELINE_RESOURCES.getString("pipeline.darkBlueColor"));
    /**
     * Like every bundle-backed constant in this interface, the color is computed once, when the
     * interface is first initialized. Later changes to the bundle are not seen, and a failure
     * while reading or parsing the value fails that initialization.
     */
    public static final Color BLUE_HIGHLIGHT_COLOR =
        UIUtilities.parseEncodedColor(PIPELINE_RESOURCES.getString("pipeline.darkBlueHighlight"));

    /** Formatted text (text, font family, font size), default color. **/
    public static final String HTML_FORMAT_STRING = "<html><div style=\"font-size:{2,number,integer}pt;font-family:{1},sans-serif\";>{0}</div></html>";
    /** Formatted text, normal (black). **/
    public static final String NORMAL_FORMAT_STRING = "<html><div style=\"font-size:{2,number,integer}pt;font-family:{1},sans-serif\";><font color=black>{0}</font></div></html>";
    /** Formatted text, warning (red). **/
    public static final String ERROR_FORMAT_STRING = "<html><div style=\"font-size:{2,number,integer}pt;font-family:{1},sans-serif\";><font color=red>{0}</font></div></html>";


    //--------------------------------------------------
    /** Assistant resources. **/
    /** Where the pipeline registry is found. **/
    public static final String PIPELINE_REGISTRY_PATH =
                                       "/atg/registry/PipelineRegistry";
    /** Property of the pipeline registry which lists managers. **/
    public static final String PIPELINE_REGISTRY_MANAGERS_PROPERTY =
                                       "pipelineManagers";

    /** Pipeline manager property for definition files. **/
    public static final String PIPELINE_MANAGER_DEFINITION_FILE_PROPERTY =
                                       "definitionFile";
    /** Processor retcodes property label. **/
    public static final String PROCESSOR_RETCODES_PROPERTY =
                                       "retCodes";

    //--------------------------------------------------
    /** XCL templates for use by main application. **/
    public static final XclTemplate EXPRESSION_EDITOR_TEMPLATE =
        Xcl.getTemplate("atg.ui.pipelineditor.view.PropertySheetEditorTemplate");
}
