// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.model;

/** A parallel-passage block: a is its name, b the references. */
public class c_2 {
    public String a;
    public String[] b;
}
