package app.essay;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

import java.util.List;

/**
 * Third level, from "subQuestion2" entries.
 */
public class NestedSubQuestion {

    @a_2
    @c_2("subQuestionLetter")
    public String letter;
    @a_2
    @c_2("subQuestionText")
    public String text;
    @a_2
    @c_2("subQuestionImage")
    public Object image;

    @a_2
    @c_2("subQuestion3")
    public List<DeepSubQuestion> deeperSubQuestions = null;

    @a_2
    @c_2("math")
    public boolean math;


}
