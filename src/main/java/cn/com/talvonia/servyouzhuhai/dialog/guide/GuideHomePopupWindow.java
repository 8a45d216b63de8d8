/*
 * Full-screen, six-step guide overlay: a MaskPierceView darkens the screen except one rounded
 * rectangle, and one tip image at a time is placed relative to that rectangle. setPositionList
 * supplies one int[4] per step, ordered left, top, right, bottom, and shows step 0 at once. Each
 * tap on the mask advances step and redraws, and the tap on step 5 dismisses the window.
 * positionList therefore needs at least six entries for the user to tap through to the end.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.baseframework.util.DensityUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GuideHomePopupWindow extends PopupWindow {

    private List<int[]> positionList;

    private MaskPierceView maskPierceView;

    private ImageView tips_1;
    private ImageView tips_2;
    private ImageView tips_3;
    private ImageView tips_4;
    private ImageView tips_5;
    private ImageView tips_6;


    /**
     * Current guide step, 0 to 5; only the mask's click handler advances it.
     */
    private int step = 0;

    private Context context;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view == maskPierceView) {
                // On the last step the exit call is made before return so each instrumentation
                // enter is matched by one exit.
                if (step == 5) {
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                step++;
                showGuideByStep(step);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public GuideHomePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_guide_home, null);
        initView(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(com.talvonia.bundle.scan.R.color.transparent));
    }

    private void initView(View view) {
        maskPierceView = view.findViewById(R.id.maskPierceView);
        maskPierceView.setOnClickListener(onClickListener);
        tips_1 = view.findViewById(R.id.tips_1);
        tips_2 = view.findViewById(R.id.tips_2);
        tips_3 = view.findViewById(R.id.tips_3);
        tips_4 = view.findViewById(R.id.tips_4);
        tips_5 = view.findViewById(R.id.tips_5);
        tips_6 = view.findViewById(R.id.tips_6);
    }

    private int left,right,bottom,top;

    /**
     * Must be called before the window is useful: it draws step 0 immediately, and every later
     * step reads positionList.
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

    /**
     * Expects at least four values, ordered left, top, right, bottom.
     */
    public void setPosition(int[] xy){
        left = xy[0];
        top = xy[1];
        right = xy[2];
        bottom = xy[3];
        maskPierceView.setPosition(left, top, right, bottom);
    }

    /**
     * Each case hides the previous tip, shows the next and sets its margins from that step's
     * rectangle; step 0 only positions tips_1. Steps 0 to 3 place the tip above the highlight by
     * subtracting a fixed DensityUtil.dp2px offset from top, while steps 4 and 5 start the tip at
     * the rectangle's bottom. For example, with top 900 and dp2px(125) returning 375, step 1 sets
     * topMargin 525.
     */
    private void showGuideByStep(int step){

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch(step){
            case 0:
                params.topMargin = positionList.get(step)[1] - DensityUtil.dp2px(102);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tips_1.setLayoutParams(params);
                break;
            case 1:
                tips_1.setVisibility(View.GONE);
                tips_2.setVisibility(View.VISIBLE);
                params.topMargin = positionList.get(step)[1] - DensityUtil.dp2px(125);
                params.leftMargin = positionList.get(step)[0] - DensityUtil.dp2px(105);
                tips_2.setLayoutParams(params);
                break;
            case 2:
                tips_2.setVisibility(View.GONE);
                tips_3.setVisibility(View.VISIBLE);
                params.topMargin = positionList.get(step)[1] - DensityUtil.dp2px(125);
                params.leftMargin = positionList.get(step)[0] - DensityUtil.dp2px(105);
                tips_3.setLayoutParams(params);
                break;
            case 3:
                tips_3.setVisibility(View.GONE);
                tips_4.setVisibility(View.VISIBLE);
                params.topMargin = positionList.get(step)[1] - DensityUtil.dp2px(150);
                params.leftMargin = positionList.get(step)[0] - DensityUtil.dp2px(202);
                tips_4.setLayoutParams(params);
                break;
            case 4:
                tips_4.setVisibility(View.GONE);
                tips_5.setVisibility(View.VISIBLE);
                params.topMargin = positionList.get(step)[3];
                params.leftMargin = positionList.get(step)[0] - DensityUtil.dp2px(202);
                tips_5.setLayoutParams(params);
                break;
            case 5:
                tips_5.setVisibility(View.GONE);
                tips_6.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.topMargin = positionList.get(step)[3];
                tips_6.setLayoutParams(params);
                break;
        }
        // After the tip is placed, the mask gets this step's rectangle and postInvalidate
        // schedules its redraw.
        setPosition(positionList.get(step));
        maskPierceView.postInvalidate();
    }

}
