/*
 * A single-line, centered TextView styled as a search chip, with its text set through
 * setContentText.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.app.baseframework.util.DensityUtil;
import com.example.servyouappzhuhai.R;

/**
 * A searched keyword shown as a chip in the search box.
 */
public class SearchTagView extends TextView {

    public SearchTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Sized in sp so the chip text follows the user's font scale; the 10dp padding is
        // horizontal only, so the text and background set the height.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(getResources().getColor(R.color.search_tag_text));
        setBackgroundResource(R.drawable.shape_search_tag);
        int padding = DensityUtil.dp2px(10f);
        setPadding(padding, 0, padding, 0);
    }

    public void setContentText(String text) {
        setText(text);
    }
}
