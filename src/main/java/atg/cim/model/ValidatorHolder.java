package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of one validator entry: its id, phase, the commands to run on pass and on fail, the
 * abstract properties it needs and an error message. toXML writes this back as a validator tag.
 */
public class ValidatorHolder
    implements IModelObject {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/ValidatorHolder.java#2 $" +
      "$Change: 768683 $";

  public ValidatorHolder() {
    mOnFailCommands = new ArrayList<Command>();
    mOnPassCommands = new ArrayList<Command>();
    mAbstractProperties = new ArrayList<Property>();
  }

  /**
   * Copies the id, phase, error message and both command lists. Each command goes through new
   * Command(cmd), so the two holders never share the same Command instances. The copy starts with
   * an empty abstract property list and no validator.
   */
  public ValidatorHolder(ValidatorHolder pValidator) {
    this();
    mId = pValidator.mId;
    mPhase = pValidator.mPhase;
    for (Command cmd : pValidator.mOnFailCommands) {
      mOnFailCommands.add(new Command(cmd));
    }
    for (Command cmd : pValidator.mOnPassCommands) {
      mOnPassCommands.add(new Command(cmd));
    }
    mErrorMessage = pValidator.mErrorMessage;
  }

  String mId;
  String mPhase;
  List<Command> mOnPassCommands = null;
  List<Command> mOnFailCommands = null;
  private String mErrorMessage = null;
  List<Property> mAbstractProperties = null;

  /**
   * @return The Command(s) to run if the validator returns false
   */
  public List<Command> getOnFailCommands() {
    return mOnFailCommands;
  }

  /**
   * Adds a onFailCommand to the list of commands to run if the validator returns false
   * @param onFailCommand onFailCommand
   */
  public void addOnFailCommand(Command onFailCommand) {
    mOnFailCommands.add(onFailCommand);
  }

  /**
   * @return The Command(s) to run if the validator returns true
   */
  public List<Command> getOnPassCommands() {
    return mOnPassCommands;
  }

  /**
   * Adds a onPassCommand to the list of commands to run if the validator returns true
   * @param onPassCommand
   */
  public void addOnPassCommand(Command onPassCommand) {
    mOnPassCommands.add(onPassCommand);
  }

  /**
   * @return The name of the validator
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the name of the validator
   * @param id validator id
   */
  public void setId(String id) {
    mId = id;
  }

  /**
   * @return The phase of the validator
   */
  public String getPhase() {
    return mPhase;
  }

  /**
   * Sets the phase of the validator
   */
  public void setPhase(String phase) {
    mPhase = phase;
  }

  /**
   * Transient, so Java serialization skips it. toXML never writes it either.
   */
  transient Validator mValidator;


  public Validator getValidator() {
    return mValidator;
  }

  public void setValidator(Validator validator) {
    mValidator = validator;
  }

  /**
   * @return A list of abstract properties that this validator requires
   */
  public List<Property> getAbstractProperties() {
    // The live list is returned, so changes made by the caller change this holder.
    return mAbstractProperties;
  }

  /**
   * Adds an abstract property to the list of properties required by this validator.
   * @param property
   */
  public void addAbstractProperty(Property property) {
    mAbstractProperties.add(property);
  }

  public boolean hasAbstractProperties() {
    return mAbstractProperties.size() > 0;
  }

  /**
   * @return Returns the Error Message that should be displayed if the validator fails.
   */
  public String getErrorMessage() {
    return mErrorMessage;
  }

  /**
   * Sets the error message to display when validation fails.
   *
   * @param pErrorMessage The error message for this validator instance.
   */
  public void setErrorMessage(String pErrorMessage) {
    mErrorMessage = pErrorMessage;
  }
  
  /**
   * Generates an XML tag from the properties of this object.
   *
   * @return a ParsedTag object representation of this object.
   * @see atg.cim.model.IModelObject#toXML()
   */
  @Override
  public ParsedTag toXML() {
  	// Child order is fixed: abstract properties, then if-false, then if-true, then error-message.
  	// An id or phase that is null or blank leaves out that attribute.
  	ParsedTag valTag = new ParsedTag("validator");
  	if (!Util.isNullOrBlank(this.getId()))
  		valTag.addAttribute("id", this.getId());
  	if (!Util.isNullOrBlank(this.getPhase()))
  		valTag.addAttribute("phase", this.getPhase());

  	if (this.hasAbstractProperties()) {
      for (Property prop : this.getAbstractProperties()) {
        valTag.addContentElement(prop.toXML());
      }
  	}
  	
  	// An empty command list writes no if-false wrapper at all.
  	if (this.getOnFailCommands() != null && this.getOnFailCommands().size() > 0) {
  		ParsedTag failTag = new ParsedTag("if-false");
  		for (Command cmd : this.getOnFailCommands()) {
    		failTag.addContentElement(cmd.toXML());
  		}
  		valTag.addContentElement(failTag);
  	}
  	// As with if-false, an empty list writes no if-true element.
  	if (this.getOnPassCommands() != null  && this.getOnPassCommands().size() > 0) {
  		ParsedTag passTag = new ParsedTag("if-true");
  		for (Command cmd : this.getOnPassCommands()) {
    		passTag.addContentElement(cmd.toXML());
  		}
  		valTag.addContentElement(passTag);
  	}
  	if (!Util.isNullOrBlank(this.getErrorMessage())) {
  		ParsedTag errorTag = new ParsedTag("error-message");
  		errorTag.addContentElement(this.getErrorMessage());
  		valTag.addContentElement(errorTag);
  	}
  	return valTag;
  }

}
