package atg.ui.common;

import java.util.Properties;

/**
 * Manages Preferences for the Developer Command Center.
 */

public class DeveloperPreferences extends Preferences {

    //-----------------
    // CLASS VERSION
    //-----------------

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DeveloperPreferences.java#2 $$Change: 768621 $";

    /** The properties filename */
    private static final String PREFS_FILE_NAME = "data/DCC.properties";

    /** Workbench tab property name */
    private static final String WORKBENCH_TAB = "workbench.tab";

    /** Components view property name */
    private static final String COMPONENT_VIEW_KEY = "components.view";

    /** External editor property name */
    private static final String EXTERNAL_EDITOR_INVOCATION =
        "external.editor.invocation";

    /** Document editor tab with */
    private static final String DOCUMENT_EDITOR_TAB_WIDTH =
        "document.editor.tab.width";

    /** Workbench width property name */
    private static final String WORKBENCH_WIDTH_KEY = "initSize.width";

    /** Workbench height property name */
    private static final String WORKBENCH_HEIGHT_KEY = "initSize.height";

    /** Workbench top left corner x property name */
    private static final String WORKBENCH_X_KEY = "initPos.x";

    /** Workbench top left corner y property name */
    private static final String WORKBENCH_Y_KEY = "initPos.y";

    /** Document Editor width property name */
    private static final String DOCUMENT_EDITOR_WIDTH_KEY = "docEditor.width";

    /** Document Editor height property name */
    private static final String DOCUMENT_EDITOR_HEIGHT_KEY = "docEditor.height";

    /** Document Editor top left corner x property name */
    private static final String DOCUMENT_EDITOR_X_KEY = "docEditor.x";

    /** Document Editor top left corner y property name */
    private static final String DOCUMENT_EDITOR_Y_KEY = "docEditor.y";

    /** Property name for expert flag */
    private static final String EXPERT_MODE_KEY = "expert";

    /** Property name for confirm auto add to a process flag */
    private static final String CONFIRM_AUTO_ADD_TO_PROCESS_KEY = "confirmAutoAddToProcess";

    /** Property name for line wrap in the document editor */
    private static final String LINE_WRAP_KEY = "lineWrap";

    /** Property name for auto indent in the document editor */
    private static final String AUTO_INDENT_KEY = "autoIndent";

    /** Property name for the pipeline editor's save mode. */
    private static final String PIPELINE_EDITOR_SAVE_MODE =
        "pipelineditor.save.mode";

    /** Pipeline editor save mode: save everything */
    public static final String PIPELINE_EDITOR_SAVE_ALL = "all";

    /**
     * Pipeline editor save mode: save only the differences
     */
    public static final String PIPELINE_EDITOR_SAVE_DIFFS = "diffs";

    //---------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------

    /**
     * Create a Preferences manager for the Developer Command Center
     */
    public DeveloperPreferences() {

        // Only the file name is passed on. Keys with no stored value fall back to getDefaults().
        super(PREFS_FILE_NAME);
    }

    //---------------------------------------------------------------------------
    // Public methods
    //---------------------------------------------------------------------------

    /**
     * Get the UI workbench tab selection
     */
    public int getWorkbenchTab() {

        return getIntProperty(WORKBENCH_TAB);
    }

    /**
     * Set the UI workbench tab selection
     */
    public void setWorkbenchTab(final int pTab) {

        putProperty(WORKBENCH_TAB, pTab);
    }

    /**
     * Get the component view type
     */
    public String getComponentViewType() {

        return getProperty(COMPONENT_VIEW_KEY);
    }

    /**
     * Set the component view type
     */
    public void setComponentViewType(final String pName) {

        putProperty(COMPONENT_VIEW_KEY, pName);
    }

    public void setExternalEditorInvocation(final String eei) {

        // This writes the same key as setEditorInvocation but fires no property change.
        putProperty(EXTERNAL_EDITOR_INVOCATION, eei);
    }

    public String getExternalEditorInvocation() {

        return getProperty(EXTERNAL_EDITOR_INVOCATION);
    }

    public void setDocumentEditorTabWidth(final int width) {

        // The width is stored in string form. setEditorTabWidth writes the same key through the
        // int overload.
        putProperty(DOCUMENT_EDITOR_TAB_WIDTH, Integer.toString(width));
    }

    public int getDocumentEditorTabWidth() {

        // Integer.valueOf throws NumberFormatException on a missing or non-numeric value. The
        // default of "2" covers the missing key.
        return Integer.valueOf(getProperty(DOCUMENT_EDITOR_TAB_WIDTH));
    }

    /**
     * Set the Height of the Main DCC panel
     */
    public void setHeight(final int pName) {

        // Zero or negative sizes are ignored, and the previously stored value is kept.
        if (pName > 0) {
            putProperty(WORKBENCH_HEIGHT_KEY, pName);
        }
    }

    /**
     * Get the Height of the Main DCC panel
     */
    public int getHeight() {

        return getIntProperty(WORKBENCH_HEIGHT_KEY);
    }

    /**
     * Set the Width of the Main DCC panel
     */
    public void setWidth(final int pName) {

        if (pName > 0) {
            putProperty(WORKBENCH_WIDTH_KEY, pName);
        }
    }

    /**
     * Get the Width of the Main DCC panel
     */
    public int getWidth() {

        return getIntProperty(WORKBENCH_WIDTH_KEY);
    }

    /**
     * Set the X of the Main DCC panel
     */
    public void setX(final int pName) {

        // Position 0 is also rejected, so moving the window to 0 leaves the earlier stored
        // coordinate in place.
        if (pName > 0) {
            putProperty(WORKBENCH_X_KEY, pName);
        }
    }

    /**
     * Get the X of the Main DCC panel
     */
    public int getX() {

        final int x = getIntProperty(WORKBENCH_X_KEY);

        // A negative stored coordinate is read as 0, for example -5 becomes 0.
        return x > 0 ? x : 0;
    }

    /**
     * Set the Y of the Main DCC panel
     */
    public void setY(final int pName) {

        if (pName > 0) {
            putProperty(WORKBENCH_Y_KEY, pName);
        }
    }

    /**
     * Get the Y of the Main DCC panel
     */
    public int getY() {

        final int y = getIntProperty(WORKBENCH_Y_KEY);

        return y > 0 ? y : 0;
    }

    /**
     * Set the Height of the Document Editor
     */
    public void setDocumentEditorHeight(final int pName) {

        if (pName > 0) {
            putProperty(DOCUMENT_EDITOR_HEIGHT_KEY, pName);
        }
    }

    /**
     * Get the Height of the Document Editor
     */
    public int getDocumentEditorHeight() {

        return getIntProperty(DOCUMENT_EDITOR_HEIGHT_KEY);
    }

    /**
     * Set the Width of the Document Editor
     */
    public void setDocumentEditorWidth(final int pName) {

        if (pName > 0) {
            putProperty(DOCUMENT_EDITOR_WIDTH_KEY, pName);
        }
    }

    /**
     * Get the Width of the Document Editor
     */
    public int getDocumentEditorWidth() {

        return getIntProperty(DOCUMENT_EDITOR_WIDTH_KEY);
    }

    /**
     * Set the X of the Document Editor
     */
    public void setDocumentEditorX(final int pName) {

        if (pName > 0) {
            putProperty(DOCUMENT_EDITOR_X_KEY, pName);
        }
    }

    /**
     * Get the X of the Document Editor
     */
    public int getDocumentEditorX() {

        final int x = getIntProperty(DOCUMENT_EDITOR_X_KEY);

        return x > 0 ? x : 0;
    }

    /**
     * Set the Y of the Document Editor
     */
    public void setDocumentEditorY(final int pName) {

        if (pName > 0) {
            putProperty(DOCUMENT_EDITOR_Y_KEY, pName);
        }
    }

    /**
     * Get the Y of the Document Editor
     */
    public int getDocumentEditorY() {

        final int y = getIntProperty(DOCUMENT_EDITOR_Y_KEY);

        return y > 0 ? y : 0;
    }

    /**
     * Get the Line Wrap property
     */
    public boolean isLineWrap() {

        return getBooleanProperty(LINE_WRAP_KEY);
    }

    /**
     * Set the Line Wrap property
     */
    public void setLineWrap(final boolean pFlag) {

        // putProperty returns the previous value, which becomes the old value of the event. The
        // event name is the stored key, "lineWrap".
        final Object oldValue = putProperty(LINE_WRAP_KEY, pFlag);

        firePropertyChange(LINE_WRAP_KEY, oldValue, new Boolean(pFlag));
    }

    /**
     * Get the Auto Indent property
     */
    public boolean isAutoIndent() {

        return getBooleanProperty(AUTO_INDENT_KEY);
    }

    /**
     * Set the Auto Indent property
     */
    public void setAutoIndent(final boolean pFlag) {

        final Object oldValue = putProperty(AUTO_INDENT_KEY, pFlag);

        firePropertyChange(AUTO_INDENT_KEY, oldValue, new Boolean(pFlag));
    }

    /**
     * Set the Editor Tab Width property
     */
    public void setEditorTabWidth(final int pWidth) {

        // This writes the same key as setDocumentEditorTabWidth, but only this setter fires a
        // change.
        final Object oldValue =
            putProperty(DOCUMENT_EDITOR_TAB_WIDTH, pWidth);

        // The event name "editorTabWidth" differs from the stored key, so listeners must register
        // for this name.
        firePropertyChange("editorTabWidth", oldValue, new Integer(pWidth));
    }

    /**
     * Get the Editor Tab Width property
     */
    public int getEditorTabWidth() {

        return getIntProperty(DOCUMENT_EDITOR_TAB_WIDTH);
    }

    /**
     * Get the editor invocation string
     */
    public String getEditorInvocation() {

        return getProperty(EXTERNAL_EDITOR_INVOCATION);
    }

    /**
     * Set the editor invocation string
     */
    public void setEditorInvocation(final String pInvocation) {

        final Object oldValue =
            putProperty(EXTERNAL_EDITOR_INVOCATION, pInvocation);

        // The event is named "editorInvocation", not after the stored key.
        firePropertyChange("editorInvocation", oldValue, pInvocation);
    }

    /**
     * True if the application is in expert mode
     */
    public boolean isExpert() {

        return getBooleanProperty(EXPERT_MODE_KEY);
    }

    /**
     * Sets the expert mode property value
     */
    public void setExpert(final boolean pFlag) {

        final Object oldValue = putProperty(EXPERT_MODE_KEY, pFlag);

        firePropertyChange("expert", oldValue, new Boolean(pFlag));
    }

    /**
     * Gets the confirm auto add to process flag
     */
    public boolean isConfirmAutoAddToProcess() {

        return getBooleanProperty(CONFIRM_AUTO_ADD_TO_PROCESS_KEY);
    }

    /**
     * Sets the confirm auto add to process flag
     */
    public void setConfirmAutoAddToProcess(final boolean pFlag) {

        final Object oldValue =
            putProperty(CONFIRM_AUTO_ADD_TO_PROCESS_KEY, pFlag);

        firePropertyChange(CONFIRM_AUTO_ADD_TO_PROCESS_KEY, oldValue,
                           new Boolean(pFlag));
    }

    /**
     * Gets the font string given the name
     *
     * @return the font string contained in the preference for the specified key
     */
    public String getFont(final String pRegisteredFont) {

        // The key is supplied by the caller, so the font methods can read and write any preference
        // key.
        return getProperty(pRegisteredFont);
    }

    /**
     * Sets a font string in the preferences
     */
    public void setFont(final String pRegisteredFont, final String pFont) {

        final Object oldValue =
            putProperty(pRegisteredFont, pFont);

        // The event name is the caller's key, so listeners filter on the registered font name.
        firePropertyChange(pRegisteredFont, oldValue, pFont);
    }


    /**
     * Returns the pipeline editor's save mode.
     */
    public String getPipelineEditorSaveMode() {

        return getProperty(PIPELINE_EDITOR_SAVE_MODE);
    }

    /**
     * Sets the pipeline editor's save mode.
     */
    public void setPipelineEditorSaveMode(final String pSaveMode) {

        // The value is not checked against PIPELINE_EDITOR_SAVE_ALL or PIPELINE_EDITOR_SAVE_DIFFS,
        // and no change event is fired.
        putProperty(PIPELINE_EDITOR_SAVE_MODE, pSaveMode);
    }

    /**
     * Sets the size of Most Recently Used caches used by Pickers.
     */
    public void setMruMaxSize(final int size) {

        // This key is a literal with no constant, so the getter below must spell it identically.
        putProperty("pickerMruMaxSize", size);
    }

    /**
     * Gets the size of Most Recently Used caches used by Pickers.
     */
    public int getMruMaxSize() {

        return getIntProperty("pickerMruMaxSize");
    }

    /**
     * Returns a Properties Object containing the default values for
     * preferences
     *
     * @return a Properties object reflecting the defaults for Preferences
     */

    @Override
    public Properties getDefaults() {

        // Only these two keys have defaults. Every other key stays absent until it is set.
        final Properties defaults = new Properties();
        defaults.put(COMPONENT_VIEW_KEY, "byModule");
        // The default is kept as a string, which getDocumentEditorTabWidth parses.
        defaults.put(DOCUMENT_EDITOR_TAB_WIDTH, "2");

        return defaults;
    }
} // end class
