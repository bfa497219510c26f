/*
 * Holds one lettered part of a paragraph as Gson reads it from JSON: a letter, an image string and
 * text.
 */
package app.textbook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubParagraph {
@SerializedName("letter")
@Expose
public String letter;
@SerializedName("image")
@Expose
public String image;
@SerializedName("text")
@Expose
public String text;
}
