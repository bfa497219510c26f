/*
 * Second-level sub-question parsed from "subQuestion2" entries, with letter, text, optional image
 * and math flag, plus its own children from "subQuestion3", which are null when that key is
 * absent.
 */
package app.essay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NestedSubQuestion {

    @Expose
    @SerializedName("subQuestionLetter")
    public String letter;
    @Expose
    @SerializedName("subQuestionText")
    public String text;
    @Expose
    @SerializedName("subQuestionImage")
    public Object image;

    @Expose
    @SerializedName("subQuestion3")
    public List<DeepSubQuestion> deeperSubQuestions = null;

    @Expose
    @SerializedName("math")
    public boolean math;


}
