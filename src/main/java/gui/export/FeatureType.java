/*
 * Fixed set of kinds that a Feature records as its type.
 */
package gui.export;

enum FeatureType {
    Protein, Domain, Site, Note;
}
