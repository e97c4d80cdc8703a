/*
 * Moves a board sprite together with its sea cover, wave and shadow sprites, and keeps the board
 * rocking. An update listener on the board sprite runs every frame. Once the game state reaches 2,
 * it shifts all four sprites by the gauge's horizontal scroll for as long as the sea cover's left
 * edge stays positive. It then calls bob to tilt the board around the tracked pivot. reset puts
 * every sprite and the pivot back in the layout the constructor builds.
 */
package com.solbelor.FlyMan.board;

import com.solbelor.FlyMan.parts.RotatingPart;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.hud.OverlayScene;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;

public final class Surfboard extends RotatingPart
{
	private final float speedStep=0.15f;
	private float velocityX=0.0f,velocityY=0.0f,accelX=0.0f,accelY=0.0f;
	private float initialX=-20.0f,initialY=165.0f;
	private Sprite seaCoverNode;
	private Sprite shadowNode;
	private Sprite waveNode;

	private OverlayScene stage;
	public float posX, posY;

	public Surfboard(final Node layer, final OverlayScene scene)
	{
		super();
		stage=scene;
		posX=-20.0f;
		posY=165.0f;
		this.radius = 0.15f;
		this.sprite = new Sprite(TextureLoader.spritesByName.get("board"));
        layer.add(this.sprite);
        this.sprite.setPosition(-20.0f, 0.0f);

        this.seaCoverNode=new Sprite(TextureLoader.spritesByName.get("seacover"));
        layer.add(this.seaCoverNode);
        this.seaCoverNode.setPosition(0.0f, 0.0f);

        this.waveNode=new Sprite(TextureLoader.spritesByName.get("boardcoverwave"));
        layer.add(this.waveNode);
        this.waveNode.setPosition(-3.0f, 44.0f);

        this.shadowNode=new Sprite(TextureLoader.spritesByName.get("boardshadow"));
        layer.add(this.shadowNode);
        this.shadowNode.setPosition(0.0f, 0.0f);

        this.sprite.setUpdateListener(new UpdateListener()
        {
        	@Override
			public final void onUpdate()
        	{
        		if(GameState.getState()>=2){
	        		if(seaCoverNode.getLeft()>0.0f)
	        		{
		            	// speedX holds the shift applied this frame and is set to zero once the
		            	// sea cover stops, so it reflects whether the board is still being carried
		            	// along.
		            	speedX=stage.getGauge().getScrollX();
		            	float dx=speedX;
			    		sprite.translate(dx, 0.0f);
			    		waveNode.translate(dx, 0.0f);
			    		shadowNode.translate(dx, 0.0f);
			    		seaCoverNode.translate(dx, 0.0f);
			    		// posX follows the shift so that bob pivots around the board's current
			    		// spot; posY is never changed after setup.
			    		posX+=dx;
	        		}
	        		else
	        		{
	        			speedX=0.0f;
	        		}
        		}
	        	// Runs outside the state check, so the board rocks in every game state, including
	        	// before scrolling starts.
	        	bob();
        	}
        });
	}

    /**
     * radius is used here as a per-call rotation step whose sign flips at the bounds. From angle 0
     * with step 0.15, the tilt climbs until it passes 4, then falls by 0.15 per call until it
     * drops below -2, and repeats.
     */
    public final void bob() {
    	if(angle>4.0f)
    	{
    		radius=-0.15f;
    	}
    	if(angle<-2.0f)
    	{
    		radius=0.15f;
    	}
    	sprite.rotateAround(radius, posX, posY);
    	angle=angle+radius;
    }

	@Override
	public final void reset()
	{
		posX=-20.0f;
		posY=165.0f;
		// Undoes the tilt that bob accumulated, using the current angle, before the parent reset
		// runs.
		this.rotate(-angle);
		super.reset();
		this.radius = 0.15f;
		this.sprite.setPosition(-20.0f, 0.0f);
		this.waveNode.setPosition(-3.0f, 44.0f);
		this.shadowNode.setPosition(0.0f, 0.0f);
		this.seaCoverNode.setPosition(0.0f, 0.0f);
	}


}
