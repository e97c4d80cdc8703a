/*
 * Manages a ski part and a row of up to four meter segments that show how much of it remains. The
 * ski index picks both visibility and the segment count through levelFrames. reset lazily builds
 * the segments and refills them, and setIndex empties one segment when the level drops by one.
 * animate is called repeatedly and briefly swaps the ski texture after startAnimating.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.parts.BodyPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class SkiCraft extends BodyPart
{
	// meter segments shown for each ski index
	public static final int[] levelFrames=new int[]{0,2,3,4};

    private Node meterNode;
    private int meterLevel=0;
    private boolean animating=false;
    private int animFrames=3;
    private PowerGauge[] meterSegments=new PowerGauge[4];

    public SkiCraft(final Node layer, int i, boolean alt)
    {
    	index=i;
    	if(!alt){
    		this.sprite = new Sprite(TextureLoader.spritesByName.get("ski0"));
    	    layer.add(this.sprite);
    	}
    	else
    	{
    		this.altSprite = new Sprite(TextureLoader.spritesByName.get("skib"));
    	    layer.add(this.altSprite);
    	}

    	if (index == 0)
		{
			setVisible(false);
		}
    }

    /**
     * After startAnimating, each call shows ski1 and counts down from 3. On the third call it
     * switches back to ski0 and re-arms, so ski1 shows for two calls.
     */
    public final void animate()
    {
    	if(this.animating)
    	{
    		sprite.setTexture(TextureLoader.spritesByName.get("ski1"));
    		this.animFrames--;
    		if(this.animFrames==0)
    		{
    			animating=false;
    			animFrames=3;
    			sprite.setTexture(TextureLoader.spritesByName.get("ski0"));
    		}
    	}
    }

    @Override
    public final void setIndex(final int i){
    	index=i;
    	if(index>0)
    	{
    		this.setVisible(true);
    		this.setMeterLevel(SkiCraft.levelFrames[index]);
    	}
    	else if(index==0)
    	{
    		this.setVisible(false);
    		this.setMeterLevel(0);
    	}
    }

    public final void setMeterLevel(final int level)
    {
    	// Only a drop of exactly one empties a segment: 3 to 2 empties segments[2]. A drop from 2
    	// to 0 only records the level. The segments exist only after reset.
    	if(meterLevel-level==1)
    	{
    		meterSegments[level].setProgress(0.0f);
    	}
    	this.meterLevel=level;
    }


    public final int getMeterLevel()
    {
		return meterLevel;
	}

	@Override
    public final void reset()
    {
    	super.reset();
    	// The segments are created once, 27 units apart; later resets refill the same objects.
    	if(this.meterSegments[0]==null)
    	{
    		this.meterNode=GameState.gameController.getScene().createChild();
    		this.meterNode.setSize(107.0f, 15.0f);
			this.meterNode.setPosition(68.0f, 442.0f);
			for(int i=0;i<4;i++)
			{
				this.meterSegments[i]=new PowerGauge(this.meterNode,0);
				this.meterSegments[i].setPosition(this.meterNode.getX()+27.0f*i,this.meterNode.getY());
			}
    	}
    	// For example, index 2 gives level 3, so segments 0 to 2 are filled and shown and segment
    	// 3 is hidden.
    	this.meterLevel=SkiCraft.levelFrames[index];
    	for(int i=0;i<meterLevel;i++)
    	{
    		this.meterSegments[i].setProgress(1.0f);
    		this.meterSegments[i].setVisible(true);
    	}
    	for(int i=meterLevel;i<4;i++)
    	{
    		this.meterSegments[i].setVisible(false);
    	}

		if(index>0)
			setVisible(true);
		else
			setVisible(false);
    }

    public final void startAnimating()
    {
    	this.animating=true;
    }

	public final Node getMeterNode() {
		return this.meterNode;
	}

}
