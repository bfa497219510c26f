package app.essay;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

import java.util.List;

/**
 * JSON model of one essay question; annotation values give the keys.
 */
public class EssayQuestion {

    @a_2
    @c_2("questionNumber")
    public int questionNumber;
    @a_2
    @c_2("topic")
    public Object topic;
    @a_2
    @c_2("instruction")
    public String instruction;
    @a_2
    @c_2("questionText")
    public String questionText;
    @a_2
    @c_2("questionImage")
    public Object questionImage;
    @a_2
    @c_2("subQuestion1")
    public List<SubQuestion> subQuestions = null;
    @a_2
    @c_2("math")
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
