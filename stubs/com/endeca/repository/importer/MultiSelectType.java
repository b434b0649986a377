// Stand-in for the multi-select type of the outside search engine's configuration importer.
package com.endeca.repository.importer;

public enum MultiSelectType { NONE, AND, OR }
