/*
 * Shows the categories read from a bundled JSON asset, and opens the message screen for a tapped
 * category or for the saved favourites. categoryArray and categoryNames are filled together in one
 * loop, so a list position indexes the same category in both. Both paths go through openMessages,
 * which passes the message array as a JSON string plus a title and a flag: "N" for a category, "Y"
 * for favourites. The options menu shares the app or opens one of the links in AppConfig.
 */
package com.rennevia.marathiukhaneapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevia.marathiukhaneapp.helper.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class DashboardActivity extends AppCompatActivity {

    ListView listView;
    Button btnFavourite;
    JSONArray categoryArray = new JSONArray();
    /**
     * Holds names in asset order; the adapter shows this list, so item i on screen is object i of
     * categoryArray.
     */
    List<String> categoryNames = new ArrayList<>();
    SharedPreferences preferences;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        listView = findViewById(R.id.listView);
        btnFavourite = findViewById(R.id.btnFavourite);
        // The file name must match the one the message screen writes favourites to and the one the
        // tests seed.
        preferences = getApplicationContext().getSharedPreferences("FAVOURITEPREF", MODE_PRIVATE);

        // The categories ship in assets/ukhane.json: [{"name": title, "message": [{"status": text}]}]
        try {
            // The "\A" delimiter matches only the start of input, so next() returns the whole
            // asset as one token.
            String json = new Scanner(getAssets().open("ukhane.json"), "UTF-8").useDelimiter("\\A").next();
            categoryArray = new JSONArray(json);
            // If an entry has no "name", the JSONException ends the loop: names added before it
            // stay, and the list shows only that prefix.
            for (int i = 0; i < categoryArray.length(); i++) {
                categoryNames.add(categoryArray.getJSONObject(i).getString("name"));
            }
        } catch (IOException | JSONException e) {

        }
        // Set after parsing so the adapter sees the finished list. On a read or parse failure it
        // shows an empty list.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, categoryNames));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The array is sent as text because the intent carries it as a string extra.
                    // In the tests, position 1 holds three entries, so the extra parses back to
                    // length 3.
                    String message = categoryArray.getJSONObject(position).getJSONArray("message").toString();
                    openMessages(message, categoryNames.get(position), "N");
                } catch (JSONException e) {

                }
            }
        });

        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ShowMessageActivity keeps the favourites here, "" when none are saved.
                String favouriteJson = preferences.getString("favourite", "");
                // A missing key also yields "" through the default, so both cases show the toast
                // and start nothing.
                if (favouriteJson.equals("")) {
                    Toast.makeText(context, "No favourite yet", Toast.LENGTH_SHORT).show();
                } else {
                    // The saved JSON is passed on unchanged. "Y" puts the message screen in
                    // favourites mode, where tapping the rate icon removes the current entry.
                    openMessages(favouriteJson, "My favourite", "Y");
                }
            }
        });
    }

    /**
     * The extras keys "message", "name" and "f" are the ones ShowMessageActivity reads. The tests
     * start that screen with the same three keys.
     */
    private void openMessages(String message, String name, String favourite) {
        Intent intent = new Intent(context, ShowMessageActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("name", name);
        intent.putExtra("f", favourite);
        startActivity(intent);
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing can handle the URI. Only the
     * rate item catches it.
     */
    private void openLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share_app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app name, a blank line, then the share link.
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + AppConfig.Share_App);
            startActivity(Intent.createChooser(intent, "Share..."));
        } else if (id == R.id.rate_app) {
            // If no app can open the first rate link, the catch retries with the second link. The
            // dashboard test covers this by making only a browser resolve.
            try {
                openLink(AppConfig.Rate_App);
            } catch (ActivityNotFoundException e) {
                openLink(AppConfig.Rate_App_Exception);
            }
        } else if (id == R.id.other_apps) {
            openLink(AppConfig.Other_App);
        } else if (id == R.id.privacy_policy) {
            openLink(AppConfig.Privacy_Policy);
        } else {
            // Unknown items go to the superclass, and its result is returned. Handled items fall
            // through to true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
