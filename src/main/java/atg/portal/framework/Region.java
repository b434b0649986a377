package atg.portal.framework;

public interface Region
{
}
