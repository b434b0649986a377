/*
 * Lets callers read or replace a request's options without knowing its concrete class.
 */
package atg.search.routing.command.indexing;

/**
 * An indexing request that carries engine options.
 */
public interface Optionable {

  public Options getOptions();

  public void setOptions(Options pOptions);
}
