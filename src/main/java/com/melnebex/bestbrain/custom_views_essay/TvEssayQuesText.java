/*
 * Renders essay question text as HTML in three ways. loadQuestion treats a name with a txt
 * extension as a file under the exam's txt folder and shows its contents. setQuestionText shows
 * the value directly, and setTwiQuestionText swaps certain characters before showing it. Each
 * removes the view from its parent when the question is null or the literal "null".
 */
package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class TvEssayQuesText extends TextView {

    public TvEssayQuesText(Context context) {
        super(context);
    }

    public TvEssayQuesText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvEssayQuesText(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
    }

    public void loadQuestion(String examDirectory, Object question) {

        if (question == null || question.toString().equals("null")) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            setVisibility(View.VISIBLE);

            String txt = "";
            // Whether the file is read depends on the extension getExtension returns for the name.
            String extension = FilenameUtils.getExtension(question.toString());

            // For "q1.txt" under "/x" the file read is "/x/txt/q1.txt"; any other extension, or
            // none, shows the value itself as HTML.
            if (extension.equals("txt")) {
                File file = new File(examDirectory + "/txt/" + question.toString());

                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));

                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }

                    br.close();

                } catch (FileNotFoundException e) {
                    Toast.makeText(getContext(), "File not found", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(getContext(), "Unable to read file", Toast.LENGTH_SHORT).show();
                }

                txt = text.toString();

                // Html.fromHtml does not keep plain newlines as breaks, so each one becomes <br>
                // first; backslashes are then dropped.
                txt = txt.replace("\n", "<br>");
                txt = txt.replace("\\", "");
            } else {
                txt = question.toString();

            }
            setText(Html.fromHtml(txt));
        }
    }

    public void setQuestionText(Object question) {
        if (question == null || question.toString().equals("null")) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            setVisibility(View.VISIBLE);
            setText(Html.fromHtml(question.toString()));
        }
    }

    public void setTwiQuestionText(String question) {
        if (question == null || question.equals("null")) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            setVisibility(View.VISIBLE);

            // Each mapping swaps one character for one character, so the length is unchanged:
            // "x[z]" becomes "ccjj". EssayUnitView calls this after setting the Twi font on this
            // view.
            question = question.replace('x', 'c');
            question = question.replace('X', 'C');
            question = question.replace('z', 'j');
            question = question.replace('Z', 'J');

            question = question.replace('[', 'c');
            question = question.replace('{', 'C');
            question = question.replace(']', 'j');
            question = question.replace('}', 'J');

            setText(Html.fromHtml(question));
        }
    }


}
