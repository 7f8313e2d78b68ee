/*
 * Shows the detail screen for one element, whose id arrives as the "elementId" intent extra.
 * onCreate fills in the element's image and name from the shared Database. It then shows the
 * recipe that yields the element, or the basic-element panel instead for ids below 4. Last, it
 * lists every combination that takes this element as an input and whose result is flagged
 * available. Connection triples are read as {input, input, result}, and the static markedElementId
 * carries the current id to the row adapter while this screen exists.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import java.util.ArrayList;
import java.util.List;

public class AboutElementActivity extends Activity
{
    /**
     * Element whose details are open; ElementCombinationRowAdapter reads it to draw that element
     * with a red frame. The value -2 means none, and it can never equal -1, which rows use for an
     * unknown element.
     */
    public static int markedElementId = -2;

    private Database database;
    private boolean[] availableElements;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_element_activity_layout);

        // The Database and the available-element flags are taken from the application object
        // rather than passed in the intent.
        database = ((GlobalModelApplication) getApplicationContext()).getDatabase();
        availableElements = ((GlobalModelApplication) getApplicationContext()).getAvailableElements();

        int requestedElementId = getIntent().getIntExtra("elementId", -2);
        // Set before the list adapter is built below, since each row reads it when drawn;
        // onDestroy puts back -2.
        markedElementId = requestedElementId;

        Typeface ptSansBold = Typeface.createFromAsset(getAssets(), "fonts/PTSansBold.ttf");
        Typeface ptSans = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        final ImageView elementImageView = (ImageView) findViewById(R.id.imageView);
        if(elementImageView != null)
            elementImageView.setImageResource(database.getImagesIds()[requestedElementId]);
        TextView elementNameTextView = (TextView) findViewById(R.id.elementNameTextView);
        if(elementNameTextView != null)
        {
            elementNameTextView.setText(getResources().getString(database.getNamesIds()[requestedElementId]));
            elementNameTextView.setTypeface(ptSans);
        }
        TextView foundConnectionTextView = (TextView) findViewById(R.id.foundConnectionTextView);
        if(foundConnectionTextView != null)
            foundConnectionTextView.setTypeface(ptSansBold);
        LinearLayout normalConnectionLayout = (LinearLayout) findViewById(R.id.normalConnectionLayout);
        LinearLayout basicElementLayout = (LinearLayout) findViewById(R.id.basicElementLayout);
        // the first four elements are basic ones and have no recipe
        if(requestedElementId < 4)
        {
            if(normalConnectionLayout != null && basicElementLayout != null)
            {
                normalConnectionLayout.setVisibility(View.GONE);
                basicElementLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(normalConnectionLayout != null)
            {
                TextView textView1 = (TextView)findViewById(R.id.item1TextView);
                TextView textView2 = (TextView)findViewById(R.id.item2textView);
                TextView textView3 = (TextView)findViewById(R.id.item3textView);
                textView1.setTypeface(ptSans);
                textView2.setTypeface(ptSans);
                textView3.setTypeface(ptSansBold);
                // Takes the first recipe whose result is this element; with none, the three text
                // views keep their layout text.
                int[] connection = findConnection(requestedElementId);
                if(textView1 != null && textView2 != null && textView3 != null && connection != null)
                {
                    textView1.setText(getResources().getString(database.getNamesIds()[connection[0]]));
                    textView2.setText(getResources().getString(database.getNamesIds()[connection[1]]));
                    textView3.setText(getResources().getString(database.getNamesIds()[connection[2]]));
                }
            }
        }
        int[][] connectionList = getUsableConnectionList(requestedElementId);
        ListView listView = (ListView) findViewById(R.id.listView);
        if(listView != null && connectionList != null)
            listView.setAdapter(new ElementCombinationRowAdapter(this, connectionList, database));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        markedElementId = -2;
    }

    /**
     * Linear scan of the connection table for the first triple whose third slot, the result,
     * equals index; returns null if there is none.
     */
    private int[] findConnection(int index)
    {
        for(int[] connection : database.getPolaczenia())
        {
            if(connection[2] == index)
                return connection;
        }
        return null;
    }
    /**
     * Collects every triple that uses index as either input and whose result is flagged in
     * availableElements. Example: for index 5 with {5,7,12} and {3,5,9}, where only element 12 is
     * available, the result is {{5,7,12}}. Returns null rather than an empty array, which leaves
     * the list without an adapter.
     */
    private int[][] getUsableConnectionList(int index)
    {
        List<int[]> usableConnectionList = new ArrayList<>();
        for(int i = 0; i < database.getPolaczenia().length; i++)
        {
            int[] connection = database.getPolaczenia()[i];
            if(connection == null || connection.length < 3)
                Log.d("tutaj", "error + " + i);
            if(availableElements[connection[2]])
            {
                if (connection[0] == index || connection[1] == index)
                    usableConnectionList.add(connection);
            }

        }
        if(usableConnectionList.size() > 0)
        {
            // Copies the list into a plain array for the array-based adapter constructor; the rows
            // are the table's own arrays, not copies.
            int[][] tab = new int[usableConnectionList.size()][3];
            for(int i = 0; i < usableConnectionList.size(); i++)
            {
                tab[i] = usableConnectionList.get(i);
            }
            return tab;
        }
        return null;
    }

}
