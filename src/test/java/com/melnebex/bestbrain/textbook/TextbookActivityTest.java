/*
 * Robolectric tests that build one textbook folder under the app's files directory and check how
 * the shelf, chapter list and textbook screens show it. setUp writes the shared config.json, each
 * test adds chapter JSON or text files through write, and then drives the activities on the main
 * looper. The first test follows the whole path from shelf to paragraph; the others open one
 * screen directly with the intent extras it reads.
 */
package com.melnebex.bestbrain.textbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.chapters.ChapterActivity;
import com.melnebex.bestbrain.custom_views_textbook.TextbookView1;
import com.melnebex.bestbrain.subjects.SubjectsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TextbookActivityTest {

    /**
     * Root of the single book, files/subjects/9; every path given to write is relative to it, and
     * the hand-built intents pass it or its "year 1" folder.
     */
    private File book;

    @Before
    public void setUp() throws IOException {
        // Makes AsyncTask bodies run inline rather than on a pool, so any loading done through
        // them has finished before a test reads the views.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subjects/9");
        write("files/config.json", "{\"color\":{\"colorPrimary\":\"3F51B5\",\"colorPrimaryDark\":\"303F9F\","
                + "\"colorAccent\":\"FF4081\",\"textColor\":\"000000\",\"layoutBackground\":\"FFFFFF\","
                + "\"timeInMin\":60},\"bookType\":\"textbook\"}");
    }

    private void write(String path, String text) throws IOException {
        File file = new File(book, path);
        // Creates folders such as "year 1/chapters/ch_2/txt" on demand, since FileWriter fails
        // when the parent folder is missing.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextbookActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs whatever the activity posted during those steps.
        TextbookActivity textbook = Robolectric.buildActivity(TextbookActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return textbook;
    }

    @Test
    public void textbookFromTheShelfShowsChaptersAndParagraphs() throws IOException {
        write("year 1/chapters.json", "{\"chapters\":[{\"chapter\":1,\"section\":\"Part A\",\"name\":\"Cells\"}]}");
        write("year 1/chapters/1.json", "{\"paragraphs\":[{\"title\":\"<b>1.1</b> Cells\","
                + "\"titleBackgroundColor\":\"#3F51B5\",\"number\":\"1\",\"text\":\"A <i>cell</i> lives\","
                + "\"subParagraph\":[{\"letter\":\"a\",\"text\":\"Wall\",\"image\":\"fig1.png\"}]}]}");
        SubjectsActivity shelf = Robolectric.buildActivity(SubjectsActivity.class).setup().get();
        RecyclerView books = shelf.findViewById(R.id.subject_recyclerview);
        books.getChildAt(0).performClick();
        // Lets the dialog opened by the click show, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        types.getRecyclerView().getChildAt(0).performClick();

        // The app's own intent is reused unchanged, so the chapter screen gets the extras the
        // dialog choice set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), intent.getComponent().getClassName());
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        View chapter = ((RecyclerView) chapters.findViewById(R.id.rv_chapters)).getChildAt(0);
        assertEquals("Part A", text(chapter, R.id.tv_section));
        assertEquals("Chapter 1", text(chapter, R.id.tv_chapter));
        assertEquals("Cells", text(chapter, R.id.tv_chapter_name));
        chapter.performClick();

        TextbookActivity textbook = open(shadowOf(chapters).getNextStartedActivity());
        View paragraph = ((RecyclerView) textbook.findViewById(R.id.rv_textbook)).getChildAt(0);
        TextView title = paragraph.findViewById(R.id.tv_title);
        // The <b> tags of the JSON title are dropped, leaving "1.1 Cells"; likewise "A <i>cell</i>
        // lives" is checked below as "A cell lives".
        assertEquals("1.1 Cells", title.getText().toString());
        // "#3F51B5" has no alpha part, so the drawable's colour is fully opaque: 0xFF3F51B5.
        assertEquals(0xFF3F51B5, ((ColorDrawable) title.getBackground()).getColor());
        View unit = paragraph.findViewById(R.id.tv_textbook_unit);
        assertEquals("1", text(unit, R.id.tv_number));
        assertEquals("A cell lives", text(unit, R.id.tv_question_text));
        TextbookView1 subParagraphs = paragraph.findViewById(R.id.tl_textbook1);
        View sub = subParagraphs.questionContainer.getChildAt(0);
        assertEquals("a", text(sub, R.id.tv_number));
        assertEquals("Wall", text(sub, R.id.tv_question_text));
        // The image path joins the book folder, chapter 1 as ch_1 and files/images/essay:
        // "fig1.png" becomes <book>/year 1/chapters/ch_1/files/images/essay/fig1.png in the
        // image_url extra.
        sub.findViewById(R.id.iv_question_image).performClick();
        assertEquals(book.getPath() + "/year 1/chapters/ch_1/files/images/essay/fig1.png",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("image_url"));
    }

    @Test
    public void chapterRowReusedForAChapterWithoutSectionHidesTheSection() throws IOException {
        write("year 1/chapters.json", "{\"chapters\":[{\"chapter\":1,\"section\":\"Part A\",\"name\":\"Cells\"},"
                + "{\"chapter\":2,\"name\":\"Tissues\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("subjectName", "9").putExtra("subject_directory", book.getPath())
                .putExtra("exam_directory", book.getPath() + "/year 1").putExtra("exam_type", "year 1");
        RecyclerView list = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get().findViewById(R.id.rv_chapters);
        View row = list.getChildAt(0);
        // Row 0 was bound to chapter 1, which has a section; rebinding the same holder to chapter
        // 2 imitates RecyclerView reusing the row, and the section must be hidden rather than keep
        // "Part A".
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_section).getVisibility());
    }

    @Test
    public void txtParagraphIsReadFromTheChapterFolder() throws IOException {
        // No chapters.json is needed here: the activity opens straight from book_path and chapter,
        // and the text "body.txt" is read from chapters/ch_2/txt/body.txt.
        write("year 1/chapters/2.json", "{\"paragraphs\":[{\"number\":\"2\",\"text\":\"body.txt\"}]}");
        // In the file "\\line" is a backslash before "line"; the expected text drops it and ends
        // every line with a newline, so "Second \line" becomes "Second line\n".
        write("year 1/chapters/ch_2/txt/body.txt", "First line\nSecond \\line");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextbookActivity.class);
        intent.putExtra("book_path", book.getPath() + "/year 1");
        intent.putExtra("chapter", "2");
        TextbookActivity textbook = open(intent);

        View paragraph = ((RecyclerView) textbook.findViewById(R.id.rv_textbook)).getChildAt(0);
        assertEquals(View.GONE, paragraph.findViewById(R.id.tv_title).getVisibility());
        assertEquals("First line\nSecond line\n", text(paragraph, R.id.tv_question_text));
    }
}
