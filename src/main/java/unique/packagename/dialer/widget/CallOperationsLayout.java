/*
 * Shows the incoming-call control, where the user drags a central knob onto one of the operation
 * buttons placed around it. Touches on the knob or on a button go to that view's DragController.
 * The onDrag callback keeps the knob within a circle around the layout's center. After each touch
 * event, the knob's rectangle is tested against the buttons, and the button it covers is marked
 * selected. A change in measured size re-centers the knob and puts audio answer on the left, video
 * answer at the top and reject on the right. Arrow animations start in setAnsweringArrowsVisible
 * and stop on detach or when the layout is hidden.
 */
package unique.packagename.dialer.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rcs.tamaapp.R;

import java.util.Map;

import unique.packagename.widget.AnsweringArrow;
import unique.packagename.widget.DragController;
import unique.packagename.widget.DragListener;

/**
 * When an incoming call is presented to the user,
 * this drag & drop interface is presented to the user
 * 
 */
public final class CallOperationsLayout extends RelativeLayout implements View.OnTouchListener, DragListener
{
	/**
	 * Shown and hidden together with the operation buttons in setCallOperationsVisible.
	 */
	protected View operationsContainer;
	protected DragController	knobController;
	/**
	 * Parallel to operationControllers: onTouch reads operationButtons[i] for every index of
	 * operationControllers, so this array must be at least as long.
	 */
	protected View[] operationButtons;
	/**
	 * Controller i drives button i; null entries are skipped in onTouch.
	 */
	protected DragController[] operationControllers;
	protected ImageView answerKnob;

	/**
	 * Set on ACTION_DOWN and cleared on the first ACTION_MOVE that finds the knob over an
	 * operation; setCallOperationSelectListener also clears it.
	 */
	private boolean pressed;
	protected AnsweringArrow rightArrow;

	protected AnsweringArrow leftArrow;
	protected AnsweringArrow bottomArrow;

	/**
	 * Together with lastHeight, caches the last measured size so that layoutOperations runs only
	 * when the size changes. Both start at 0, so the first non-zero measure triggers a layout.
	 */
	private int lastWidth;
	private int lastHeight;
	private CallOperationSelectListener selectListener;
	/**
	 * Maps a view id to a Boolean; a missing entry counts as visible. It is read only when the
	 * operations are made visible, and it must be non-null then.
	 */
	private Map  visibilityMap;
	/**
	 * The button currently marked selected, kept so it can be unselected once the knob leaves it.
	 */
	private View  selectedOperation;

	/**
	 * Each arrow is checked separately because any of them may be absent.
	 */
	private void stopArrows()
	{
		if (leftArrow != null)
		{
			leftArrow.stopAnimating();
		}
		if (rightArrow != null)
		{
			rightArrow.stopAnimating();
		}
		if (bottomArrow != null)
		{
			bottomArrow.stopAnimating();
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
		int currentWidth = getMeasuredWidth();
		int currentHeight = getMeasuredHeight();

		// Positioning uses measured sizes, so it is redone only when this view's measured size
		// differs from the cached one.
		if (currentWidth != lastWidth || currentHeight != lastHeight)
		{
			lastWidth = currentWidth;
			lastHeight = currentHeight;

			layoutOperations();
		}
	}
	private void layoutOperations()
	{
		ViewGroup.MarginLayoutParams layoutParams;

		/*
		 * Knob
		 */
		layoutParams = (ViewGroup.MarginLayoutParams) answerKnob.getLayoutParams();
		// Centers the knob by margins, e.g. height 300 and knob 100 give topMargin 100.
		layoutParams.topMargin = (getMeasuredHeight() - answerKnob.getMeasuredHeight()) / 2;
		layoutParams.leftMargin = (this.getMeasuredWidth() - answerKnob.getMeasuredWidth()) / 2;
		answerKnob.setLayoutParams(layoutParams);

		/*
		 * Answer audio
		 */
		View audioAnswer = findViewById(R.id.call_operation_answer_audio);

		layoutParams = (ViewGroup.MarginLayoutParams) audioAnswer.getLayoutParams();
		layoutParams.topMargin = (getMeasuredHeight() - audioAnswer.getMeasuredHeight()) / 2;
		// Audio answer sits flush left and is vertically centered.
		layoutParams.leftMargin = 0;
		audioAnswer.setLayoutParams(layoutParams);

		/*
		 * Answer video
		 */
		View videoAnswer = findViewById(R.id.call_operation_answer_video);
		// The video answer view is optional and skipped when absent; the audio answer and reject
		// views are not null-checked.
		if (videoAnswer != null)
		{
			layoutParams = (ViewGroup.MarginLayoutParams) videoAnswer.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.leftMargin = (getMeasuredWidth() - videoAnswer.getMeasuredWidth()) / 2;
			videoAnswer.setLayoutParams(layoutParams);
		}

		/*
		 * Reject
		 */
		View reject = findViewById(R.id.call_operation_reject);

		layoutParams = (ViewGroup.MarginLayoutParams) reject.getLayoutParams();
		layoutParams.topMargin = (getMeasuredHeight() - reject.getMeasuredHeight()) / 2;
		// Flush right, e.g. width 480 and reject 80 give leftMargin 400.
		layoutParams.leftMargin = getMeasuredWidth() - reject.getMeasuredWidth();
		reject.setLayoutParams(layoutParams);
	}
	private void setCallOperationsVisible(boolean visible)
	{
		
		// GONE takes the views out of layout entirely rather than leaving blank space.
		int visibility = visible ? VISIBLE : GONE;

		operationsContainer.setVisibility(visibility);
		for(View view : operationButtons)
		{
			if (visible)
			{
				// Buttons explicitly marked as hidden stay hidden
				Boolean buttonVisible = (Boolean) visibilityMap.get(view.getId());
				// No map entry means visible. When hiding, every button is set GONE regardless of
				// the map.
				boolean viewVisible = buttonVisible == null ? true : buttonVisible.booleanValue();

				if (!viewVisible)
				{
					continue;
				}
			}
			view.setVisibility(visibility);
		}

	}
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		// Routes the event to the knob's controller, or to the controller of each button with the
		// same id.
		int id = view.getId();
		if (id == answerKnob.getId())
		{
			knobController.onTouchEvent(event);
		}
		else
		{
			for(int i = 0; i < operationControllers.length; i++)
			{
				if ((operationControllers[i] != null) && operationButtons[i].getId() == id)
				{
					operationControllers[i].onTouchEvent(event);
				}
			}
		}

		// Both ACTION_DOWN and ACTION_UP show the operations. ACTION_UP also re-runs
		// layoutOperations, which sets the knob's margins back to the center.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				setCallOperationsVisible(true);

				pressed = true;

				break;

			case MotionEvent.ACTION_UP:
				setCallOperationsVisible(true);

				layoutOperations();

				break;

			case MotionEvent.ACTION_MOVE:
				if (pressed && getSelectedCallOperation() != null)
				{
					pressed = false;
				}

				break;
				
			default:
		}
		
		// Keeps the selected flag in step with the knob: it marks the covered button, or unselects
		// the previous one when nothing is covered.
		View selectedCallOperation = getSelectedCallOperation();
		if (selectedCallOperation != null)
		{
			if (!selectedCallOperation.isSelected())
			{
				selectedCallOperation.setSelected(true);
			}

			selectedOperation = selectedCallOperation;
		}
		else if (selectedOperation != null)
		{
			selectedOperation.setSelected(false);
			selectedOperation = null;
		}

		// Always consumes the event, so the following MOVE and UP events keep coming to this
		// listener.
		return true;
	}

	@Override
	public final void onDrag(DragController slider, LinearLayout.LayoutParams layoutParams, int totalOffsetX, int totalOffsetY)
	{
		// downX and downY are the touch start's offset from this layout's center, both in screen
		// coordinates.
		Rect r = new Rect();
		
		getGlobalVisibleRect(r);

		int centerX = r.centerX();
		int centerY = r.centerY();

		int downX = slider.startX - centerX;
		int downY = slider.startY - centerY;

		// The integer division happens before the conversion to double, e.g. width 480 and knob
		// 100 give 190.
		double maxDistance = (getMeasuredWidth() - slider.view.getMeasuredWidth()) / 2;

		// The knob's current distance from the center: the drag offset plus the starting offset.
		double traveledDistance = Math.sqrt(Math.pow(totalOffsetX + downX, 2) + Math.pow(totalOffsetY + downY, 2));

		// Keep the knob within a circle around the center of this layout
		if (traveledDistance > maxDistance)
		{
			// Scales the vector back onto the circle, e.g. a vector of (380, 0) with a maximum of
			// 190 gives 0.5 and a position of (190, 0). Inside the circle the margins stay as the
			// controller set them.
			double newDistance = maxDistance / traveledDistance;

			layoutParams.leftMargin = slider.baseMargin + (int) ((totalOffsetX + downX) * newDistance) - downX;
			layoutParams.topMargin = slider.startMargin + (int) (newDistance * (totalOffsetY + downY)) - downY;
		}

	}

	/**
	 * Returns the first button, in array order, whose visible rectangle contains the shrunk knob.
	 * For example, a 90x90 knob is inset by 30 per side, leaving its central 30x30 square.
	 */
	private View getSelectedCallOperation()
	{
		for(View button : operationButtons)
		{
			// The knob, shrunk by a third of its smaller side, has to lie within the operation
			Rect knobRect = new Rect();
			answerKnob.getGlobalVisibleRect(knobRect);
			int inset = Math.min(knobRect.width(), knobRect.height()) / 3;
			knobRect.left += inset;
			knobRect.top += inset;
			knobRect.right -= inset;
			knobRect.bottom -= inset;

			Rect buttonRect = new Rect();
			button.getGlobalVisibleRect(buttonRect);
			if (buttonRect.contains(knobRect))
			{
				return button;
			}
		}

		return null;
	}

	/**
	 * Stores the listener and resets the pressed state.
	 */
	public final void setCallOperationSelectListener(CallOperationSelectListener selectListener)
	{
		this.selectListener  = selectListener;
		pressed = false;
	}

	/**
	 * Stops the arrow animations before the view leaves the window.
	 */
	@Override
	protected final void onDetachedFromWindow()
	{
		stopArrows();
		super.onDetachedFromWindow();
	}

	/**
	 * Rotates the right arrow by 180 and the bottom arrow by 90. The bottom arrow is only made
	 * visible here when video is enabled, never hidden, and is animated only if it is visible.
	 */
	public final void setAnsweringArrowsVisible(boolean videoEnabled)
	{
		if (rightArrow != null)
		{
			rightArrow.setRotation(180);
		}
		if (bottomArrow != null)
		{
			bottomArrow.setRotation(90);
		}
		if (videoEnabled && bottomArrow != null)
		{
			bottomArrow.setVisibility(View.VISIBLE);
		}
		
		
		if (leftArrow != null)
		{
			leftArrow.startAnimating();
		}

		if (rightArrow != null)
		{
			rightArrow.startAnimating();
		}
		
		if (bottomArrow != null && bottomArrow.getVisibility() == View.VISIBLE)
		{
			bottomArrow.startAnimating();
		}
	}

	/**
	 * Any non-VISIBLE value stops the arrows; making the layout visible again does not restart
	 * them.
	 */
	@Override
	public final void setVisibility(int visibility)
	{
		if (visibility != View.VISIBLE)
		{
			stopArrows();
		}

		super.setVisibility(visibility);
	}

	protected CallOperationsLayout()
	{
		super(null);
	}
}
