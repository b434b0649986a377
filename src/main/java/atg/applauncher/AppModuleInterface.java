/*
 * The smallest view of a module, exposing only its name; AppModule implements it.
 */
package atg.applauncher;

/**
 * What is seen of an application module: its name.
 */
public interface AppModuleInterface {
  String getName();
}
