package app.essay;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

/**
 * Deepest level; letter and text are Object, so any JSON type is accepted.
 */
public class DeepSubQuestion {

    @a_2
    @c_2("subQuestionLetter")
    public Object letter;
    @a_2
    @c_2("subQuestionText")
    public Object text;
    @a_2
    @c_2("subQuestionImage")
    public Object image;

    @a_2
    @c_2("math")
    public boolean math;
}
