// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node;

import com.solbelor.glengine3d.resource.texture.Texture;
import com.solbelor.glengine3d.resource.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.event.touch.TouchDownListener;
import com.solbelor.glengine3d.scene.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.scene.event.touch.TouchListener;
import com.solbelor.glengine3d.scene.event.touch.TouchUpListener;
import com.solbelor.glengine3d.scene.graph.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.graph.node.sprite.anim.AnimationClip;
import com.solbelor.glengine3d.scene.graph.node.text.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene graph: every layer, group and scene node of the game is this class.
 * <p>
 * All coordinates are world coordinates in the 854x480 design space, y up. Each node keeps its
 * own box (left, bottom, size times scale); setters place that box, and moving, rotating or
 * scaling a node carries its whole subtree along. A new child starts centred on its parent.
 * Anchors: setPosition is the left-bottom corner; moveTo, centerAt and placeAt are the centre
 * (the windows and buttons mirrored about x 427 use them so); getX is the left edge and getY the
 * top edge (the shop preview places its parts below getY). The single letters are other names that
 * the game calls for these members.
 */
public class Node
{
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private final List<UpdateListener> updateListeners = new ArrayList<UpdateListener>();
	private ClickListener clickListener;
	private TouchDownListener touchDownListener;
	private TouchUpListener touchUpListener;
	private TouchListener touchListener;
	private TouchInterceptor touchInterceptor;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean blocksTouches;
	private float left;
	private float bottom;
	private float width;
	private float height;
	protected float scaleX = 1F;
	protected float scaleY = 1F;

	public Node createChild()
	{
		Node child = new Node();
		addChild(child);
		return child;
	}

	public void addChild(Node child)
	{
		child.parent = this;
		children.add(child);
		child.translate(getCenterX() - child.getCenterX(), getCenterY() - child.getCenterY());
	}

	/** A sprite showing the whole texture at the given size. */
	public Sprite addSprite(Texture texture, float width, float height)
	{
		Sprite sprite = new Sprite(new TextureRegion(texture, 0F, 0F, texture.getWidth(), texture.getHeight()));
		sprite.setSize(width, height);
		addChild(sprite);
		return sprite;
	}

	public Sprite addImage(TextureRegion region)
	{
		Sprite sprite = new Sprite(region);
		addChild(sprite);
		return sprite;
	}

	public AnimatedSprite addAnimatedSprite(AnimationClip[] clips)
	{
		AnimatedSprite sprite = new AnimatedSprite(clips);
		addChild(sprite);
		return sprite;
	}

	/** Text in a bitmap font: glyphs[i] is {x, y, width, height} of charset.charAt(i). */
	public Label addLabel(Texture texture, float[][] glyphs, String charset)
	{
		Label label = new Label(glyphs, charset);
		addChild(label);
		return label;
	}

	/** Takes the node out of the scene: no more frames or touches. */
	public void remove()
	{
		parent.children.remove(this);
		parent = null;
	}

	public float getLeft()
	{
		return left;
	}

	public float getBottom()
	{
		return bottom;
	}

	public float getWidth()
	{
		return width * scaleX;
	}

	public float getHeight()
	{
		return height * scaleY;
	}

	public float getRight()
	{
		return left + getWidth();
	}

	public float getTop()
	{
		return bottom + getHeight();
	}

	public float getCenterX()
	{
		return left + getWidth() / 2;
	}

	public float getCenterY()
	{
		return bottom + getHeight() / 2;
	}

	public float getX()
	{
		return left;
	}

	public float getY()
	{
		return getTop();
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public void setBounds(float x, float y, float width, float height)
	{
		setSize(width, height);
		setPosition(x, y);
	}

	public void setPosition(float x, float y)
	{
		translate(x - left, y - bottom);
	}

	public void setLeftBottom(float x, float y)
	{
		setPosition(x, y);
	}

	public void setCenter(float x, float y)
	{
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public void setLeftTop(float x, float y)
	{
		setPosition(x, y - getHeight());
	}

	public void setLeftCenter(float x, float y)
	{
		setPosition(x, y - getHeight() / 2);
	}

	/** Places the centre this far from the parent's centre (the dialogs lay out their content so). */
	public void offsetTo(float dx, float dy)
	{
		setCenter(parent.getCenterX() + dx, parent.getCenterY() + dy);
	}

	public void translate(float dx, float dy)
	{
		left += dx;
		bottom += dy;
		for (Node child : children)
		{
			child.translate(dx, dy);
		}
	}

	/** Turns the node about its own centre. */
	public void rotate(float degrees)
	{
		rotateAround(degrees, getCenterX(), getCenterY());
	}

	/** Turns the subtree about (x, y), counter-clockwise for positive degrees: the centres move. */
	public void rotateAround(float degrees, float x, float y)
	{
		double angle = Math.toRadians(degrees);
		float dx = getCenterX() - x;
		float dy = getCenterY() - y;
		left += x + (float) (dx * Math.cos(angle) - dy * Math.sin(angle)) - getCenterX();
		bottom += y + (float) (dx * Math.sin(angle) + dy * Math.cos(angle)) - getCenterY();
		for (Node child : children)
		{
			child.rotateAround(degrees, x, y);
		}
	}

	public void setScale(float scale)
	{
		setScale(scale, scale);
	}

	/** Scales the node about its left-bottom corner; the children scale and move with it. */
	public void setScale(float scaleX, float scaleY)
	{
		for (Node child : children)
		{
			child.scaleFrom(left, bottom, scaleX / this.scaleX, scaleY / this.scaleY);
		}
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	private void scaleFrom(float x, float y, float factorX, float factorY)
	{
		for (Node child : children)
		{
			child.scaleFrom(x, y, factorX, factorY);
		}
		left = x + (left - x) * factorX;
		bottom = y + (bottom - y) * factorY;
		scaleX *= factorX;
		scaleY *= factorY;
	}

	/** The node's own flag; a node under a hidden one gets neither frames nor touches. */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** A disabled node takes no touches. */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setUpdateListener(UpdateListener listener)
	{
		updateListeners.clear();
		updateListeners.add(listener);
	}

	public void addUpdateListener(UpdateListener listener)
	{
		updateListeners.add(listener);
	}

	public void setClickListener(ClickListener listener)
	{
		clickListener = listener;
	}

	public void setTouchDownListener(TouchDownListener listener)
	{
		touchDownListener = listener;
	}

	public void setTouchUpListener(TouchUpListener listener)
	{
		touchUpListener = listener;
	}

	public void addTouchListener(TouchListener listener)
	{
		touchListener = listener;
	}

	public void setTouchInterceptor(TouchInterceptor interceptor)
	{
		touchInterceptor = interceptor;
	}

	/** Nothing to switch on: any node with a listener takes touches. */
	public void enableTouch()
	{
	}

	/** While visible, the node swallows the touches inside its box that its children leave. */
	public void blockTouches()
	{
		blocksTouches = true;
	}

	/**
	 * One frame: this node's update listeners, then its children's. A hidden node and all under it
	 * wait: the flight scene, hidden behind the hangar at start, may only run once a level starts.
	 */
	public void tick()
	{
		if (!visible)
		{
			return;
		}
		for (UpdateListener listener : updateListeners.toArray(new UpdateListener[0]))
		{
			listener.onUpdate();
		}
		for (Node child : children.toArray(new Node[0]))
		{
			child.tick();
		}
	}

	/**
	 * Hands a touch going down at (x, y) to the topmost visible node under it that takes touches
	 * (children before their parent, the last added first), and returns that node or null.
	 */
	public Node touchDown(float x, float y)
	{
		if (!visible)
		{
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Node taker = children.get(i).touchDown(x, y);
			if (taker != null)
			{
				return taker;
			}
		}
		if (!enabled || !contains(x, y))
		{
			return null;
		}
		if (touchDownListener != null)
		{
			touchDownListener.onTouchDown(x, y);
		}
		if (touchListener != null)
		{
			touchListener.onTouch(x, y);
		}
		boolean takes = touchDownListener != null || touchUpListener != null || clickListener != null
				|| touchListener != null || blocksTouches;
		return takes || touchInterceptor != null && touchInterceptor.intercept() ? this : null;
	}

	/** The release of a touch that went down on this node: a click if released inside it. */
	public void touchUp(float x, float y)
	{
		if (touchUpListener != null)
		{
			touchUpListener.onTouchUp(x, y);
		}
		if (clickListener != null && contains(x, y))
		{
			clickListener.onClick(x, y);
		}
	}

	private boolean contains(float x, float y)
	{
		return x >= left && x <= getRight() && y >= bottom && y <= getTop();
	}

	/** What a renderer would write on screen: the texts of the shown labels under this node. */
	public List<String> getShownTexts()
	{
		List<String> texts = new ArrayList<String>();
		for (int i = 0; visible && i < children.size(); i++)
		{
			texts.addAll(children.get(i).getShownTexts());
		}
		return texts;
	}

	// Other names the game's files call for the members above.

	public Node createLayer()
	{
		return createChild();
	}

	public Node newLayer()
	{
		return createChild();
	}

	public void add(Node child)
	{
		addChild(child);
	}

	public void addSprite(Node child)
	{
		addChild(child);
	}

	public AnimatedSprite createAnimatedSprite(AnimationClip[] clips)
	{
		return addAnimatedSprite(clips);
	}

	public Sprite createSprite(Texture texture, float width, float height)
	{
		return addSprite(texture, width, height);
	}

	public void moveTo(float x, float y)
	{
		setCenter(x, y);
	}

	public void centerAt(float x, float y)
	{
		setCenter(x, y);
	}

	public void placeAt(float x, float y)
	{
		setCenter(x, y);
	}

	public void moveBy(float dx, float dy)
	{
		translate(dx, dy);
	}

	public void rotate(float degrees, float x, float y)
	{
		rotateAround(degrees, x, y);
	}

	/** Sizes and scales take effect at once, so there is nothing to lay out. */
	public void refresh()
	{
	}

	public void applyScale()
	{
	}

	public void layout()
	{
	}

	public void setOnClickListener(ClickListener listener)
	{
		setClickListener(listener);
	}

	public void setOnTouchDownListener(TouchDownListener listener)
	{
		setTouchDownListener(listener);
	}

	public void setOnTouchUpListener(TouchUpListener listener)
	{
		setTouchUpListener(listener);
	}

	public void a(Node child)
	{
		addChild(child);
	}

	public void a(boolean visible)
	{
		setVisible(visible);
	}

	public void h(float x, float y)
	{
		setLeftTop(x, y);
	}

	public float f()
	{
		return getLeft();
	}

	public float i()
	{
		return getTop();
	}

	public float j()
	{
		return getCenterX();
	}

	public float k()
	{
		return getCenterY();
	}
}
