/*
 * Top-level JSON wrapper that Gson fills from "chapters"; the list stays null when that key is
 * absent.
 */
package app.chapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterList {

    @SerializedName("chapters")
    @Expose
    public List<Chapter> chapters = null;

}
