package atg.service.event;

/**
 * The topic under which events of one type are published to the parts of
 * the application that track them.
 */
public class EventTopic implements java.io.Serializable
{
}
