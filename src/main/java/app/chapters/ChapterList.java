package app.chapters;

import c.h.e.a.a_2;
import c.h.e.a.c_2;

import java.util.List;

public class ChapterList {

    @c_2("chapters")
    @a_2
    public List<Chapter> chapters = null;

}
