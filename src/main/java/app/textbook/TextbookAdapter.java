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

/**
 * Renders a list of paragraphs; each row may show a title, a body unit and sub-paragraphs, each
 * only when its data is present.
 */
public class TextbookAdapter extends RecyclerView.Adapter {

public List<TextbookParagraph> paragraphs;
public Context context;
public String folder;

public TextbookAdapter(Context con,String subject_folder,List<TextbookParagraph>tb){
context=con;
paragraphs=tb;
folder=subject_folder;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//create an new instance of the view holder
View itemView= ViewUtils.inflate(
parent,R.layout.textbook_item,parent,false);
return new TextbookViewHolder(itemView);
}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
TextbookViewHolder tbh=(TextbookViewHolder)holder;
// Throws if paragraphs is null, since getItemCount also dereferences it.
TextbookParagraph current=paragraphs.get(position);
// Views are only made visible here, never hidden, so a reused holder could keep stale sections;
// recycling is disabled below for that reason.
if(current.title!=null) {
//set view background colour
tbh.titleView.setVisibility(View.VISIBLE);
// Color.parseColor throws on a null or malformed value, so any paragraph with a title must also
// carry a valid colour such as "#RRGGBB".
tbh.titleView.setBackgroundColor(Color.parseColor(current.getTitleBackgroundColor()));
tbh.titleView.setText(Html.fromHtml(current.title));
}

if (current.getText() != null){
tbh.unitView.setVisibility(View.VISIBLE);
tbh.unitView.renderUnit(folder, current);}

if (current.getSubParagraphs() != null) {
tbh.textbookView.setVisibility(View.VISIBLE);
tbh.textbookView.loadUnits(context, folder, current.getSubParagraphs());
}
// Each holder is bound once and not reused, trading memory for avoiding leftover visibility and
// content from a previous paragraph.
tbh.setIsRecyclable(false);

}

@Override
public int getItemCount() {
return paragraphs.size();
}

public class TextbookViewHolder extends RecyclerView.ViewHolder{
public TextView titleView;
public TextbookUnitView unitView;
public TextbookView1 textbookView;
public TextbookViewHolder(View ItemView){
super(ItemView);

titleView=(TextView)ItemView.findViewById(R.id.tv_title);
unitView=(TextbookUnitView)ItemView.findViewById(R.id.tv_textbook_unit);
textbookView=(TextbookView1)ItemView.findViewById(R.id.tl_textbook1);
}

}


}
