/*
 * Caches decoded bitmaps keyed by drawable resource id, decoding on the first request and
 * returning the same object afterwards. getElementBitmap and loadAndGetBitmap fill the cache,
 * while getBitmap only looks it up. registerUsage and deregisterUsage keep a per-id reference
 * count and recycle the cached bitmap when that count reaches zero. removeAllBitmaps recycles and
 * drops every entry but leaves the counts as they are.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public class BitmapController
{
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private Map<Integer, Integer> usage = new HashMap<>();
    private GameActivity activity;

    public BitmapController(GameActivity activity)
    {
        this.activity = activity;
    }

    public Bitmap getElementBitmap(int id)
    {
        // A cached null also counts as present, so a failed decode is returned as null again
        // without retrying.
        if(bitmaps.containsKey(id))
            return bitmaps.get(id);
        Bitmap bitmap = loadBitmap(id, activity.getElementSize(), activity.getElementSize());
        bitmaps.put(id, bitmap);
        return bitmap;
    }

    /**
     * Lookup only; returns null for an id that has not been loaded.
     */
    public Bitmap getBitmap(int id)
    {
        if(bitmaps.containsKey(id))
            return bitmaps.get(id);
        return null;
    }

    public Bitmap loadAndGetBitmap(int id, int width, int height)
    {
        if(bitmaps.containsKey(id))
            return bitmaps.get(id);
        Bitmap bitmap = loadBitmap(id, width, height);
        bitmaps.put(id, bitmap);
        return bitmap;
    }

    public void registerUsage(int id)
    {
        if(usage.containsKey(id))
            usage.put(id, usage.get(id)+1);
        else
            usage.put(id, 1);
    }

    /**
     * Ids never registered are ignored; at a count of one, both the count entry and the cached
     * bitmap are removed.
     */
    public void deregisterUsage(int id)
    {
        if(usage.containsKey(id) && usage.get(id) - 1 == 0) {
            usage.remove(id);
            removeElementBitmap(id);
        } else if (usage.containsKey(id))
            usage.put(id, usage.get(id)-1);
    }


    public void removeAllBitmaps()
    {
        for (int id : bitmaps.keySet())
        {
            if(bitmaps.get(id) != null)
                bitmaps.get(id).recycle();
        }
        bitmaps.clear();
    }

    private void removeElementBitmap(int id)
    {
        if(bitmaps.containsKey(id))
        {
            Bitmap bitmap = bitmaps.get(id);
            // The entry is dropped before recycling so the cache never hands out a recycled
            // bitmap.
            bitmaps.remove(id);
            bitmap.recycle();
        }
    }

    /**
     * Sample factor taken from the smaller source side. For example, a 400x200 source for 100x100
     * gives round(200/100) = 2, and a source already within bounds gives 1.
     */
    private int getScale(int width, int height, int reqWidth, int reqHeight)
    {
        if (width > reqWidth || height > reqHeight) {
            if (width < height)
                return Math.round((float) width / reqWidth);
            else
                return Math.round((float) height / reqHeight);
        }
        else
            return 1;
    }

    private BitmapFactory.Options getOptions(int id, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without pixels, so
        // the scale can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), id, options);
        options.inSampleSize = getScale(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    private Bitmap loadBitmap(int id, int width, int height)
    {
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }


}
