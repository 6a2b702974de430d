/*
 * Shows a swipeable pager of text messages parsed from a JSON array passed in the launching
 * intent, with arrow buttons, a position counter, sharing, and adding or removing favourites. Each
 * message arrives as an object with a "status" string, and onCreate turns each one into a
 * ModelObject that backs the CustomPagerAdapter. The currentPosition field is updated by the page
 * listener and read by navigation, sharing and both favourite methods. Favourites persist as a
 * JSON array of the same {"status": ...} objects under the "favourite" key of the FAVOURITEPREF
 * preferences. When online, onCreate also loads two banners and one interstitial, and the
 * interstitial is offered on the first back press.
 */
package com.rennevia.marathiukhaneapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.marathiukhaneapp.adapters.CustomPagerAdapter;
import com.rennevia.marathiukhaneapp.helper.ConnectionDetector;
import com.rennevia.marathiukhaneapp.modals.ModelObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMessageActivity extends AppCompatActivity {

    String message;
    String addFlag = "N";
    TextView counterView;

    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgRate;
    private ImageView imgShare;
    String title = "नवरदेवाचे उखाणे";
    TextView headerView;
    private ViewPager mPager;

    private AdView mAdView;
    private AdView mAdView1;

    /**
     * Starts at 1, but onCreate resets it to 0 once the adapter is set; after that it follows the
     * pager's selected page.
     */
    int currentPosition = 1;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * deleteFavourite clears and refills this list in place and then calls notifyDataSetChanged on
     * the adapter that was built from it.
     */
    List<ModelObject> messageList;

    JSONArray messageArray;
    JSONObject messageObject;
    ModelObject currentModel;

    String interstitialAdUnitId;
    String yesValue = "Y";

    /**
     * Comes from the "f" intent extra; "Y" means the pager is showing favourites, which puts the
     * imgRate button into delete mode.
     */
    String isFavourite = "N";
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    String favouriteJson;
    private Context context = this;


    /**
     * Merges the current message into the stored favourites. With nothing stored, it writes a
     * one-element array. Otherwise it parses the stored array into a TreeSet, so a message already
     * present is not added twice and the array is written back in sorted string order rather than
     * insertion order. For example, stored [B, D] plus C is written back as [B, C, D]. A
     * JSONException leaves the preference unchanged, but the toast still shows.
     */
    private void   addFavourites(){
        favouriteJson = preferences.getString("favourite", "");

        if(favouriteJson.equals("")){
            try{
                JSONArray favouriteArray = new JSONArray();
                JSONObject object = new  JSONObject();
                object.put("status", messageList.get(currentPosition).getStr());
                favouriteArray.put(object);
                preferencesEditor.putString("favourite",favouriteArray.toString()).commit();
            }catch(JSONException e){

            }
        }else{
            try {
                JSONArray favouriteArray = new JSONArray(favouriteJson);
                TreeSet<String> favouriteSet = new TreeSet<String>();
                for(int i=0;i<favouriteArray.length();i++){
                    JSONObject favouriteObject = favouriteArray.getJSONObject(i);
                    favouriteSet.add(favouriteObject.getString("status"));

                }
                favouriteSet.add(messageList.get(currentPosition).getStr());
                Iterator<String> itr = favouriteSet.iterator();
                JSONArray tempArray = new JSONArray();
                while (itr.hasNext()){
                    JSONObject object = new  JSONObject();
                    object.put("status", itr.next());
                    tempArray.put(object);
                }
                preferencesEditor.putString("favourite",tempArray.toString()).commit();

            }catch (JSONException e){

            }

        }

        Toast.makeText(context, "Added to my favourite", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the favourite at currentPosition and reloads the pager from what remains. The
     * removal is by index, so the stored array must list messages in the same order as
     * messageList; index currentPosition in favList is taken to be the page on screen.
     */
    private void   deleteFavourite(){
        favouriteJson = preferences.getString("favourite", "");

        // Nothing is stored, so there is nothing to show: the empty value is written back and the
        // screen closes.
        if(favouriteJson.equals("")){
            preferencesEditor.putString("favourite","").commit();
            finish();
        }else{
            try {
                JSONArray favouriteArray = new JSONArray(favouriteJson);
                ArrayList favList= new ArrayList<String>();
                for(int i=0;i<favouriteArray.length();i++){
                    JSONObject favouriteObject = favouriteArray.getJSONObject(i);
                    favList.add(favouriteObject.getString("status"));

                }
                // ArrayList.remove(int) drops by index. For example, with three favourites on page
                // 2 (currentPosition 1), the middle one goes.
                favList.remove(currentPosition);
                JSONArray tempArray = new JSONArray();
                if(messageList!= null){
                    messageList.clear();
                }
                // Each remaining message is written both to the refilled messageList and to
                // tempArray, so the pager and the stored preference hold the same list in the same
                // order.
                if(favList.size() > 0){
                    for(int i=0;i<favList.size();i++){
                        JSONObject object = new  JSONObject();
                        ModelObject modelObject = new ModelObject();
                        object.put("status", favList.get(i));
                        modelObject.setStr((String)favList.get(i));
                        messageList.add(modelObject);
                        tempArray.put(object);
                    }
                    // The pager jumps back to the first page and the counter restarts at 1; for
                    // example, deleting one of three favourites shows 1 / 2.
                    if(messageList.size() > 0){
                        pagerAdapter.notifyDataSetChanged();
                        mPager.setCurrentItem(0);
                        currentPosition = 0;
                        counterView.setText((String.valueOf(1)) + " / " + String.valueOf(messageList.size())
                               );
                        preferencesEditor.putString("favourite",tempArray.toString()).commit();
                    }else{
                        preferencesEditor.putString("favourite","").commit();
                        finish();
                    }

                }else{
                    // When the last favourite is gone, the key is reset to the empty string that
                    // addFavourites treats as nothing stored, and the screen closes.
                    preferencesEditor.putString("favourite","").commit();
                    finish();
                }




            }catch (JSONException e){

            }

        }

        // This toast also shows after finish() or a parse failure, because it sits outside every
        // branch.
        Toast.makeText(context, "Removed from my favourite", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads regId from the ah_firebase preferences and only logs it, or logs a not-yet-received
     * note when it is null or empty.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e("REG", "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.e("Firebase Reg Id: ", regId);
        else
            Log.e("Firebase Reg Id: ", "Firebase Reg Id is not received yet!");
    }

    /**
     * Builds plain text from the app name, the message on the current page and a store link, then
     * lets the user pick a target app through a chooser. Any exception is swallowed, such as an
     * index outside messageList when the list is empty.
     */
    private void shareMessage(){
        try {
            String appName = context.getResources().getString(R.string.app_name);
            String other = "\n\n" + appName+ "\n\n";

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, other + messageList.get(currentPosition).getStr() + "\n\nअजून मराठी उखाण्यांसाठी डाउनलोड करा 'मराठी उखाणे App'" + "\n\nhttps://play.google.com/store/apps/details?id=com.rennevia.marathiukhaneapp"+"\n\n");
            startActivity(Intent.createChooser(intent, "Share..."));

        }catch (Exception e){

        }

    }

    CustomPagerAdapter pagerAdapter;
    ConnectionDetector connectionDetector;
    private InterstitialAd mInterstitialAd;

    /**
     * Does nothing until the load callback in onCreate has stored an ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(ShowMessageActivity.this);
        }
    }

    // The first back press shows the interstitial (when online and loaded) instead of leaving
    int backPressCount = 1;
    /**
     * Showing the interstitial keeps the activity open, so a second press is needed to leave.
     * Because the count only grows here, every press after the first goes straight to
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (backPressCount == 1){
            backPressCount++;
            boolean isConn = ConnectionDetector.isConnectingToInternet();
            if(isConn && mInterstitialAd != null) {
                showInterstitial();
            }else{
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the message JSON and the display extras from the intent, builds the pager and its
     * controls, then sets up ads only if the device is online at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        getSupportActionBar().setTitle("मराठी उखाणे");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mPager = findViewById(R.id.viewPager);
        imgLeft = findViewById(R.id.imgLeft);
        imgRight = findViewById(R.id.imgRight);
        imgRate = findViewById(R.id.imgRate);
        imgShare = findViewById(R.id.imgShare);
        counterView = findViewById(R.id.textCounter);
        headerView = findViewById(R.id.textheader);


        preferences = getApplicationContext().getSharedPreferences("FAVOURITEPREF", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        message = getIntent().getStringExtra("message");
        addFlag = getIntent().getStringExtra("add");
        title = getIntent().getStringExtra("name");
        // The "f" extra must be present: a missing extra yields null, and the equals call below
        // would then throw.
        isFavourite = getIntent().getStringExtra("f");
        if(isFavourite.equals("Y")){
            imgRate.setImageResource(R.drawable.delete);
        }else{
            imgRate.setImageResource(R.drawable.rate);
        }
        headerView.setText(title);





        // A JSON parse error stops the filling midway and keeps whatever entries were already
        // added. If none were added, the counter reads 1 / 0.
        messageList = new ArrayList<>();
            try{
                messageArray = new JSONArray(message);
                for(int i=0;i<messageArray.length();i++){
                    messageObject = messageArray.getJSONObject(i);
                    currentModel = new ModelObject();
                    currentModel.setStr(messageObject.getString("status"));
                    messageList.add(currentModel);

                }

            } catch (JSONException e) {

            }



        pagerAdapter = new CustomPagerAdapter(ShowMessageActivity.this,messageList);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);
        // Aligns currentPosition with page 0 and starts the counter; for example, five messages
        // show 1 / 5.
        currentPosition = 0;
        counterView.setText((String.valueOf(1)) + " / " + String.valueOf(messageList.size())
        );
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 2 of 5 shows 3 / 5.
                currentPosition = position;
                counterView.setText((String.valueOf(currentPosition + 1)) + " / " + String.valueOf(messageList.size())
                );
            }
        });

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps out-of-range items, so pressing left on the first page, or
                // right on the last, leaves the page unchanged.
                mPager.setCurrentItem(currentPosition - 1);
            }
        });

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(currentPosition + 1);
            }
        });

        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes in favourites mode and adds otherwise, matching the icon chosen from the
                // same flag above.
                if(isFavourite.equals("Y")){
                    deleteFavourite();
                }else{
                    addFavourites();
                }
        }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    shareMessage();
                }catch (Exception e){

                }
            }
        });

    connectionDetector = new ConnectionDetector(context);
    mAdView = findViewById(R.id.adView);
    mAdView1 = findViewById(R.id.adView1);
    interstitialAdUnitId = getResources().getString(R.string.interstitial_full_screen);
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
    });

        // Connectivity is checked once here. When offline, both banners are hidden and no
        // interstitial is requested, so a back press simply leaves.
        if (ConnectionDetector.isConnectingToInternet()) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the reference makes onBackPressed fall through to a normal
                        // exit.
                        mInterstitialAd = null;
                    }
                });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView1.setVisibility(View.VISIBLE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A banner that fails to load is set to GONE, so it takes no layout space instead
                // of leaving a blank area.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mAdView1.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });


        mAdView.loadAd(adRequest1);
        mAdView1.loadAd(adRequest2);
    }else{
        mAdView.setVisibility(View.GONE);
        mAdView1.setVisibility(View.GONE);
    }



    }
    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar Up button goes through the same interstitial logic as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // The banners are destroyed whatever the connection. An online check guards pause and
        // resume, so those calls only happen when connectivity is present at that moment.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView1.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (ConnectionDetector.isConnectingToInternet()) {
            if (mAdView != null) {
                mAdView.pause();
                mAdView1.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (ConnectionDetector.isConnectingToInternet()) {
            if (mAdView != null) {
                mAdView.resume();
                mAdView1.resume();
            }
        }

    }


}
