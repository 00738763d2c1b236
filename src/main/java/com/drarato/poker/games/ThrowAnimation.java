/*
 * Holds chip sprites for a table animation in one of two forms. One is a per-seat set drawn
 * together by draw; the other is a single chip with start and target positions, an amount and a
 * time, drawn by drawChip. Each constructor fills only its own fields, so call draw only on the
 * first form and drawChip only on the second.
 */
package com.drarato.poker.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class ThrowAnimation
{
    protected Sprite chips[];
    Sprite chip;
    Vector2 currentPosition,targetPosition;
    protected boolean animating;
    float time;
    long amount;
    protected int seatNo;

    public ThrowAnimation(Sprite chips[], int seatNo)
    {
        this.seatNo=seatNo;
        this.chips=new Sprite[chips.length];
        for(int i=0;i<chips.length;i++)
        {
            this.chips[i]=new Sprite(chips[i]);
        }
    }

    public ThrowAnimation(Sprite chip, float x, float y, float tx, float ty, long amount, float time)
    {
        this.time=time;
        this.chip=new Sprite(chip);
        // Centring the origin makes scaling or rotation pivot on the chip's middle.
        this.chip.setOrigin(this.chip.getWidth()/2,this.chip.getHeight()/2);
        this.chip.setPosition(x,y);
        this.amount=amount;
        currentPosition=new Vector2(x,y);
        targetPosition=new Vector2(tx,ty);
    }

    public void drawChip(SpriteBatch batch)
    {
        chip.draw(batch);
    }
    public void draw(SpriteBatch batch)
    {
        for(int i=0;i<chips.length;i++)
        {
            chips[i].draw(batch);
        }
    }
}
