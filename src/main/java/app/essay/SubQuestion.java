package app.essay;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

import java.util.List;

/**
 * Second level of the question tree, read from "subQuestion1" entries.
 */
public class SubQuestion {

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
    @c_2("math")
    public boolean math;
    @a_2
    @c_2("subQuestion2")
    public List<NestedSubQuestion> subSubQuestions = null;
}
