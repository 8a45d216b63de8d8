/*
 * Single-step guide overlay: setPositionList passes one rectangle to a MaskPierceView, which
 * darkens the screen except that area, and places the tips_7 image horizontally centred just below
 * it. A tap on the mask dismisses the window.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GuideTaxPopupWindow extends PopupWindow {

    private List<int[]> positionList;

    private MaskPierceView maskPierceView;

    private ImageView tips;
    private int step = 0;

    private Context context;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Any tap on the mask closes the guide, since there is no further step.
            if (view == maskPierceView) {
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public GuideTaxPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_guide_tax, null);
        initView(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(com.talvonia.bundle.scan.R.color.transparent));
    }

    private void initView(View view) {
        maskPierceView = view.findViewById(R.id.maskPierceView);
        maskPierceView.setOnClickListener(onClickListener);
        tips = view.findViewById(R.id.tips_7);
    }

    private int left,right,bottom,top;

    /**
     * Only the first entry is read, as an int[4] of left, top, right, bottom, so the list must not
     * be empty.
     */
    public void setPositionList(List<int[]> list){
        positionList = list;
        showGuideByStep(0);
    }

    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        maskPierceView.setPosition(left, top, right, bottom);
    }

    public void setPosition(int[] xy){
        left = xy[0];
        top = xy[1];
        right = xy[2];
        bottom = xy[3];
        maskPierceView.setPosition(left, top, right, bottom);
    }

    /**
     * Only step 0 has a case. The topMargin equals the rectangle's bottom so the tip starts just
     * under the highlight; for example, bottom 640 gives topMargin 640.
     */
    private void showGuideByStep(int step){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch(step){
            case 0:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.topMargin = positionList.get(step)[3];
                tips.setLayoutParams(params);
                break;
        }
        // The mask receives the rectangle, and postInvalidate queues its redraw.
        setPosition(positionList.get(step));
        maskPierceView.postInvalidate();
    }
}
