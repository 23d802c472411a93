/*
 * Declares a public class that has no fields, constructors or methods.
 */
package me.quadenia.modpackutilities.features;

public class UpdateChecker {


}
