/*
 * Flattens a tree of essay subquestions into one vertical list of rows inside the inflated
 * LinearLayout. addUnits walks up to three levels depth-first and adds each part's row before the
 * rows of its children. It picks an EssayUnitMathView when the part's math flag is set and an
 * EssayUnitView otherwise. Each row binds itself as it is created, with the same base directory
 * for images. Parts with nothing to show get no row, but their children are still visited.
 */
package com.melnebex.bestbrain.custom_views_essay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.essay.DeepSubQuestion;
import app.essay.NestedSubQuestion;
import app.essay.SubQuestion;

import com.melnebex.bestbrain.R;

import java.util.List;

/**
 * Container that holds a view for every part of a list of essay subquestions.
 *
 */
public class EssayView1 extends RelativeLayout {


    public LinearLayout container;

    public EssayView1(Context context) {
        super(context);
        setupChildViews(context);
    }

    public EssayView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    public EssayView1(Context context, AttributeSet attrs, int defaultStyles) {
        super(context, attrs, defaultStyles);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        inflater.inflate(R.layout.essay_item1, this, true);
        container = findViewById(R.id.ll_essay_view1);
    }

    /**
     * Example: part a with null text and image, and two nested parts i and ii with text, yields
     * three rows: "a)" with empty text, then "i." and "ii.". Part a keeps its row because it has
     * subSubQuestions. A null list adds nothing, and each call appends, so calling twice repeats
     * the rows.
     */
    public void addUnits(Context context, String baseDir, List<SubQuestion> subQuestions) {
        RelativeLayout childView;
        if (subQuestions != null) {
            for (SubQuestion sq : subQuestions) {
                // A first-level part is skipped only when its text, subSubQuestions and image are
                // all null; the nested-list check below runs either way.
                if (sq.text == null && sq.subSubQuestions == null && sq.image == null) {
                    //subquestion with no content, so no need for a container
                } else {
                    // childView is reused for every row and is typed as RelativeLayout because
                    // both row classes extend it.
                    if (sq.math) {
                        childView = new EssayUnitMathView(context);
                        ((EssayUnitMathView) childView).bindUnit(baseDir, sq);
                    } else {
                        childView = new EssayUnitView(context);
                        ((EssayUnitView) childView).bindUnit(baseDir, sq);
                    }

                    container.addView(childView);
                }

                if (sq.subSubQuestions != null) {
                    for (NestedSubQuestion ss : sq.subSubQuestions) {
                        // Null entries in the nested list are passed over without a row.
                        if (ss == null) {

                        } else {
                            // A nested subquestion with only deeper parts keeps its row, so its
                            // letter still shows.
                            if (ss.text == null && ss.deeperSubQuestions == null && ss.image == null) {
                                //subsubquestion with no content, so no need for a container
                            } else {
                                if (ss.math) {
                                    childView = new EssayUnitMathView(context);
                                    ((EssayUnitMathView) childView).bindUnit(baseDir, ss);
                                } else {
                                    childView = new EssayUnitView(context);
                                    ((EssayUnitView) childView).bindUnit(baseDir, ss);
                                }


                                container.addView(childView);
                            }

                            // Deep parts are visited only under a non-null nested part, after that
                            // part's own row.
                            if (ss.deeperSubQuestions != null) {
                                for (DeepSubQuestion deepSs : ss.deeperSubQuestions) {
                                    if (deepSs == null) {

                                    } else {
                                        // The deepest level has no children, so a part without
                                        // text or image has nothing to show and adds no row.
                                        if (deepSs.text == null && deepSs.image == null) {
                                            //subsubquestion with no content, so no need for a view... i.e the containing layout.
                                        } else {
                                            if(deepSs.math) {
                                                childView = new EssayUnitMathView(context);
                                                ((EssayUnitMathView) childView).bindUnit(baseDir, deepSs);
                                            } else {
                                                childView = new EssayUnitView(context);
                                                ((EssayUnitView) childView).bindUnit(baseDir, deepSs);
                                            }
                                            container.addView(childView);
                                        }
                                    }


                                }
                            }

                        }

                    }

                }
            }
        }
    }
}
