/*
 * Draws a drawable line below each visible RecyclerView child, on top of the children, across the
 * list's width inside its left and right padding.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnebex.bestbrain.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public DividerItemDecoration(Context context){
        this.divider=context.getResources().getDrawable(R.drawable.line_divider);
    }
    @Override public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left=parent.getPaddingLeft();
        int right=parent.getWidth()-parent.getPaddingRight();
        int childCount=parent.getChildCount();
        for(int i=0;i<childCount;i++){
            View child=parent.getChildAt(i);
            RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)child.getLayoutParams();
            // A divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. For example, a child ending at 200 px with a 4 px
            // margin and a 2 px drawable gets a divider from 204 to 206. No item offsets are
            // added, so the line overlaps whatever lies below it. A drawable with no intrinsic
            // height reports -1, which gives it an empty area.
            int top=child.getBottom()+params.bottomMargin;
            int bottom=top+this.divider.getIntrinsicHeight();
            this.divider.setBounds(left,top,right,bottom);
            this.divider.draw(canvas);
        }
    }
}
