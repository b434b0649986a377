package atg.ui.bizui.model;

/**
 * An action of a sensor rule, as the rule editors pass it around in
 * SensorRuleUpdateEvents.
 */
public class SensorActionObject implements java.io.Serializable
{
}
