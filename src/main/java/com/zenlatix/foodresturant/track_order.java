/*
 * Shows the state of one order. onCreate takes the number from the static orders_page.ordNum, puts
 * it in the header and posts it as OrdNum to the track URL. The reply's State, or its message when
 * there is no State, fills orderState. getTrack makes a new queue for its single request, and both
 * listeners stop that queue once the answer, or the failure, has been handled.
 */
package com.zenlatix.foodresturant;

import android.os.Bundle;
import android.view.MenuItem;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Shows the state of the order orders_page.ordNum, as gettrackord.php gives it. */
public class track_order extends AppCompatActivity {
    /**
     * orderState stays empty until the reply arrives.
     */
    TextView orderNum, orderState;
    Toolbar toolbar;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        orderNum = findViewById(R.id.txt_ordernum_track);
        orderState = findViewById(R.id.txt_state_track);
        toolbar = findViewById(R.id.toolbar6);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // orders_page.ordNum must be set before this screen starts; it is read once here and not
        // from the intent.
        orderNum.setText("Order No. " + orders_page.ordNum);
        getTrack(orders_page.ordNum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getTrack(final String ordNum) {
        StringRequest request = new StringRequest(Request.Method.POST, db_link.URL_getTrack, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // an unknown order comes back with a message in place of its state
                    orderState.setText(jo.has("State") ? jo.getString("State") : jo.getString("message"));
                } catch (Exception e) {
                    Toast.makeText(track_order.this, "Error", Toast.LENGTH_LONG).show();
                }
                // Stopped after the one reply, also when parsing failed; the error listener does
                // the same.
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(track_order.this, "Error", Toast.LENGTH_LONG).show();
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("OrdNum", ordNum);
                return data;
            }
        };
        // Assigned before add, so the field is set by the time either listener stops it.
        queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
