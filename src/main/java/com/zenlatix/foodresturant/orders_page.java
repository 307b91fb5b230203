/*
 * Shows the signed-in user's orders in one list that switches between current and past orders. On
 * start it checks the network: with no connection it shows a full-screen retry dialog, otherwise
 * it reads the user id from the local database and, when one is set, posts it to the orders
 * endpoint. The reply is split by status into two list fields, and the two buttons hand these to a
 * fresh list adapter; the first press of either button shows placeholder rows for two seconds
 * before the real rows. Row buttons open tracking for an order or post a delete, after which the
 * list is shown again from the edited list.
 */
package com.zenlatix.foodresturant;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class orders_page extends AppCompatActivity {
    Button now,past;
    ListView listOrder;
    Toolbar toolbar;
    Button track,delete;
    Dialog dialog;
    /**
     * While true, every adapter shows numShimmer placeholder rows instead of data. Only the
     * delayed swap after the first button press clears it, so later presses show data at once.
     */
    boolean showShimmer=true;
    int numShimmer=5;
    /**
     * Local database helper; its getIdUser supplies the id sent with the orders request.
     */
    dbConnection dBase=new dbConnection(this);
    static String userId;
    /**
     * Holds the order number of the row whose track button was last pressed, set just before
     * track_order starts; being static, it is shared by all instances of this screen.
     */
    static String ordNum;
    /**
     * orders holds current orders and pastOrd all others. Both start empty and getOrd's reply
     * fills them in place, so an adapter made earlier over the same list sees the new rows once
     * notified.
     */
    ArrayList<order_row> orders=new ArrayList<order_row>(),pastOrd=new ArrayList<>();
    /**
     * Created lazily by getOrd or deleteOrd, then reused for both kinds of request.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_page);
        now=findViewById(R.id.btn_now_order);
        past=findViewById(R.id.btn_past_order);
        listOrder=findViewById(R.id.list_orders);
        toolbar=findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ConnectivityManager cnnct=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats as offline.
        NetworkInfo netinfo=cnnct.getActiveNetworkInfo();
        // The dialog is built on every start but shown only in the offline branch.
        dialog=new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_internet_error);

        // Null, not connected or not available all count as offline; in that case no request is
        // sent and both lists stay empty.
        if(netinfo==null||!netinfo.isConnected()||!netinfo.isAvailable()){
            dialog.getWindow().getAttributes().windowAnimations=android.R.style.Animation_Dialog;
            Button again=dialog.findViewById(R.id.btn_error_net);
            // Restart the activity to retry the connection
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                    // Zero-duration transitions around finish and startActivity hide the restart,
                    // and onCreate runs again with the same intent.
                    overridePendingTransition(0,0);
                    startActivity(getIntent());
                    overridePendingTransition(0,0);
                }
            });
            dialog.show();
        }
        else{
            // An empty id or "0" means no logged-in user. getIdUser must not return null, since
            // isEmpty is called on its result directly.
            userId=dBase.getIdUser();
            if(!userId.isEmpty()&&!userId.equals("0")){
                now.setEnabled(true);
                past.setEnabled(true);
                getOrd(userId);
            }
            else{
                // Without a user both buttons are disabled, so no list is ever shown.
                now.setEnabled(false);
                past.setEnabled(false);
                Toast.makeText(this, "Please Log in to get orders", Toast.LENGTH_LONG).show();
            }


        }

        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showShimmer is still true on the first press of either button.
                if(showShimmer){
                    // Show shimmer placeholders for a while before the real list
                    ArrayList<order_row> zero=new ArrayList<>();
                    // The empty list is never read while showShimmer holds, because getCount
                    // returns numShimmer and getView skips the data branch.
                    myAdapter my=new myAdapter(zero,0);
                    listOrder.setAdapter(my);
                    // A Handler made on the UI thread posts to the main looper, so the swap runs
                    // on the UI thread after 2000 ms.
                    Handler handler =  new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Cleared before the new adapter is set, so that adapter's getCount
                            // uses the real list size.
                            showShimmer=false;
                            myAdapter my=new myAdapter(orders,0);
                            listOrder.setAdapter(my);
                        }
                    }, 2000);
                }
                else{
                    myAdapter my=new myAdapter(orders,0);
                    listOrder.setAdapter(my);
                }
            }
        });
        // Same flow as the current-orders button, but with pastOrd and mode 1, which relabels the
        // track button Re-Order and hides delete.
        past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(showShimmer){
                    ArrayList<order_row> zero=new ArrayList<>();
                    // Placeholders use mode 0, so during the delay the rows show track and delete
                    // buttons.
                    myAdapter my=new myAdapter(zero,0);
                    listOrder.setAdapter(my);
                    Handler handler =  new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            showShimmer=false;
                            myAdapter my=new myAdapter(pastOrd,1);
                            listOrder.setAdapter(my);
                        }
                    }, 2000);
                }
                else{
                    myAdapter my=new myAdapter(pastOrd,1);
                    listOrder.setAdapter(my);

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * List adapter over one order list. from is 0 for current orders and 1 for past ones, and only
     * getView reads it.
     */
    class myAdapter extends BaseAdapter {
        ArrayList<order_row> orders;
        int from;
        myAdapter(ArrayList<order_row> order_rows,int from1){
            orders=order_rows;
            from=from1;
        }
        @Override
        public int getCount() {
            // During the placeholder phase the count ignores the list: it is 5 even when the list
            // is empty.
            if(showShimmer)
                return numShimmer;
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the order number string, not the row object.
            return orders.get(i).ordernum;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View  getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call and the recycled view is ignored, so no
            // state carries over from an earlier row.
            view=getLayoutInflater().inflate(R.layout.activity_order_row,null);

            TextView ordernum=view.findViewById(R.id.txt_ordernum_order);
            TextView date=view.findViewById(R.id.txt_date_order);
            TextView to=view.findViewById(R.id.txt_to_order);
            TextView items=view.findViewById(R.id.txt_order_order);
            track=view.findViewById(R.id.btn_track_order);
            delete=view.findViewById(R.id.btn_delete_order);
            ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.shimmer_order);

            // startShimmer animates the placeholder backgrounds; the data branch stops the
            // animation and clears those backgrounds.
            if(showShimmer){
                shimmerFrameLayout.startShimmer();
            }
            else{
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setShimmer(null);
                ordernum.setBackground(null);
                ordernum.setText(orders.get(i).ordernum);
                date.setBackground(null);
                date.setText(orders.get(i).dateorder);
                to.setBackground(null);
                to.setText(orders.get(i).toOrder);
                items.setBackground(null);
                items.setText(orders.get(i).itemorder);
                // Buttons inside a list row are made unfocusable so they do not take focus away
                // from the row.
                track.setFocusable(false);
                delete.setFocusable(false);


            }
            // Past orders can only be re-ordered, not deleted
            if(from==1){
                track.setText("Re-Order");
                delete.setVisibility(View.INVISIBLE);
            }
            track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // placeholder rows stand for no order yet
                    if(showShimmer){
                        return;
                    }
                    // The label decides the action: Re-Order only shows a notice, and any other
                    // label opens tracking.
                    if(track.getText().toString().equals("Re-Order")) {
                        Toast.makeText(orders_page.this, "We Will Turn on soon", Toast.LENGTH_LONG).show();
                    }
                    else{
                        // The order number travels through the static field because the intent
                        // carries no extra.
                        ordNum=orders.get(i).ordernum;
                        Intent intent=new Intent(orders_page.this,track_order.class);
                        startActivity(intent);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(showShimmer){
                        return;
                    }
                    // the row goes when the server's reply comes
                    deleteOrd(orders.get(i).ordernum,orders);


                }
            });

            return view;
        }
    }

    /**
     * Reassigns the current or past list field by mode. getOrd passes back the same lists it
     * filled, so the fields keep the same objects.
     */
    private void setAdapt(ArrayList<order_row> orders1,int from){
        if(from==0){
            orders=orders1;
        }
        else
            pastOrd=orders1;
    }

    /**
     * Posts the customer id as form field Id and parses a JSON array of orders, each with ID,
     * Date, Address, StringOrd and Status. Rows are appended to the existing lists, not replacing
     * them.
     */
    private void getOrd(final String cstId){
        String url = db_link.URL_getOrders;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Any parse failure, including a missing key, goes to the catch; rows added
                    // before the failure stay in the lists.
                    JSONArray jo = new JSONArray(s);
                    for(int i= 0; i<jo.length(); i++){
                        JSONObject x = jo.getJSONObject(i);
                        // Cnode only carries the parsed values until they become an order_row.
                        Cnode c=new Cnode();
                        c.Idord=x.getString("ID");
                        c.dateOrd=x.getString("Date");
                        c.AdressOrd= x.getString("Address");
                        c.stringOrd=x.getString("StringOrd");
                        c.status=x.getString("Status");
                        // Status "0" marks a current order, anything else a past one
                        if(c.status.equals("0")) {
                            orders.add(new order_row(c.Idord, c.dateOrd, c.AdressOrd, c.stringOrd));
                        }
                        else{
                            pastOrd.add(new order_row(c.Idord, c.dateOrd, c.AdressOrd, c.stringOrd));

                        }

                    }
                    setAdapt(orders,0);
                    setAdapt(pastOrd,1);
                    // An adapter set by a button press holds the same list object, so notifying it
                    // is enough to show the new rows. Before any press there is no adapter and
                    // nothing to refresh.
                    if(listOrder.getAdapter()!=null){
                        ((myAdapter)listOrder.getAdapter()).notifyDataSetChanged();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(orders_page.this, "Error", Toast.LENGTH_LONG).show();
                }



            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs on network or HTTP failure; the lists stay empty.
                Toast.makeText(orders_page.this, "Error Hena", Toast.LENGTH_LONG).show();
            }
        })
        { @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley sends these pairs as the POST form body.
            Map<String, String> data = new HashMap<>();
            data.put("Id",cstId);
            return data;
        }
        };
        // The queue is shared with deleteOrd and created only once.
        if(requestQueue==null){
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);

    }
    /**
     * Holds one parsed order; status is read only to choose the list.
     */
    private class Cnode{
        String Idord;
        String dateOrd;
        String AdressOrd;
        String stringOrd;
        String status;
    }
    /**
     * Posts the order number as OrdNum and shows the reply's message. It then removes the first
     * row in allOrd with that number and sets a new mode-0 adapter over the same list.
     */
    private void deleteOrd(final String ordNum, final ArrayList<order_row> allOrd){
        String url = db_link.URL_deleteOrder;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    Toast.makeText(orders_page.this, jo.getString("message"), Toast.LENGTH_LONG).show();
                    // Only the first match is removed. If nothing matches, the list is unchanged
                    // but is still shown again.
                    for(int x=0;x<allOrd.size();x++){
                        if(allOrd.get(x).ordernum.equals(ordNum)){
                            allOrd.remove(x);
                            break;
                        }
                    }
                    // A new adapter is set instead of notifying the old one. Mode 0 is used; only
                    // current-order rows show a delete button.
                    myAdapter my=new myAdapter(allOrd,0);
                    listOrder.setAdapter(my);


                }
                catch (Exception e){
                    // A reply that is not JSON or has no message key shows Error and leaves the
                    // list as it was.
                    Toast.makeText(orders_page.this, "Error", Toast.LENGTH_LONG).show();
                }



            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(orders_page.this, "Error Hena", Toast.LENGTH_LONG).show();
            }
        })
        { @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> data = new HashMap<>();
            data.put("OrdNum",ordNum);
            return data;
        }
        };
        if(requestQueue==null){
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
