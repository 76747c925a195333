package com.lorbetra.demo.ticktocktext.achievement;

/**
 * Holds whether a cell of one board is occupied and the coordinates of its centre.
 */
final class BoardCell {
  public boolean occupied;

  public float centerX;
  public float centerY;

  private LetterBoard owner;

  BoardCell(LetterBoard owner) {
    this.owner = owner;
  }
}
