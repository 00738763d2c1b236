/*
 * Speech bubble that shows one line of text beside one of seven table seats and removes itself
 * from the shared list once its timer runs out.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.drarato.poker.MFont;
import com.drarato.poker.Timer;

import java.util.Vector;

public class Chat 
{
	private final Sprite box;
	private final int seatNo;
	public Timer timer=new Timer(1, true);
	private final String text;
	/**
	 * Anchor points for seats 0 to 6; a seatNo outside that range throws when the constructor
	 * indexes this array.
	 */
	private Vector2 pos[]={new Vector2(535,405),new Vector2(680,270),new Vector2(575,140),new Vector2(380,125),new Vector2(225,140),new Vector2(135,270),new Vector2(265,405)};
	
	public Chat(Sprite box,String text,int seatNo,BitmapFont font) 
	{
		this.box=new Sprite(box);
		
		this.text=text;
		this.seatNo=seatNo;
		this.box.setSize(MFont.getWidth(font,text)*1.2f, MFont.getHeight(font,text)*2.5f);
		this.box.setPosition(pos[seatNo].x-this.box.getWidth()/2,pos[seatNo].y);
	}
	
	public void draw(SpriteBatch batch,Vector<Chat> chats,BitmapFont font) 
	{
		// The timer starts on the first draw rather than at construction, so the bubble's lifetime
		// counts from when it first appears.
		if(!timer.isTimerStarted())
			timer.start();
		
		box.draw(batch);
		font.draw(batch, text, box.getX()+box.getWidth()/2-MFont.getWidth(font,text)/2, box.getY()+box.getHeight()*0.65f);
		
		if(timer.isTimeOver())
			chats.remove(this);
	}

}
