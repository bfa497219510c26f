/*
 * Binds a list of textbook paragraphs to RecyclerView rows, each inflated from one item layout.
 * onCreateViewHolder inflates a row and caches its title, unit and sub-paragraph views in a
 * holder. onBindViewHolder then shows only the parts the paragraph has content for, passing the
 * folder on to the unit and sub-paragraph views.
 */
package app.textbook;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.melnebex.bestbrain.R;
import com.melnebex.bestbrain.custom_views_textbook.TextbookUnitView;
import com.melnebex.bestbrain.custom_views_textbook.TextbookView1;

import java.util.List;

public class TextbookAdapter extends RecyclerView.Adapter {

public List<TextbookParagraph> paragraphs;
public Context context;
public String folder;

public TextbookAdapter(Context context,String folder,List<TextbookParagraph>paragraphs){
this.context=context;
this.paragraphs=paragraphs;
this.folder=folder;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//create an new instance of the view holder
View itemView= ViewUtils.inflate(
parent,R.layout.textbook_item,parent,false);
return new TextbookViewHolder(itemView);
}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
TextbookViewHolder holder=(TextbookViewHolder)viewHolder;
TextbookParagraph current=paragraphs.get(position);
// Views are only ever made visible here, never hidden again, so a reused row could keep a part
// from an earlier paragraph; the setIsRecyclable(false) call below keeps holders from being
// reused.
if(current.title!=null) {
//set view background colour
holder.titleView.setVisibility(View.VISIBLE);
// A paragraph with a title needs a colour string that parseColor accepts, such as "#3F51B5"; a
// missing or badly formed value throws here.
holder.titleView.setBackgroundColor(Color.parseColor(current.getTitleBackgroundColor()));
// The title may carry HTML markup, which is rendered as styled text.
holder.titleView.setText(Html.fromHtml(current.title));
}

if (current.getText() != null){
holder.unitView.setVisibility(View.VISIBLE);
holder.unitView.renderUnit(folder, current);}

if (current.getSubParagraphs() != null) {
holder.subParagraphView.setVisibility(View.VISIBLE);
holder.subParagraphView.loadUnits(context, folder, current.getSubParagraphs());
}
// Holders kept out of the recycle pool make the list inflate a fresh row for each position that
// scrolls in, instead of rebinding an old one.
holder.setIsRecyclable(false);

}

@Override
public int getItemCount() {
return paragraphs.size();
}

/**
 * Each of the three views is looked up once per inflated row; an id missing from textbook_item
 * leaves its field null, and binding a paragraph that uses it then throws.
 */
public class TextbookViewHolder extends RecyclerView.ViewHolder{
public TextView titleView;
public TextbookUnitView unitView;
public TextbookView1 subParagraphView;
public TextbookViewHolder(View itemView){
super(itemView);

titleView=itemView.findViewById(R.id.tv_title);
unitView=itemView.findViewById(R.id.tv_textbook_unit);
subParagraphView=itemView.findViewById(R.id.tl_textbook1);
}

}


}
