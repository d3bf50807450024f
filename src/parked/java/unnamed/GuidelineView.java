/*
 * A view that takes no space and draws nothing. Its position lives only in its
 * GuidelineLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class GuidelineView extends View {
    public GuidelineView(Context context) {
        super(context);
        // Calls super directly because this class's own setVisibility ignores every call, so the
        // view stays GONE.
        super.setVisibility(View.GONE);
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setVisibility(int visibility) {
    }

    public void setGuidelineBegin(int begin) {
        // Throws ClassCastException unless the parent assigned GuidelineLayoutParams;
        // setLayoutParams reapplies the edited params so layout runs again.
        GuidelineLayoutParams params = (GuidelineLayoutParams) getLayoutParams();
        params.begin = begin;
        setLayoutParams(params);
    }

    public void setGuidelineEnd(int end) {
        GuidelineLayoutParams params = (GuidelineLayoutParams) getLayoutParams();
        params.end = end;
        setLayoutParams(params);
    }

    public void setGuidelinePercent(float percent) {
        GuidelineLayoutParams params = (GuidelineLayoutParams) getLayoutParams();
        params.percent = percent;
        setLayoutParams(params);
    }
}
