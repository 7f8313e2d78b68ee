/*
 * Supplies ListView rows for combinations, where each item is an int triple {first input, second
 * input, result} of element ids. getView reuses a recycled row when one is given, then sets each
 * slot's name and image from the Database. Each of the two input slots gets a red frame and text
 * when it matches AboutElementActivity.markedElementId, and green otherwise. A second input of -1
 * is shown as unknown.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import java.util.List;

public class ElementCombinationRowAdapter extends ArrayAdapter<int[]>
{
    private final Context context;
    private Database database;

    /**
     * Array form, used by the detail screen; both constructors pass the items straight to
     * ArrayAdapter.
     */
    public ElementCombinationRowAdapter(Context context, int[][] values, Database database) {
        super(context, R.layout.element_combination_row, values);
        this.context = context;
        this.database = database;
    }
    public ElementCombinationRowAdapter(Context context, List<int[]> values, Database database) {
        super(context, R.layout.element_combination_row, values);
        this.context = context;
        this.database = database;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        // Only a new row is inflated; a recycled one still shows whatever the previous item set,
        // so each visible state below has to be set on both branches.
        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.element_combination_row, null);
        }
        Typeface ptSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTSans.ttf");
        // Items are the caller's own triples; a null item leaves the row as inflated or as last
        // used.
        int[] values = getItem(position);
        if(values != null)
        {
            //First
            TextView textView1 = (TextView) rowView.findViewById(R.id.firstElementName);
            ImageView imageView1 = (ImageView) rowView.findViewById(R.id.firstElementImage);
            ImageView imageView1Frame = (ImageView) rowView.findViewById(R.id.firstElementFrame);
            if(textView1 != null)
            {
                // values[0] indexes the names array directly, so it must be a real element id.
                textView1.setText(context.getResources().getString(database.getNamesIds()[values[0]]));
                textView1.setTypeface(ptSans);
            }
            if(imageView1 != null)
                imageView1.setImageResource(database.getImagesIds()[values[0]]);
            if(imageView1Frame != null)
            {
                // Both branches set frame and colour, so a recycled row that was red for another
                // item is reset to green.
                if(AboutElementActivity.markedElementId == values[0])
                {
                    imageView1Frame.setImageResource(R.drawable._gra_czerwona_ramka);
                    textView1.setTextColor(context.getResources().getColor(R.color.game_red));
                }
                else
                {
                    imageView1Frame.setImageResource(R.drawable._gra_zielona_ramka);
                    textView1.setTextColor(context.getResources().getColor(R.color.game_green));
                }
            }
            //Second
            TextView textView2 = (TextView) rowView.findViewById(R.id.secondElementName);
            ImageView imageView2 = (ImageView) rowView.findViewById(R.id.secondElementImage);
            ImageView imageView2Frame = (ImageView) rowView.findViewById(R.id.secondElementFrame);
            if(textView2 != null)
            {
                //-1 marks an unknown element
                if(values[1] == -1)
                    textView2.setText("???");
                else {
                    // The lookup runs only for a real id, since -1 would fall outside the names
                    // array.
                    textView2.setText(context.getResources().getString(database.getNamesIds()[values[1]]));
                    textView2.setTypeface(ptSans);
                }
            }
            if(imageView2 != null)
            {
                // This placeholder image pairs with the "???" name set above.
                if(values[1] == -1)
                    imageView2.setImageResource(R.drawable._gra_nieznany_element);
                else
                    imageView2.setImageResource(database.getImagesIds()[values[1]]);
            }
            if(imageView2Frame != null)
            {
                // A -1 slot gets the green frame while markedElementId holds an element id or its
                // -2 reset value.
                if(AboutElementActivity.markedElementId == values[1])
                {
                    imageView2Frame.setImageResource(R.drawable._gra_czerwona_ramka);
                    textView2.setTextColor(context.getResources().getColor(R.color.game_red));
                }
                else
                {
                    imageView2Frame.setImageResource(R.drawable._gra_zielona_ramka);
                    textView2.setTextColor(context.getResources().getColor(R.color.game_green));
                }
            }
            //Third
            TextView textView3 = (TextView) rowView.findViewById(R.id.thirdElementName);
            ImageView imageView3 = (ImageView) rowView.findViewById(R.id.thirdElementImage);
            ImageView imageView3Frame = (ImageView) rowView.findViewById(R.id.thirdElementFrame);
            if(textView3 != null) {
                // values[2], the result, gets a name and image but no red or green highlight.
                textView3.setText(context.getResources().getString(database.getNamesIds()[values[2]]));
                textView3.setTypeface(ptSans);
            }
            if(imageView3 != null)
                imageView3.setImageResource(database.getImagesIds()[values[2]]);
        }

        return rowView;
    }
}
