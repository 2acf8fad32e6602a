// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.model;

/** A pericope (section heading) block of a chapter: its title and the parallel passages. */
public class PericopeBlock {
    public String title;
    public String[] parallels;
}
