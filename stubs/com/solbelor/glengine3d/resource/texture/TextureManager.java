// Stand-in for the maker's engine com.solbelor.glengine3d: a plain scene graph that draws nothing.
package com.solbelor.glengine3d.resource.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/** Loads textures (their sizes) from drawables and their named regions from JSON assets. */
public final class TextureManager
{
	private static final TextureManager instance = new TextureManager();

	public static TextureManager getInstance()
	{
		return instance;
	}

	/** Decodes the drawable's bounds, unscaled, so that region files in its pixels fit it. */
	public Texture load(Resources resources, int drawableId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(resources, drawableId, options);
		return new Texture(options.outWidth, options.outHeight);
	}

	/** The loading screen's own art: the drawable "loading" of the game's package. */
	public Texture loadLoadingTexture(GL10 gl, Resources resources)
	{
		return load(resources, resources.getIdentifier("loading", "drawable", "com.solbelor.FlyMan"));
	}

	public Texture fromBitmap(Bitmap bitmap)
	{
		return new Texture(bitmap.getWidth(), bitmap.getHeight());
	}

	/** Reads {"name": [x, y, width, height], ...} from the asset, in the texture's pixels. */
	public HashMap<String, TextureRegion> loadRegions(Context context, String asset, Texture texture)
	{
		HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
		try (InputStream in = context.getAssets().open(asset))
		{
			JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Iterator<String> names = json.keys(); names.hasNext();)
			{
				String name = names.next();
				JSONArray r = json.getJSONArray(name);
				regions.put(name, new TextureRegion(texture, (float) r.getDouble(0), (float) r.getDouble(1),
						(float) r.getDouble(2), (float) r.getDouble(3)));
			}
		}
		catch (IOException | JSONException e)
		{
			throw new IllegalStateException("region file " + asset, e);
		}
		return regions;
	}

	/** The region files pair by index with the textures; all their regions go into one map. */
	public HashMap<String, TextureRegion> loadRegions(Context context, String[] assets, Texture[] textures)
	{
		HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
		for (int i = 0; i < assets.length; i++)
		{
			regions.putAll(loadRegions(context, assets[i], textures[i]));
		}
		return regions;
	}
}
