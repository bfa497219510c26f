/*
 * Gson model for a chapter, holding only its paragraphs; the list stays null when the JSON has no
 * "paragraphs" key.
 */
package app.textbook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextbookChapter {

@SerializedName("paragraphs")
@Expose
public List<TextbookParagraph> paragraphs = null;

}
