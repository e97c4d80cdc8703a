/*
 * Drives a rocket part with a limited number of boosts fired from an on-screen button. The
 * constructor builds a hidden static sprite plus rocket and bomb animations under one body node.
 * reset lazily creates the power gauges and the button node, and it fetches the scroll gauge and
 * the plane from the game controller, so reset must run before update. A click starts a burn that
 * doubles the scroll speed. Each update during state 2 counts the burn down, then restores the
 * speed, plays the bomb animation and offers the button again while rockets remain.
 */
package com.solbelor.FlyMan.vehicle;

import com.solbelor.FlyMan.parts.BodyPart;
import com.solbelor.FlyMan.sea.WaterLayer;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.board.PlayerPlane;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.FrameTiming;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.resource.texture.TextureRegion;

public final class RocketCraft extends BodyPart
{
	private Node body; // the root
	private PlayerPlane scroller;
	private WaterLayer motion;
	private Node gaugeNode;
	private PowerGauge[] gauges=new PowerGauge[5];

	private Node fireworkNode;
	private Sprite buttonSprite;
	private Sprite fireworkSprite;
	private boolean launched=false;

	private AnimatedSprite rocketModel,bombModel;
	private TextureRegion[] rocketFrames = new TextureRegion[2];
	private TextureRegion[] bombFrames = new TextureRegion[4];
	private final FrameTiming rocketAnimParams = new FrameTiming(1, 1);
	private final FrameTiming bombAnimParams = new FrameTiming(1, 3);
	private AnimationClip bombAnimation;

	private int rocketsLeft=0;
	private int launchTimer=0;

	public RocketCraft(final Node layer, int i, boolean alt)
	{
		index=i;
		// Only the non-alt branch creates body, the sprite and both animations, which move, reset,
		// update and the rotation overrides all use. The alt branch creates only altSprite.
		if(!alt){
			body = layer.createChild();
			// Sized to the rocket art scaled down tenfold: 72 by 22.
			body.setSize(720.0f/10.0f, 220.0f/10.0f);
			this.sprite = new Sprite(TextureLoader.spritesByName.get("rocket"));
			body.add(this.sprite);
			sprite.setVisible(false);

			//rocket animation part
			for(int j=0;j<2;j++){
				this.rocketFrames[j]=TextureLoader.spritesByName.get("rocket"+j);
			}
			rocketModel = body.addAnimatedSprite(new AnimationClip[] { new AnimationClip(rocketFrames, rocketAnimParams) });
			rocketModel.setParams(rocketAnimParams);

			//bomb animation part
			for(int j=0;j<4;j++){
				this.bombFrames[j]=TextureLoader.spritesByName.get("bomb"+j);
			}
			bombAnimation=new AnimationClip(bombFrames, bombAnimParams);
			bombModel = body.addAnimatedSprite(new AnimationClip[] { bombAnimation });
			bombModel.setParams(bombAnimParams);
			bombModel.setVisible(false);
		}
		else
		{
			this.altSprite = new Sprite(TextureLoader.spritesByName.get("rocketb"));
			layer.add(this.altSprite);
		}
		if (index == 0)
		{
			setVisible(false);
		}

	}


    public final void update()
    {
    	if(GameState.getState()==2)
    	{
    		if(this.launched)
    		{
    	    	// launchTimer counts update calls; a click sets it to 50, so a burn lasts 50
    	    	// updates in state 2.
    	    	if(launchTimer>0){
    				launchTimer--;

    				// rocket still burning: keep the boosted speed
    				this.motion.setScrollX(this.speedX);
    				// The plane is asked to move by the negated rocket angle every frame of the
    				// burn.
    				this.scroller.setRemainingMove(-this.angle);
    			}
    			else
    			{
    				SoundManager.playSound(SoundManager.soundEffect6);

    				launched=false;
    				this.rocketModel.setVisible(false);
    				sprite.setVisible(true);
    				if(rocketsLeft>0){
    					this.fireworkNode.setVisible(true);
    				}
    				else
    				{
    					this.sprite.setVisible(false);
    				}
    	    		// speedX was set at launch to twice the scroll, so halving it restores the
    	    		// pre-launch speed. For example, a scroll of 3 becomes 6 during the burn and 3
    	    		// afterward.
    	    		this.motion.setScrollX(this.speedX/2);
    	    		bombModel.setAnimation(this.bombAnimation);
    	    		bombModel.setVisible(true);
    	    		bombModel.setParams(bombAnimParams);
    	    		bombModel.play(3);
    			}
    		}
    	}
    	else
    	{
    		// Leaving state 2 mid-burn in state 4 also drops back to the normal speed. launched
    		// stays true, so this repeats each update.
    		if(GameState.getState()==4 && this.launched)
    			this.motion.setScrollX(this.speedX/2);
    		this.fireworkNode.setVisible(false);
    	}
    	// Runs in every state, so the bomb animation is hidden on the first update after it
    	// finishes.
    	if(this.bombModel.isFinished()){
    		bombModel.setVisible(false);
    	}
    }

    @Override
    public final void setIndex(final int i){
    	index=i;
    	if(index>0)
    	{
    		this.setVisible(true);
    		// The index doubles as the number of boosts available.
    		this.rocketsLeft=i;
    	}
    	else
    	{
    		this.setVisible(false);
    	}
    }

    @Override
    public final void reset()
    {
    	if(index==0){
    		this.sprite.setVisible(false);
    	}
    	else{
    		this.sprite.setVisible(true);
    	}
		// Both animations are rotated back by the accumulated angle before the parent reset, then
		// realigned to the sprite.
		rocketModel.rotate(-this.angle);
		bombModel.rotate(-this.angle);
		super.reset();
		rocketModel.setLowerLeft(this.sprite.getLeft(), this.sprite.getBottom());
		bombModel.setCenter(this.sprite.getCenterX(),this.sprite.getCenterY());

		this.rocketModel.setVisible(false);
		launched=false;

		this.rocketsLeft=index;

		// Built only on the first reset; later resets reuse the same five gauges, spaced 20 units
		// apart.
		if(this.gaugeNode==null)
		{
			this.gaugeNode=GameState.gameController.getScene().createChild();
			this.gaugeNode.setSize(15.0f*10.0f, 20.0f);
			for(int i=0;i<5;i++)
			{
				this.gauges[i]=new PowerGauge(this.gaugeNode,4);
				this.gauges[i].setPosition(this.gaugeNode.getX()+i*20,this.gaugeNode.getY());
			}
		}
		if(this.fireworkNode==null)
		{
			this.motion=GameState.gameController.getPlatformLayer().getGauge();
			this.scroller=GameState.gameController.getBirdLayer().getBird();
			this.fireworkNode=GameState.gameController.getScene().createChild();
			this.fireworkNode.setSize(115.0f, 115.0f);
			this.fireworkSprite = new Sprite(TextureLoader.spritesByName.get("firework"));
        	this.buttonSprite = new Sprite(TextureLoader.spritesByName.get("button"));
			this.fireworkNode.add(this.fireworkSprite);
			this.fireworkNode.add(this.buttonSprite);
			this.fireworkNode.setScale(0.7f);
			this.fireworkNode.applyScale();

			this.fireworkNode.setLeftBottom(700.0f, 20.0f);
			this.fireworkNode.setVisible(false);
			this.fireworkNode.setClickListener(new ClickListener(){

				@Override
				public final void onClick(float x, float y)
				{
					// Each click empties the gauge at the new count. With 3 rockets, the clicks
					// empty gauges 2, 1 and 0 in turn, and a fourth click does nothing.
					if(rocketsLeft>0){
						SoundManager.playSound(SoundManager.soundEffect5);
		    			rocketModel.setVisible(true);
		    			sprite.setVisible(false);
		    			fireworkNode.setVisible(false);
		    			rocketsLeft--;
		    			gauges[rocketsLeft].setProgress(0.0f);
		    			launched=true;
		    			launchTimer=50;
		    			// Doubles the current scroll. update pushes this value to the gauge during
		    			// the burn and halves it afterward.
		    			speedX=motion.getScrollX()*2;
					}
				}

			});
			this.fireworkNode.setVisible(false);


		}
    	// All five gauges are refilled and hidden, then the first index are shown, so index must
    	// not exceed 5.
    	for(int i=0;i<5;i++)
    	{
    		this.gauges[i].setProgress(1.0f);
    		this.gauges[i].setVisible(false);
    	}
    	for(int i=0;i<index;i++)
    	{
    		this.gauges[i].setVisible(true);
    	}
		if(index>0)
			this.fireworkNode.setVisible(true);
		else
			this.fireworkNode.setVisible(false);
    }

    @Override
    public final void move(float x, float y)
    {
    	this.body.translate(x, y);
    }

    @Override
    public final void rotateAround(final float deg, final float x, final float y)
    {
    	super.rotateAround(deg, x, y);
    	rocketModel.rotateAround(deg, x, y);
    	bombModel.rotateAround(deg, x, y);
    }

    @Override
    public final void rotate(final float deg)
    {
        super.rotate(deg);
        // The animations turn around the sprite's center after the parent rotation, which keeps
        // them aligned with it.
        rocketModel.rotateAround(deg, this.sprite.getCenterX(), this.sprite.getCenterY());
        bombModel.rotateAround(deg, this.sprite.getCenterX(), this.sprite.getCenterY());
    }

    @Override
    public final void setCenter(final float x, final float y)
    {
        super.setCenter(x, y);
        // The rocket animation is anchored by its lower-left corner, while the bomb is centered on
        // the sprite.
        rocketModel.setLowerLeft(this.sprite.getLeft(), this.sprite.getBottom());
        bombModel.setCenter(this.sprite.getCenterX(), this.sprite.getCenterY());
    }

	public final void showFirework() {
		this.fireworkNode.setVisible(true);

	}

	public final boolean isLaunched() {
		return this.launched;
	}

	public final Node getGaugeNode() {
		return this.gaugeNode;
	}
}
