// Stand-in for the BoxedVertical slider library, which no registry here serves: a vertical slider
// whose value, 0..max, follows the height of a touch or drag; the filled part is drawn from the bottom.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {
  public interface OnValuesChangeListener {
    void onPointsChanged(BoxedVertical boxedPoints, int points);

    void onStartTrackingTouch(BoxedVertical boxedPoints);

    void onStopTrackingTouch(BoxedVertical boxedPoints);
  }

  private final Paint fill = new Paint();
  private int max = 100;
  private int value;
  private OnValuesChangeListener listener;

  /**
   * This stub passes the attribute set on to View only and reads none of the slider's own XML
   * attributes, unlike the library, which takes settings such as its maximum and starting value
   * from the layout.
   */
  public BoxedVertical(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.DKGRAY);
    fill.setColor(Color.WHITE);
  }

  public void setMax(int max) {
    this.max = max;
  }

  public void setDefaultValue(int value) {
    this.value = Math.max(0, Math.min(max, value));
    invalidate();
  }

  public int getValue() {
    return value;
  }

  public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float top = getHeight() - getHeight() * (float) value / max;
    canvas.drawRect(0, top, getWidth(), getHeight(), fill);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
      listener.onStartTrackingTouch(this);
    }
    float height = Math.max(1, getHeight());
    setDefaultValue(Math.round(max * (height - event.getY()) / height));
    if (listener != null) {
      listener.onPointsChanged(this, value);
      if (event.getAction() == MotionEvent.ACTION_UP) {
        listener.onStopTrackingTouch(this);
      }
    }
    return true;
  }
}
