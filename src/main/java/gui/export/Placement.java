package gui.export;

/**
 * Where a number or label is drawn, and the style of a note. The dialogs write these names into
 * item names, and drawRows reads them back with valueOf, so renaming one breaks stored items.
 */
enum Placement {
    Down, Up, Hide, Center, Bold, Italic, Plain, Bold_Italic;
}
