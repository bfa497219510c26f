package app.essay;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

import java.util.List;

public class EssayData {

    @a_2
    @c_2("questions")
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
