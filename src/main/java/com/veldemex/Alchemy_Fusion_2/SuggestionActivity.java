/*
 * On each send click, reads the suggestion text and trims it, and refuses a blank one with a short
 * toast. Otherwise it starts a SENDTO intent with a mailto address from resources, a fixed subject
 * and the text as the body.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the player write an idea for a new element or recipe and hands it to a mail app.
 */
public class SuggestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suggestion = ((EditText) findViewById(R.id.suggestionEditText)).getText().toString().trim();
                // Trimming first means text made only of spaces counts as empty, and no intent is
                // started.
                if (suggestion.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.suggestion_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // SENDTO with a mailto URI lets the system pick an app that handles mail; the
                // address comes from string resources.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.suggestion_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggestion_subject));
                intent.putExtra(Intent.EXTRA_TEXT, suggestion);
                startActivity(intent);
            }
        });
    }
}
