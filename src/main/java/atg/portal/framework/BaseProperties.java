package atg.portal.framework;

/** The properties common to portal objects described by a manifest: name, version, author, description. */
public interface BaseProperties
{
}
