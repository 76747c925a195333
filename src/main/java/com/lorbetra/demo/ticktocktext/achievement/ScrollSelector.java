/*
 * Scrolls four record panels sideways by following the drag offset kept in scrollPos, which every
 * panel's X is derived from. While the selector is selected, update moves the row with the finger.
 * When it is deselected, setSelected picks the nearest stop and update steps toward it each frame.
 * A tap is only honoured through release once the row rests on a stop and the post-drag cooldown
 * has run out. reset returns the row to panel 0 and reloads the panels' values from GameFacade.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.ButtonActor;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.event.TouchListener;

/**
 * A horizontally scrolling row of four panels. A drag moves the row, a
 * release snaps it to the nearest panel, and tapping the panel in view
 * sends its code (100 to 103) to the state's listener.
 */
public final class ScrollSelector extends TextureSprite
{
	/**
	 * These are the scroll offsets at which each panel is centred, one panel width plus a 30 px
	 * gap apart. With 200 px panels they are 0, 230, 460 and 690.
	 */
	private final int pos0;
	private final int pos1;
	private final int pos2;
	private final int pos3;
	/**
	 * Set to 15 by each accepted drag step. It counts down by one per update only while scrollPos
	 * rests on a stop, and release ignores taps until it is 0.
	 */
	private int dragCooldown;
	/**
	 * This is the stop chosen when the drag ends; update moves scrollPos toward it.
	 */
	private int snapTarget;
	private final int slotCount;
	/**
	 * These are the panel X positions when scrollPos is 0; each panel is drawn at its offset minus
	 * scrollPos.
	 */
	private float slotOffset0;
	private float slotOffset1;
	private float slotOffset2;
	private float slotOffset3;
	private TextureSprite indicator;
	private TextureSprite highlight;
	InfoPanel[] slots;
	ButtonActor backdrop;
	private float lastTouchX;
	private float scrollPos;
	private float dragDelta;
	/**
	 * These hold whole-pixel distances from scrollPos to each stop and are recomputed on every
	 * deselect.
	 */
	private int distToFirst;
	private int distToSecond;
	private int distToThird;
	private int distToFourth;
	
	public ScrollSelector()
	{
		slotCount = 4;
		speed = 20.0F;
		deactivate();
		slots = new InfoPanel[slotCount];
		for (int i = 0; i < slotCount; i++)
		{
			slots[i] = new InfoPanel();
			slots[i].setCropped(true);
			slots[i].priority = 4;
		}
		GameView.applyFrame(slots[0], 4);
		GameView.applyFrame(slots[1], 5);
		GameView.applyFrame(slots[2], 6);
		GameView.applyFrame(slots[3], 7);
		backdrop = new ButtonActor(0);
		backdrop.setCropped(false);
		backdrop.makeSelectable();
		backdrop.priority = 4;
		backdrop.setFlags(false, true, false);
		GameView.applyFrame(backdrop, 8);
		backdrop.addListener(new SceneStartListener(this));
		indicator = new TextureSprite();
		indicator.priority = 3;
		indicator.setCropped(true);
		indicator.setFlags(false, false, false);
		GameView.applyFrame(indicator, 1);
		highlight = new TextureSprite();
		// Only on small screens is the highlight fixed at 404 by 404.
		if (!GameView.isLargeScreen())
		{
			highlight.setWidth(404);
			highlight.setHeight(404);
			highlight.setFrameSize(404, 404);
		}
		GameView.applyFrame(highlight, 0);
		highlight.setFlags(false, false, true);
		// Panel 0 is centred on screen, and each later panel starts one panel-0 width plus 30 px
		// to the right. The layout therefore lines up only when all panels are as wide as panel 0.
		slotOffset0 = GameView.screenWidth / 2 - slots[0].getWidth() / 2;
		slotOffset1 = (slotOffset0 + slots[0].getWidth() + 30.0F);
		slotOffset2 = (slotOffset1 + slots[0].getWidth() + 30.0F);
		slotOffset3 = (slotOffset2 + slots[0].getWidth() + 30.0F);
		slots[0].setX(slotOffset0);
		slots[1].setX(slotOffset1);
		slots[2].setX(slotOffset2);
		slots[3].setX(slotOffset3);
		pos0 = 0;
		pos1 = (slots[0].getWidth() + 30);
		pos2 = (slots[0].getWidth() * 2 + 60);
		pos3 = (slots[0].getWidth() * 3 + 90);
		makeSelectable();
		scrollPos = pos0;
		dragCooldown = 0;
		for (int i = 0; i < slotCount; i++)
		{
			slots[i].setCenterY(GameView.screenHeight / 2);
			slots[i].deactivate();
		}
		setWidth(GameView.screenWidth);
		setHeight(slots[0].getHeight());
		highlight.setCenter(GameView.screenWidth / 2, GameView.screenHeight - 10);
		indicator.setCenterX(highlight.getCenterX());
		indicator.setY(GameView.screenHeight - indicator.getHeight());
		backdrop.setCenter(GameView.screenWidth / 2, GameView.screenHeight / 2);
		setX(0.0F);
		setY(slots[0].getY());
	}
	
	@Override
	public final void update()
	{
		if (active) {
			if (state.selected)
			{
				// lastTouchX advances only once the finger is more than 3 px from it, so a slow
				// drag scrolls in steps while smaller movements are ignored.
				dragDelta = (InputHandler.getDragX() - lastTouchX);
				if ((dragDelta > 3.0F) || (dragDelta < -3.0F))
				{
					lastTouchX = (InputHandler.getDragX());
					// The drag is clamped to 0..pos3. For example, scrollPos 10 with a 15 px
					// rightward drag would give -5, so it is set to 0. The highlight rotates only
					// on an unclamped move.
					if (scrollPos - dragDelta <= 0.0F) {
						scrollPos = 0.0F;
					} else if (scrollPos - dragDelta >= pos3) {
						scrollPos = pos3;
					} else {
						scrollPos -= dragDelta;
						if (dragDelta != 0.0F) {
							highlight.rotate(dragDelta * 0.4F);
						}
					}
					slots[0].setX(slotOffset0 - scrollPos);
					slots[1].setX(slotOffset1 - scrollPos);
					slots[2].setX(slotOffset2 - scrollPos);
					slots[3].setX(slotOffset3 - scrollPos);
					dragCooldown = 15;
				}
			}
			else
			{
				// Snapping runs only while scrollPos lies between stops. Once on a stop the
				// cooldown ticks instead, so taps stay blocked through the snap and for 15 further
				// updates.
				if ((scrollPos != pos0) && (scrollPos != pos1) && (scrollPos != pos2) && (scrollPos != pos3))
				{
					if (scrollPos < snapTarget)
					{
						// The row moves in steps of speed (20), and the last step lands exactly on
						// snapTarget. From 205 toward 230, the first step reaches 225 and the next
						// is clamped to 230.
						if (scrollPos + speed <= snapTarget) {
							scrollPos += speed;
						} else {
							scrollPos = snapTarget;
						}
						highlight.unrotate(6.0F);
						slots[0].setX(slotOffset0 - scrollPos);
						slots[1].setX(slotOffset1 - scrollPos);
						slots[2].setX(slotOffset2 - scrollPos);
						slots[3].setX(slotOffset3 - scrollPos);
					}
					else if (scrollPos > snapTarget)
					{
						if (scrollPos - speed >= snapTarget) {
							scrollPos -= speed;
						} else {
							scrollPos = snapTarget;
						}
						highlight.rotate(6.0F);
						slots[0].setX(slotOffset0 - scrollPos);
						slots[1].setX(slotOffset1 - scrollPos);
						slots[2].setX(slotOffset2 - scrollPos);
						slots[3].setX(slotOffset3 - scrollPos);
					}
				}
				else if (dragCooldown > 0)
				{
					dragCooldown -= 1;
				}
			}
		}
	}
	
	@Override
	public final void onTick(int elapsed)
	{
		// Passes the elapsed time to all four panels, the highlight, the indicator and the
		// backdrop.
		for (int i = 0; i < slotCount; i++) {
			slots[i].onTick(elapsed);
		}
		highlight.onTick(elapsed);
		indicator.onTick(elapsed);
		backdrop.onTick(elapsed);
	}
	
	@Override
	public final void addListener(TouchListener listener)
	{
		super.addListener(listener);
	}
	
	public final void attachTo(InputHandler input, int sceneId)
	{
		// The backdrop is attached to the same scene as the selector.
		input.attachScene(this, sceneId);
		input.attachScene(backdrop, sceneId);
	}
	
	@Override
	public final void setSelected(boolean selected)
	{
		// Only a real change in selection acts. Repeating the same value neither resets the drag
		// origin nor recomputes the snap target.
		if (state.selected != selected) {
			super.setSelected(selected);
			if (selected)
			{
				dragDelta = 0.0F;
				// update measures drag deltas from this touch point.
				lastTouchX = (InputHandler.getTouchX());
			}
			else
			{
				GameView.vibrate(20L);
				// Distances are truncated to int before comparing, and of two equally near stops
				// the first is chosen. The chosen stop becomes snapTarget for update().
				distToFirst = ((int)Math.abs(scrollPos - pos0));
				distToSecond = ((int)Math.abs(scrollPos - pos1));
				distToThird = ((int)Math.abs(scrollPos - pos2));
				distToFourth = ((int)Math.abs(scrollPos - pos3));
				// With stops 0, 230, 460 and 690 and scrollPos 345, the distances are 345, 115,
				// 115 and 345. The second and third tie, and pos1 wins because its test comes
				// first.
				snapTarget = (distToFirst <= distToSecond) && (distToFirst <= distToThird) && (distToFirst <= distToFourth) ? pos0
					: (distToSecond <= distToFirst) && (distToSecond <= distToThird) && (distToSecond <= distToFourth) ? pos1
					: (distToThird <= distToFirst) && (distToThird <= distToSecond) && (distToThird <= distToFourth) ? pos2 : pos3;
			}
		}
	}
	
	public final void reset()
	{
		// The row returns to panel 0. The selector is hidden while the backdrop is enabled, and
		// the panels are re-centred vertically and hidden again.
		scrollPos = (pos0);
		dragCooldown = 0;
		deactivate();
		backdrop.activate();
		slots[0].setX(slotOffset0);
		slots[1].setX(slotOffset1);
		slots[2].setX(slotOffset2);
		slots[3].setX(slotOffset3);
		// Panels show records 0, 1, 6 and 7; panel 2 shows its record as a time.
		slots[0].showBestNumber(GameFacade.getRecord(0));
		slots[1].showBestNumber(GameFacade.getRecord(1));
		slots[2].showBestTime(GameFacade.getRecord(6));
		slots[3].showBestNumber(GameFacade.getRecord(7));
		for (int i = 0; i < slotCount; i++)
		{
			slots[i].setCenterY(GameView.screenHeight / 2);
			slots[i].deactivate();
		}
	}
	
	@Override
	public final void release()
	{
		// A tap is ignored until the row has settled and the cooldown has expired, so the end of a
		// drag is not also taken as a tap.
		if ((state == null) || (dragCooldown != 0)) {
			return;
		}
		// A panel answers only while it sits at the current stop. The codes are not in panel
		// order: panel 2 sends 100, and panels 0, 1 and 3 send 101, 102 and 103.
		if ((scrollPos == pos0) && (InputHandler.isDownOn(slots[0])))
		{
			GameView.vibrate(20L);
			state.dispatcher.dispatch(101);
		}
		else if ((scrollPos == pos1) && (InputHandler.isDownOn(slots[1])))
		{
			GameView.vibrate(20L);
			state.dispatcher.dispatch(102);
		}
		else if ((scrollPos == pos2) && (InputHandler.isDownOn(slots[2])))
		{
			GameView.vibrate(20L);
			state.dispatcher.dispatch(100);
		}
		else if ((scrollPos == pos3) && (InputHandler.isDownOn(slots[3])))
		{
			GameView.vibrate(20L);
			state.dispatcher.dispatch(103);
		}
	}
}
