// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.model;

/** A book of a YES module; c is its chapter count, shortName and e its short and full names. */
public class Book {
    public int c;
    public String shortName;
    public String e;
}
