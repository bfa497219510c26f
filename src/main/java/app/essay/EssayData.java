/*
 * Top-level JSON wrapper for an essay set, holding the questions read from "questions"; the list
 * is null when that key is absent.
 */
package app.essay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EssayData {

    @Expose
    @SerializedName("questions")
    public List<EssayQuestion> questions = null;

    /**
     * 
     * @return
     *     The questions
     */
    public List<EssayQuestion> getQuestions() {
        return questions;
    }

}
