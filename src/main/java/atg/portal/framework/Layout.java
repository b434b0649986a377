package atg.portal.framework;

public interface Layout
{
}
