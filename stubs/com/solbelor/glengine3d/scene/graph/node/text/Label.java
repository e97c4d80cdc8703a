// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.scene.graph.node.text;

import com.solbelor.glengine3d.scene.graph.node.Node;

import java.util.List;

/** A line of bitmap-font text; its box is the width of its glyphs, placed by its left-bottom corner. */
public class Label extends Node
{
	private final float[][] glyphs;
	private final String charset;
	private String text;
	private float spacing;

	public Label(float[][] glyphs, String charset)
	{
		this.glyphs = glyphs;
		this.charset = charset;
	}

	/** Null shows nothing. */
	public void setText(String text)
	{
		this.text = text;
	}

	/** Left, centre or right: only where the text would be drawn, so nothing to keep. */
	public void setAlignment(int alignment)
	{
	}

	public void setSpacing(float characterSpacing, float lineSpacing)
	{
		spacing = characterSpacing;
	}

	@Override
	public float getWidth()
	{
		float width = 0F;
		for (int i = 0; text != null && i < text.length(); i++)
		{
			width += glyph(i)[2] + (i > 0 ? spacing : 0F);
		}
		return width * scaleX;
	}

	@Override
	public float getHeight()
	{
		float height = 0F;
		for (int i = 0; text != null && i < text.length(); i++)
		{
			height = Math.max(height, glyph(i)[3]);
		}
		return height * scaleY;
	}

	@Override
	public List<String> getShownTexts()
	{
		List<String> texts = super.getShownTexts();
		if (isVisible() && text != null && text.length() > 0)
		{
			texts.add(0, text);
		}
		return texts;
	}

	/** A character the font lacks takes no room. */
	private float[] glyph(int i)
	{
		int index = charset.indexOf(text.charAt(i));
		return index >= 0 ? glyphs[index] : new float[4];
	}
}
