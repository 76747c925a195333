/*
 * Shows a two-digit seconds counter that runs from 99 down to 0, with a board, three rotating
 * lamps and three particle fountains placed relative to the clock's own frame. Each update runs
 * the fountains and shows again any digit hidden on the frame before. It then adds one second per
 * frame during a count-up and lowers the count each time tickTimer fires, adding sound, vibration
 * and screen shake in the last five seconds. setSeconds is the only path that changes the count.
 * It passes changed digits to setDigit, which picks the frame and blinks the digit off for one
 * frame. draw carries out the shake by offsetting the viewport, and every position setter re-runs
 * layoutSprites so the parts follow the clock.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.AnimatedSprite;
import com.android.nic.gameframework.base.FountainSystem;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.TextureSprite;
import com.lorbetra.demo.ticktocktext.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class CountdownClock extends TextureSprite {

	// background and decorations
	private TextureSprite board, lampLeft, lampMiddle, lampRight;

	// particle effects
	private FountainSystem leftSpawner, rightSpawner, dropper;

	// counter label and counter digits
	private AnimatedSprite counterLabel, leftDigit, rightDigit;

	// game values
	private boolean paused = false, largeScreen;
	/**
	 * flipToggle alternates the label frame on every real change of seconds. The delays count
	 * frames until a hidden digit is shown again. shakeFrames counts frames of jitter left, and
	 * countUpFrames counts frames of count-up left.
	 */
	private int flipToggle = 1, leftDelay = 0, rightDelay = 0, shakeFrames, countUpFrames, seconds;
	/**
	 * The timer starts with a hold threshold of 2000, which setTickDelay lowers to 1000. Only
	 * startTimer and the restart after each tick begin it.
	 */
	private HoldTimer tickTimer;
	/**
	 * Supplies both the shake jitter and triggerDrop's random particle counts.
	 */
	private Random random;

	public CountdownClock() {
		setCropped(true);
		setFlags(false, false, false);
		GameView.applyFrame(this, 16);
		priority = 1;
		board = new TextureSprite();
		board.setCropped(true);
		GameView.applyFrame(board, 19);
		counterLabel = new AnimatedSprite();
		counterLabel.setCropped(true);
		GameView.applyFrame(counterLabel, 20);
		leftDigit = new AnimatedSprite();
		leftDigit.setCropped(true);
		GameView.applyFrame(leftDigit, 21);
		rightDigit = new AnimatedSprite();
		rightDigit.setCropped(true);
		GameView.applyFrame(rightDigit, 21);
		lampLeft = new TextureSprite();
		lampLeft.setCropped(false);
		lampLeft.setFlags(false, false, true);
		GameView.applyFrame(lampLeft, 17);
		lampMiddle = new TextureSprite();
		lampMiddle.setCropped(false);
		lampMiddle.setFlags(false, false, true);
		GameView.applyFrame(lampMiddle, 17);
		lampRight = new TextureSprite();
		lampRight.setCropped(false);
		lampRight.setFlags(false, false, true);
		GameView.applyFrame(lampRight, 18);
		// The side fountains are aimed at 240 and 270 degrees with spreads of 20 and 30.
		// triggerDrop sets the dropper's rotation and x on every burst.
		leftSpawner = new FountainSystem(40);
		leftSpawner.setEmitInterval(1);
		leftSpawner.setDoubleEmit();
		leftSpawner.setRotation(240.0f);
		leftSpawner.setSpread(20);
		GameView.applyFrame(leftSpawner, 131);
		leftSpawner.toggleAdditive();
		leftSpawner.priority = 5;
		rightSpawner = new FountainSystem(40);
		rightSpawner.setEmitInterval(1);
		rightSpawner.setDoubleEmit();
		rightSpawner.setRotation(270.0f);
		rightSpawner.setSpread(30);
		GameView.applyFrame(rightSpawner, 131);
		rightSpawner.toggleAdditive();
		rightSpawner.priority = 5;
		dropper = new FountainSystem(60);
		dropper.setEmitInterval(1);
		dropper.setDoubleEmit();
		dropper.setSpread(30);
		GameView.applyFrame(dropper, 131);
		dropper.toggleAdditive();
		dropper.priority = 5;
		this.largeScreen = GameView.isLargeScreen();
		tickTimer = new HoldTimer();
		tickTimer.setHoldThreshold(2000);
		random = new Random();
		shakeFrames = 0;
		countUpFrames = 0;
		// seconds already equals 99, so this call changes no digit frame and does not flip the
		// label.
		seconds = 99;
		setSeconds(seconds);
	}

	/**
	 * Maps digits 0 to 3 to frames (1..4, 0) and digits 4 to 8 to frames (0..4, 1). Any other
	 * value, which from setSeconds can only be 9, maps to (0, 0). Both screen branches use the
	 * same mapping. Outside a count-up, the digit is hidden with a delay of 1, so update shows it
	 * again on the next unpaused frame. During a count-up the digit stays visible.
	 */
	private void setDigit(int digit, boolean right) {
		if (largeScreen) {
			if (digit == 0) {
				if (right) {
					rightDigit.setFrame(1, 0);
				} else {
					leftDigit.setFrame(1, 0);
				}
			} else if (digit == 1) {
				if (right) {
					rightDigit.setFrame(2, 0);
				} else {
					leftDigit.setFrame(2, 0);
				}
			} else if (digit == 2) {
				if (right) {
					rightDigit.setFrame(3, 0);
				} else {
					leftDigit.setFrame(3, 0);
				}
			} else if (digit == 3) {
				if (right) {
					rightDigit.setFrame(4, 0);
				} else {
					leftDigit.setFrame(4, 0);
				}
			} else if (digit == 4) {
				if (right) {
					rightDigit.setFrame(0, 1);
				} else {
					leftDigit.setFrame(0, 1);
				}
			} else if (digit == 5) {
				if (right) {
					rightDigit.setFrame(1, 1);
				} else {
					leftDigit.setFrame(1, 1);
				}
			} else if (digit == 6) {
				if (right) {
					rightDigit.setFrame(2, 1);
				} else {
					leftDigit.setFrame(2, 1);
				}
			} else if (digit == 7) {
				if (right) {
					rightDigit.setFrame(3, 1);
				} else {
					leftDigit.setFrame(3, 1);
				}
			} else if (digit == 8) {
				if (right) {
					rightDigit.setFrame(4, 1);
				} else {
					leftDigit.setFrame(4, 1);
				}
			} else if (right) {
				rightDigit.setFrame(0, 0);
			} else {
				leftDigit.setFrame(0, 0);
			}
			if (countUpFrames == 0) {
				if (right) {
					rightDigit.deactivate();
					rightDelay = 1;
				} else {
					leftDigit.deactivate();
					leftDelay = 1;
				}
			}
		} else {
			if (digit == 0) {
				if (right) {
					rightDigit.setFrame(1, 0);
				} else {
					leftDigit.setFrame(1, 0);
				}
			} else if (digit == 1) {
				if (right) {
					rightDigit.setFrame(2, 0);
				} else {
					leftDigit.setFrame(2, 0);
				}
			} else if (digit == 2) {
				if (right) {
					rightDigit.setFrame(3, 0);
				} else {
					leftDigit.setFrame(3, 0);
				}
			} else if (digit == 3) {
				if (right) {
					rightDigit.setFrame(4, 0);
				} else {
					leftDigit.setFrame(4, 0);
				}
			} else if (digit == 4) {
				if (right) {
					rightDigit.setFrame(0, 1);
				} else {
					leftDigit.setFrame(0, 1);
				}
			} else if (digit == 5) {
				if (right) {
					rightDigit.setFrame(1, 1);
				} else {
					leftDigit.setFrame(1, 1);
				}
			} else if (digit == 6) {
				if (right) {
					rightDigit.setFrame(2, 1);
				} else {
					leftDigit.setFrame(2, 1);
				}
			} else if (digit == 7) {
				if (right) {
					rightDigit.setFrame(3, 1);
				} else {
					leftDigit.setFrame(3, 1);
				}
			} else if (digit == 8) {
				if (right) {
					rightDigit.setFrame(4, 1);
				} else {
					leftDigit.setFrame(4, 1);
				}
			} else if (right) {
				rightDigit.setFrame(0, 0);
			} else {
				leftDigit.setFrame(0, 0);
			}
			if (countUpFrames == 0) {
				if (right) {
					rightDigit.deactivate();
					rightDelay = 1;
				} else {
					leftDigit.deactivate();
					leftDelay = 1;
				}
			}
		}
	}

	/**
	 * Uses fixed pixel offsets for each screen class. The board is centred and bottom-aligned, and
	 * each spawner sits just past its lamp at the board's bottom edge.
	 */
	private void layoutSprites() {
		if (largeScreen) {
			board.setCenterX(x + halfWidth);
			board.setY(y + height - board.getHeight());
			counterLabel.setPosition(x + 92.0f, y + 65.0f);
			lampLeft.setPosition(x + 74.0f, y + height - 40.0f);
			lampMiddle.setPosition(x + 173.0f, y + height - 62.0f);
			lampRight.setPosition(x + 289.0f, y + height - 64.0f);
			leftDigit.setPosition(x + 146.0f, y + 60.0f);
			rightDigit.setPosition(x + 240.0f, y + 60.0f);
			leftSpawner.setPosition(lampLeft.getX() + lampLeft.getWidth() + 5.0f, board.getY() + board.getHeight() - 5.0f);
			rightSpawner.setPosition(lampRight.getX() - 10.0f, board.getY() + board.getHeight() - 5.0f);
		} else {
			board.setCenterX(x + halfWidth);
			board.setY(y + height - board.getHeight());
			counterLabel.setPosition(x + 61.0f, y + 44.0f);
			lampLeft.setPosition(x + 50.0f, y + height - 26.0f);
			lampMiddle.setPosition(x + 118.0f, y + height - 40.0f);
			lampRight.setPosition(x + 195.0f, y + height - 42.0f);
			leftDigit.setPosition(x + 97.0f, y + 42.0f);
			rightDigit.setPosition(x + 160.0f, y + 42.0f);
			leftSpawner.setPosition(lampLeft.getX() + lampLeft.getWidth() + 3.0f, board.getY() + board.getHeight() - 3.0f);
			rightSpawner.setPosition(lampRight.getX() - 6.0f, board.getY() + board.getHeight() - 3.0f);
		}
	}

	/**
	 * Run the simple timer visual effects here
	 */
	@Override
	public final void update() {
		if (active) {
			leftSpawner.update();
			rightSpawner.update();
			dropper.update();
			if (!paused) {

				// show the digits again one frame after they were hidden by a change
				if (rightDelay > 0) {
					if (--rightDelay <= 0) {
						rightDigit.activate();
					}
				}
				if (leftDelay > 0) {
					if (--leftDelay <= 0) {
						leftDigit.activate();
					}
				}

				// count back up until we get back to 99
				if (countUpFrames > 0) {
					--countUpFrames;

					// add one to our seconds value each frame
					setSeconds(seconds + 1);
					// Ends the count-up at 99 even if frames remain.
					if (seconds == 99) {
						countUpFrames = 0;
					}
				}
				// The timer is updated only while unpaused, so pausing also holds the countdown.
				tickTimer.update();
				if (tickTimer.isFired()) {
					if (seconds > 0) {
						// Each firing lowers the count by one and restarts the timer. At 0 the
						// timer is cancelled instead, which also stops the lamps below.
						setSeconds(seconds - 1);
						tickTimer.begin();
						GameView.playSound(R.raw.clock_tick);
						// In the last five seconds, each tick shakes the view for 4 drawn frames
						// and vibrates for 100 ms.
						if (seconds <= 5) {
							shakeFrames = 4;
							GameView.vibrate(100L);
						}
					} else {
						tickTimer.cancel();
					}
				}
			}
			// This check ignores paused: the lamps spin whenever time remains and the timer is
			// active.
			if ((seconds > 0) && tickTimer.isActive()) {
				lampLeft.rotate(2.0f);
				lampMiddle.unrotate(2.0f);
				lampRight.rotate(1.0f);
			}
		}
	}

	@Override
	public final void setCenterX(float x) {
		super.setCenterX(x);
		// The children are placed from the clock's x and y, so every position setter re-runs the
		// layout after moving the clock.
		layoutSprites();
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		layoutSprites();
	}

	@Override
	public final void onTick(int ticks) {
		// Only the clock's own frame and the three fountains receive ticks.
		super.onTick(ticks);
		leftSpawner.onTick(ticks);
		rightSpawner.onTick(ticks);
		dropper.onTick(ticks);
	}

	@Override
	public final void draw(GL10 gl) {
		// Drawing order puts the board, then the lamps, then the clock frame, with the digits and
		// label on top. The fountains are not drawn here.
		if (visible) {
			board.draw(gl);
			lampLeft.draw(gl);
			lampMiddle.draw(gl);
			lampRight.draw(gl);
			drawFrame(gl);
			leftDigit.draw(gl);
			rightDigit.draw(gl);
			counterLabel.draw(gl);
		}
		// The shake runs even when the clock is hidden. Each drawn frame offsets the viewport by a
		// random -10 to 9 px on each axis, and the last frame restores 0, 0.
		if (shakeFrames > 0) {
			--shakeFrames;
			GameView.setViewportOffset(gl, random.nextInt(20) - 10, random.nextInt(20) - 10);
			if (shakeFrames <= 0) {
				GameView.setViewportOffset(gl, 0, 0);
			}
		}
	}

	@Override
	public final void updateFrame() {
		super.updateFrame();
		board.updateFrame();
		counterLabel.load();
		lampLeft.updateFrame();
		lampMiddle.updateFrame();
		lampRight.updateFrame();
		leftDigit.load();
		rightDigit.load();
	}

	@Override
	public final void setCenterY(float y) {
		super.setCenterY(y);
		layoutSprites();
	}

	@Override
	public final void setCenter(float x, float y) {
		super.setCenter(x, y);
		layoutSprites();
	}

	public final void triggerDrop(int duration) {
		// The shake length counts drawn frames and replaces any shake still running.
		shakeFrames = duration;
		GameView.vibrate(1000L);
		// The dropper fires from the left edge at 5 degrees or from the right edge at 185 degrees,
		// with 20 to 59 particles either way.
		if (random.nextBoolean()) {
			dropper.setRotation(5.0f);
			dropper.setX(0.0f);
			dropper.emit(random.nextInt(40) + 20);
		} else {
			dropper.setRotation(185.0f);
			dropper.setX(GameView.screenWidth);
			dropper.emit(random.nextInt(40) + 20);
		}
		// nextInt(3) returns 0, 1 or 2, so the left fountain, the right fountain or both fire with
		// equal chance, each with 10 to 49 particles.
		switch (random.nextInt(3)) {
			case 0:
				leftSpawner.emit(random.nextInt(40) + 10);
				break;
			case 1:
				rightSpawner.emit(random.nextInt(40) + 10);
				break;
			default:
				leftSpawner.emit(random.nextInt(40) + 10);
				rightSpawner.emit(random.nextInt(40) + 10);
				break;
		}
	}

	public final void setPaused(boolean pause) {
		// Whichever way the flag goes, the count returns to 99, the pending count-up and digit
		// delays are dropped, and both digits are shown. The frames set below are not among those
		// setDigit uses.
		paused = pause;
		countUpFrames = 0;
		seconds = 99;
		rightDelay = 0;
		leftDelay = 0;
		rightDigit.activate();
		leftDigit.activate();
		if (largeScreen) {
			rightDigit.setFrame(0, 2);
			leftDigit.setFrame(0, 2);
		} else {
			rightDigit.setFrame(5, 1);
			leftDigit.setFrame(5, 1);
		}
	}

	public final int getSeconds() {
		return seconds;
	}

	@Override
	public final void setX(float x) {
		super.setX(x);
		layoutSprites();
	}

	public final void addCountUp(int frames) {
		// Frames add up across calls, and update turns each one into a second until the count
		// reaches 99. Both digits are shown at once because setDigit skips its blink while a
		// count-up is pending.
		countUpFrames += frames;
		rightDigit.activate();
		leftDigit.activate();
	}

	public final void stopTimer() {
		tickTimer.cancel();
	}

	@Override
	public final void setY(float y) {
		super.setY(y);
		layoutSprites();
	}

	/**
	 * Clamps the value to 0..99 and redraws only the digits that change. Going from 12 to 11
	 * redraws just the right digit. Going from 10 to 9 sets the left digit to 0 and the right
	 * digit to 9. The label frame flips only when the value actually changes.
	 */
	public final void setSeconds(int in) {
		if (!paused) {
			if (in > 99) {
				in = 99;
			} else if (in < 0) {
				in = 0;
			}
			if (in > 9) {
				if ((in / 10) != (seconds / 10)) {
					setDigit(in / 10, false);
				}
			} else if ((seconds / 10) != 0) {
				setDigit(0, false);
			}
			if ((seconds % 10) != (in % 10)) {
				setDigit(in % 10, true);
			}
			if (seconds != in) {
				seconds = in;
				if (flipToggle == 0) {
					++flipToggle;
					counterLabel.setFrame(0, 0);
				} else {
					flipToggle = 0;
					counterLabel.setFrame(1, 0);
				}
			}
		}
	}

	public final void startTimer() {
		tickTimer.begin();
	}

	public final void setTickDelay() {
		// Halves the constructor's hold threshold of 2000.
		tickTimer.setHoldThreshold(1000);
	}
}
