/*
 * Gson model for one textbook paragraph, read by TextbookAdapter: a title with its background
 * colour, a number, body text and optional sub-paragraphs. A field absent from the JSON stays
 * null, and the adapter uses those nulls to decide which parts of a row to show.
 */
package app.textbook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextbookParagraph {

@SerializedName("title")
@Expose
public String title;
@SerializedName("number")
@Expose
public String number;
@SerializedName("text")
@Expose
public String text;
/**
 * The JSON key is the singular "subParagraph" even though it holds a list.
 */
@SerializedName("subParagraph")
@Expose
public List<SubParagraph> subParagraphs = null;

public String getText() {
return text;
}

public List<SubParagraph> getSubParagraphs() {
return subParagraphs;
}

public String getTitleBackgroundColor() {
return titleBackgroundColor;
}

@SerializedName("titleBackgroundColor")
@Expose
public String titleBackgroundColor;
}
