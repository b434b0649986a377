/*
 * Builds the form for a component's basic settings: labels in the first grid column, and a scope
 * chooser and a scrollable description area in the second. Edits in either field are written
 * straight into the ConfigurationState that initialize attached, through the item listener and the
 * document listener. Until initialize has run, edits only change the widgets. The getters read the
 * widgets, not the state.
 */
package atg.ui.component;

import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//------------------------------------------------------------------------------
/**
 * ComponentBasics is the panel used for the Basic Component Editor tab
 */
public class ComponentBasics extends JPanel implements ItemListener
{
  //--------------------------------------------------
  /**
   * Class version string
   */
  public static String
    CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentBasics.java#2 $$Change: 768621 $";


  //********************************************************************
  /**
   * Variables
   */
  
  public static int NEW = 0;
  public static int EDIT = 1;
  
  int mType;

  ScopeComponent mScopeComp;
  DevTextArea mDescripText;
  ConfigurationState mConfigurationState;
  
  //********************************************************************
  /**
   * Constructor
   */
  public ComponentBasics()
  {
    // The no-argument form builds the panel in EDIT mode.
    this(EDIT);
  }

  public ComponentBasics(int pType)
  {
    super();

    // The mode is only stored here; the layout built below is the same for NEW and EDIT.
    mType = pType;
    
    GridBagLayout gbl = new GridBagLayout();
    this.setLayout(gbl);

    GridBagConstraints labelgbc = new GridBagConstraints();
    labelgbc.gridx = 0;
    // RELATIVE rows stack each label under the previous one, so the scope label lands in row 0 and
    // the description label in row 1, matching the order of the fields added to column 1.
    labelgbc.gridy = GridBagConstraints.RELATIVE;
    labelgbc.anchor = GridBagConstraints.NORTHWEST;
    labelgbc.insets = new Insets(6, 8, 6, 6);
    
    String labels[] =
    {
      "componentEditorScopeLabel",
      "componentEditorDescriptionLabel"
    };
    
    // Each entry is a resource key resolved through the resource bundle, not text shown as is.
    for (int i = 0; i < labels.length; i++)
    {
      JLabel label = new DevLabel(DevApp.getResourceString(labels[i]));
      gbl.setConstraints(label, labelgbc);
      this.add(label);
    }
    
    GridBagConstraints textgbc = new GridBagConstraints();
    textgbc.gridx = 1;
    textgbc.gridy = GridBagConstraints.RELATIVE;
    textgbc.anchor = GridBagConstraints.WEST;
    textgbc.insets = new Insets(6, 6, 6, 8);

    // The scope chooser stretches across the remaining width but keeps its own height.
    textgbc.fill = GridBagConstraints.HORIZONTAL;
    textgbc.weightx = 1.0;
    mScopeComp = new ScopeComponent();
    // Registering this panel as item listener is what makes scope choices reach itemStateChanged.
    mScopeComp.addItemListener(this);
    gbl.setConstraints(mScopeComp, textgbc);
    this.add(mScopeComp);
    
    mDescripText = new DevTextArea(4, 0);
    mDescripText.setFont(FontUtilities.getDefaultFont());

    // All three document callbacks, attribute changes included, funnel into descriptionChanged,
    // which copies the whole text each time.
    DocumentListener
      descriptionListener = new DocumentListener()
        {
          public void insertUpdate(DocumentEvent e) { descriptionChanged(); }
          public void removeUpdate(DocumentEvent e) { descriptionChanged(); }
          public void changedUpdate(DocumentEvent e) { descriptionChanged(); }
        };
    mDescripText.getDocument().addDocumentListener(descriptionListener);
    
    JScrollPane descripScroll = UIUtilities.createScrollPane(mDescripText);

    // The same constraints object is reused; switching to BOTH with a vertical weight lets the
    // description area take the extra height.
    textgbc.fill = GridBagConstraints.BOTH;
    textgbc.weighty = 2.0;
    this.add(descripScroll);
    gbl.setConstraints(descripScroll, textgbc);
  }

  //********************************************************************
  /**
   * Methods
   */
  public void initialize(String pPathname, ConfigurationState pState, int pType)
  {
    // The fields are filled before mConfigurationState is assigned. On every call, the change
    // events from setText are not written back.
    mConfigurationState = null;
    mDescripText.setText(pState.getDescription());
    mScopeComp.setScope(pState.getScope());
    mConfigurationState = pState;
  }

  public String getScope()
  {
    return mScopeComp.getScope();
  }
  
  public ScopeComponent getScopeSource()
  {
    return mScopeComp;
  }

  public String getDescription()
  {
    return mDescripText.getText();
  }
  
  public DevTextArea getDescriptionSource()
  {
    return mDescripText;
  }
  
  public void descriptionChanged()
  {
    // Null until initialize has attached a state, so edits made before then are not written back.
    if( mConfigurationState != null )
      mConfigurationState.setDescription(mDescripText.getText());
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Reads the chooser's current scope rather than the event's item, so the state receives the
    // selected value.
    if( mConfigurationState != null )
      mConfigurationState.setScope(mScopeComp.getScope());
  }
}
//------------------------------------------------------------------------------
