/*
 * First-level sub-question of an EssayQuestion, read from "subQuestion1" entries; besides its
 * letter, text, image and math flag, it holds the next level from "subQuestion2", null when that
 * key is absent.
 */
package app.essay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubQuestion {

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
    @SerializedName("math")
    public boolean math;
    @Expose
    @SerializedName("subQuestion2")
    public List<NestedSubQuestion> subSubQuestions = null;
}
