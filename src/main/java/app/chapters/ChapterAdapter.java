/*
 * Shows a list of Chapter entries in a RecyclerView and opens TextbookActivity when a row is
 * tapped. onCreateViewHolder inflates a chapter row, and the holder registers itself as that row's
 * click listener. onBindViewHolder fills in the section, number and name. The click handler sends
 * bookPath, a public field the constructor leaves null, so the caller has to assign it before rows
 * are tapped or the activity receives a null book path.
 */
package app.chapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.textbook.TextbookActivity;

import java.util.List;

import app.util.ViewUtils;

public class ChapterAdapter extends RecyclerView.Adapter {

    public List<Chapter> chapters;
    public Context context;
    /**
     * Only read in the click handler, where it becomes the "book_path" extra; nothing in this
     * class assigns it.
     */
    public String bookPath;

    public ChapterAdapter(Context context, List<Chapter> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because the size is read from it
        // directly.
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) viewHolder;
        Chapter chapter = chapters.get(index);

        // A chapter without a section hides the view, so a recycled row drops an earlier
        // chapter's section text.
        if (chapter.getSection() != null){
            chapterViewHolder.sectionView.setVisibility(View.VISIBLE);
            chapterViewHolder.sectionView.setText(chapter.getSection());
        } else {
            chapterViewHolder.sectionView.setVisibility(View.GONE);
        }
        // The "Chapter " prefix is what onClick strips to recover the number; for example, chapter
        // 7 shows "Chapter 7" and later sends "7".
        chapterViewHolder.chapterView.setText("Chapter " + chapter.chapter);
        chapterViewHolder.nameView.setText(chapter.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached, because the RecyclerView attaches the row itself; every row uses
        // the same layout, whatever viewType is.
        return new ChapterViewHolder(
            ViewUtils.inflate(parent, R.layout.chapter, parent, false));
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView sectionView, chapterView, nameView;

        public ChapterViewHolder(View view) {
            super(view);
            sectionView = view.findViewById(R.id.tv_section);
            chapterView = view.findViewById(R.id.tv_chapter);
            nameView = view.findViewById(R.id.tv_chapter_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Starts the activity from the adapter's context, not from the tapped view's context.
            Intent intent = new Intent(context, TextbookActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("book_path", bookPath);
            // The chapter is read back from the displayed label rather than from the list, so any
            // change to the label format in onBindViewHolder changes the value that
            // TextbookActivity receives.
            bundle.putString("chapter", chapterView.getText().toString().replace("Chapter ",""));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
