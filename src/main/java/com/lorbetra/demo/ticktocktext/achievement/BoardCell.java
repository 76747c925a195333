package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Holds whether a touch is active and its coordinates for one board.
 */
final class BoardCell {
  public boolean active;

  public float touchX;
  public float touchY;

  private LetterBoard owner;

  BoardCell(LetterBoard owner) {
    this.owner = owner;
  }
}
