/*
 * One essay question as parsed from JSON: its number, optional topic, instruction, text and image,
 * the sub-questions read from "subQuestion1", and the math flag. Both adapters use that flag to
 * choose between the math and the plain question view. The sub-question list is null when its key
 * is absent.
 */
package app.essay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EssayQuestion {

    @Expose
    @SerializedName("questionNumber")
    public int questionNumber;
    @Expose
    @SerializedName("topic")
    public Object topic;
    @Expose
    @SerializedName("instruction")
    public String instruction;
    @Expose
    @SerializedName("questionText")
    public String questionText;
    @Expose
    @SerializedName("questionImage")
    public Object questionImage;
    @Expose
    @SerializedName("subQuestion1")
    public List<SubQuestion> subQuestions = null;
    @Expose
    @SerializedName("math")
    public boolean math;

    /**
     * 
     * @return
     *     The subQuestions
     */
    public List<SubQuestion> getSubQuestions() {
        return subQuestions;
    }

    public boolean isMath() {
        return math;
    }


}
