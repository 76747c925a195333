package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Holds whether a touch is active and its coordinates for one board.
 */
final class TouchState {
  public boolean active;

  public float touchX;
  public float touchY;

  private LetterBoard owner;

  TouchState(LetterBoard owner) {
    this.owner = owner;
  }
}
