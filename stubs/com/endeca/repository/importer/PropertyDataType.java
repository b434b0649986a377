// Stand-in for the property data type of the outside search engine's configuration importer.
package com.endeca.repository.importer;

public enum PropertyDataType { ALPHA, INTEGER, FLOAT, DOUBLE, DATETIME, DURATION, TIME, GEOCODE, BOOLEAN }
