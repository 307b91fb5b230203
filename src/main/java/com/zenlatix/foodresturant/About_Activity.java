/*
 * Shows the restaurant's about screen. On creation it checks connectivity: offline, it shows a
 * fullscreen error dialog whose button restarts the activity; online, it calls getInfo, which
 * posts a Volley request and parses the JSON array reply. The first row's text fills the about
 * view, and its four links become Uris through setLink. The four image buttons open their Uri in a
 * browsable ACTION_VIEW intent and do nothing while that Uri is still null.
 */
package com.zenlatix.foodresturant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class About_Activity extends AppCompatActivity {
    TextView aboutContent ;
    ImageView logoAbout ;
    ImageButton btnFacebook , btnInstagram , btnTwitter , btnWebsite ;
    Toolbar toolbar ;
    Dialog dialog ;
    /**
     * These four Uris stay null until setLink runs from a parsed response, so each click handler
     * checks its own field before starting the intent.
     */
    Uri  facebook;
    Uri  instagram;
    Uri  twitter;
    Uri  website;
    /**
     * Filled in the reply's array order by getInfo; only element 0 is ever read.
     */
    ArrayList<Cnode> information = new ArrayList<>() ;
    /**
     * Created fresh in each getInfo call and stopped by whichever listener fires, so it serves a
     * single request.
     */
    RequestQueue rq ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_);
        aboutContent = findViewById(R.id.txt_aboutUs_about);
        logoAbout = findViewById(R.id.img_logo_about);
        btnFacebook = findViewById(R.id.btn_one_about) ;
        btnInstagram = findViewById(R.id.btn_two_about ) ;
        btnTwitter = findViewById(R.id.btn_three_about) ;
        btnWebsite = findViewById(R.id.btn_four_about) ;
        toolbar = findViewById(R.id.toolbar3);
        btnFacebook.setBackgroundResource(R.drawable.facebook); btnInstagram.setBackgroundResource(R.drawable.instagram);
        btnTwitter.setBackgroundResource(R.drawable.twitter); btnWebsite.setBackgroundResource(R.drawable.logosmall);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The check needs an active network that is both connected and available;
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        ConnectivityManager cm =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The dialog is built every time but shown only in the offline branch.
        dialog = new Dialog(About_Activity.this , android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_internet_error);
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (!isConnected) {
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            Button btnErrorNet = dialog.findViewById(R.id.btn_error_net);
            btnErrorNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // restart the activity without animation to retry the connection
                    dialog.dismiss();
                    About_Activity.this.finish();
                    overridePendingTransition(0, 0);
                    About_Activity.this.startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            });
            dialog.show();
        } else { getInfo(); } btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW ,facebook);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // no link until getAbout.php has answered
                if (facebook != null) { startActivity(intent); }
            }
        });btnInstagram.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW ,instagram);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Same rule as the Facebook button: no intent is started while the Uri is null.
            if (instagram != null) { startActivity(intent); }
        }
    });
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW ,twitter);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (twitter != null) { startActivity(intent); }
            }
        });
        btnWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW ,website);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (website != null) { startActivity(intent); }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId() ;
        // The up arrow enabled in onCreate closes this screen, and the call still falls through to
        // the superclass.
        if(id == android.R.id.home) { finish();  }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds one row of the reply, one string per JSON key.
     */
    public class  Cnode{
        String info  , fblink , instalink , twittlink , weblink ;
    }
    /**
     * Turns each string into a Uri with Uri.parse and replaces all four fields at once.
     */
    public void  setLink(String fblink , String instalink , String twittlink , String weblink){
        facebook = Uri.parse(fblink);
        instagram = Uri.parse(instalink);
        twitter= Uri.parse(twittlink);
        website= Uri.parse(weblink);
    }

 public void  getInfo(){
     String url = db_link.URL_getAbout ;
     StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
             try {
                 // The reply must be a JSON array of objects with the keys Info, Facebook,
                 // Instagram, Twitter and Website; getString throws on a missing key, and the
                 // catch below turns that into a toast.
                 JSONArray jsonArray = new JSONArray(response);
                 for (int i = 0; i< jsonArray.length(); i++){
                     JSONObject jsonObject = jsonArray.getJSONObject(i);
                     Cnode cnode = new Cnode();
                     cnode.info = jsonObject.getString("Info");
                     cnode.fblink = jsonObject.getString("Facebook");
                     cnode.instalink = jsonObject.getString("Instagram");
                     cnode.twittlink = jsonObject.getString("Twitter");
                     cnode.weblink = jsonObject.getString("Website");
                     information.add(i , cnode);
                 }
                 // With an empty array, get(0) throws, so the catch shows the toast and the links
                 // keep their previous values.
                 aboutContent.setText(information.get(0).info);
                 setLink(information.get(0).fblink , information.get(0).instalink , information.get(0).twittlink , information.get(0).weblink);

             } catch (Exception e) {
                 Toast.makeText(About_Activity.this , "Error" ,  Toast.LENGTH_LONG).show();
             }
             // Runs after both success and parse failure, ending the queue once the single reply
             // is handled.
             rq.stop();
         }
     }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
             // Network or server failures land here instead of onResponse, so neither the text nor
             // the links change.
             Toast.makeText(About_Activity.this , "Error Hena" ,  Toast.LENGTH_LONG).show();
             rq.stop();
         }
     }) ;
     // The queue is assigned before the request is added, so rq is already set when either
     // listener calls stop.
     rq = Volley.newRequestQueue(About_Activity.this) ;
     rq.add(sr);
 }

}
