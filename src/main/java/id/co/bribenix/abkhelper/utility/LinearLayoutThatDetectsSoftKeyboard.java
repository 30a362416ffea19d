package id.co.bribenix.abkhelper.utility;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener whether the soft keyboard is showing, judged from how much
 * shorter than the visible window it is measured.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int diff = (screenHeight - statusBarHeight) - height;
        // A soft keyboard takes at least 128dp of the screen.
        int keyboardMinHeight = (int) (128 * getResources().getDisplayMetrics().density);
        if (listener != null) {
            listener.onSoftKeyboardShown(diff > keyboardMinHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
