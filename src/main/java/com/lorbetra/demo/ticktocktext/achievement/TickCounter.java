/*
 * Displays a number as digit glyphs and counts up toward its target over several frames. addValue
 * queues an amount in pending, and each active update moves at most step of it into value, capped
 * at maxValue, then redraws through setNumber. setValue jumps straight to a number and drops the
 * queue, while getTotal gives the value the counter will end on.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import com.android.nic.gameframework.base.TextSprite;

public final class TickCounter extends TextSprite {
	private final int maxValue = 999999999;
	private int step = 4;
	public TickCounter()
	{
		value = -1;
	}
	private int value;
	// amount still to be added to value, a step at a time
	private int pending =0;
	@Override
	public final void update() {
		if (active) {
			// Example with step 4 and pending 10: updates add 4, then 4, then the remaining 2
			// through the else branch, leaving pending at 0.
			if (pending>=step){
				if (value+step<maxValue)
					value+=step;
				else 
					value = maxValue;
				setNumber(value);
				pending-=step;
				if (pending<0)
					pending = 0;
			}
			else if (pending >0){
				if (value+pending<maxValue)
					value+=pending;
				else 
					value = maxValue;
				setNumber(value);
				pending = 0;
			}
			if (action != null)
				action.update(this);
		}
	}	
	// maps a digit character code to its cell in the glyph sheet
	@Override
	protected final void loadGlyph(int ch) {
		// With a cellHeight of 1, digits 0 to 9 sit in columns 0 to 9 of one row and any other
		// character uses column 10. Otherwise digits 0 to 6 fill row 0 and 7 to 9 wrap to row 1,
		// and other characters keep the previous cell.
		if (cellHeight==1)
		{
			if (ch >=48 && ch <=57 )
			{
				cellColumn = ch - 48; 
				cellRow = 0;
			}
			else
			{
				cellColumn = 10; 
				cellRow = 0;
			}
		}
		else
		{
			if (ch == 48)
			{
				cellColumn = 0; 
				cellRow = 0;
			}
			else if (ch == 49)
			{
				cellColumn = 1; 
				cellRow = 0;
			}
			else if (ch == 50)
			{
				cellColumn = 2; 
				cellRow = 0;
			}
			else if (ch == 51)
			{
				cellColumn = 3; 
				cellRow = 0;
			}
			else if (ch == 52)
			{
				cellColumn = 4; 
				cellRow = 0;
			}
			else if (ch == 53)
			{
				cellColumn = 5; 
				cellRow = 0;
			}
			else if (ch == 54)
			{
				cellColumn = 6; 
				cellRow = 0;
			}
			else if (ch == 55)
			{
				cellColumn = 0; 
				cellRow = 1;
			}
			else if (ch == 56)
			{
				cellColumn = 1; 
				cellRow = 1;
			}
			else if (ch == 57)
			{
				cellColumn = 2; 
				cellRow = 1;
			}
		}
		drawable.setPosition(cellColumn,cellRow);
	}
	public final int getTotal(){
		return value + pending;
	}
	public final void enableLargeStep(){
		step = 8;
	}
	public final void addValue(int amount)
	{
		pending +=amount;
	}
	public final void setValue(int count)
	{
		if (count<maxValue)
			value = count;
		else
			value = maxValue;
		setNumber(value);
		// Clearing the queue stops later updates from climbing past the number just set.
		pending = 0;
	}
}
