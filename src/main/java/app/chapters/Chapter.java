package app.chapters;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

/**
 * JSON model for one chapter; the annotation values are the JSON keys.
 */
public class Chapter {

    @c_2("chapter")
    @a_2
    public int chapter;
    @c_2("section")
    @a_2
    public String section;

    /**
     *
     * @return
     *     The section
     */
    public String getSection() {
        return section;
    }

    /**
     * The name
     */
    @c_2("name")
    @a_2
    public String name;
}
