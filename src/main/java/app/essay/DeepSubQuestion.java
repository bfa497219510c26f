/*
 * Third-level sub-question read from "subQuestion3" entries; letter, text and image are plain
 * Objects, so any JSON value is kept as Gson parses it.
 */
package app.essay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeepSubQuestion {

    @Expose
    @SerializedName("subQuestionLetter")
    public Object letter;
    @Expose
    @SerializedName("subQuestionText")
    public Object text;
    @Expose
    @SerializedName("subQuestionImage")
    public Object image;

    @Expose
    @SerializedName("math")
    public boolean math;
}
