/*
 * Holds one chapter entry as Gson fills it from JSON: the chapter number, an optional section
 * heading that may be null, and the chapter's name.
 */
package app.chapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chapter {

    @SerializedName("chapter")
    @Expose
    public int chapter;
    @SerializedName("section")
    @Expose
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
    @SerializedName("name")
    @Expose
    public String name;
}
