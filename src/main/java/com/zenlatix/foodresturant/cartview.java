/*
 * Shows the cart kept in the local SQLite database and places it as an order on the server.
 * onCreate loads rows from dbConnection.getCart into cartItems, binds them through the inner
 * myRecyc adapter and puts their summed price on the pay button. When a user is signed in,
 * pressing pay posts one addOrder request per row via sendOrder and then one addOrderDetails
 * request via sendDetails, all on a single Volley queue that is built on first use. A details
 * reply that parses empties both the cart table and the list. Rows can be removed, or opened in
 * viewItem through the static fields.
 */
package com.zenlatix.foodresturant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class cartview extends AppCompatActivity {
    RecyclerView listCart;
    Button pay;
    /**
     * Rows shown and ordered. The list is replaced from the database on load and after each
     * delete, and emptied after a successful order.
     */
    ArrayList<cart_row> cartItems = new ArrayList<>();
    String date,today,orderNum,userId,address,ordStr;
    /**
     * Built with the activity as context and used for the user lookup and for every cart read and
     * write here.
     */
    dbConnection dBase = new dbConnection(this);
    /**
     * Captured once when the activity instance is created, so every timestamp and order number
     * formed here uses that moment, not the moment of the tap.
     */
    Date d = new Date();
    /**
     * Details of the tapped row, set just before viewItem is started; the intent itself carries
     * only the "From" extra.
     */
    static String nameStat, price, img, descri,Quan, IdItem;
    SwipeRefreshLayout refreshLayout;
    /**
     * total is the sum sent with the order, and tot is the figure shown on the pay button; both
     * are static, so they outlive this activity instance.
     */
    static Integer total = 0,tot=0;
    Toolbar toolbar;
    /**
     * Created by whichever of sendOrder or sendDetails runs first, then shared by both.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartview);

        refreshLayout = findViewById(R.id.layout_cart);
        listCart = findViewById(R.id.list_cart);
        pay = findViewById(R.id.btn_cart_pay);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // HHmmddMMyy gives ten digits: hour and minute first, then day, month and a two-digit
        // year.
        date = (String) DateFormat.format("HHmmddMMyy", d.getTime());

        // Refreshing restarts the activity without animation to reload the cart
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the activity finishes and relaunches itself with the same
                // intent; the two zero transitions suppress the closing and opening animations.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);

                    }
                }, 2000);
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the tap does nothing; onCreate also disables the button in
                // that case.
                if (cartItems.size() > 0) {


                        userId = dBase.getIdUser();
                        // getIdUser returns an empty string when no user row has Status=1, so both
                        // checks mean nobody is signed in; the login screen is told the user came
                        // from the cart.
                        if(userId.isEmpty() || userId.equals("0")){
                            Toast.makeText(cartview.this, "Please, Log in first", Toast.LENGTH_LONG).show();
                            Intent logInIntent = new Intent(cartview.this,sign_in_activity.class);
                            logInIntent.putExtra("FROM","Cart");
                            startActivity(logInIntent);
                        }
                        else {
                            date = (String) DateFormat.format("HHmmddMMyy", d.getTime());
                            today = (String) DateFormat.format("yyyy-MM-dd", d.getTime());
                            // The order number is the user id followed by the ten timestamp
                            // digits, so user 7 gives "7" plus those ten digits; every row of this
                            // order shares it.
                            orderNum = userId + date;
                            ordStr="";
                            total =0;
                            // Each row is posted separately. ordStr becomes the item names joined
                            // by ", " with a trailing ", ", and total adds up the stored row
                            // prices, so rows priced 40 and 25 give 65.
                            for (int i = 0; i < cartItems.size(); i++) {
                                // The request is only queued here; its getParams reads userId,
                                // today, orderNum and ordStr from the activity fields rather than
                                // from arguments.
                                sendOrder(cartItems.get(i).quan, cartItems.get(i).price, String.valueOf(cartItems.get(i).Iditem));
                                ordStr = ordStr + cartItems.get(i).name + ", ";
                                total = total + Integer.parseInt(cartItems.get(i).price);
                            }
                                address = dBase.getUserAddress();
                            // Queued right after the item requests, without waiting for any of
                            // their replies.
                            sendDetails(total);
                        }
                    }

            }
        });

        // The adapter holds this same list object. Each price is parsed with Integer.parseInt,
        // which throws if the text is not a whole number.
        cartItems = dBase.getCart();
        if (cartItems.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listCart.setLayoutManager(layoutManager);
            listCart.setItemAnimator(new DefaultItemAnimator());
            myRecyc adapter = new myRecyc(cartview.this, cartItems);
            listCart.setAdapter(adapter);
            // Adds the stored row prices, which are line totals, into tot for the button text;
            // rows of 40 and 25 show 65 when tot starts at 0.
            for (int x = 0; x < cartItems.size(); x++) {
                tot = tot + Integer.parseInt(cartItems.get(x).price);
            }
            pay.setText("Pay Now.. With Total " + tot + " LE");
        } else {
            pay.setEnabled(false);
            pay.setText("Add Some Items Here...");
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen the same way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one cart row to addOrder and shows the reply's "message" in a toast; a reply that
     * fails to parse is only logged.
     */
    private void sendOrder(final String Quan, final String totPrice, final String idItem) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, db_link.URL_addOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Toast.makeText(cartview.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(cartview.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("prod_Id", idItem);
                parameters.put("cst_Id", userId);
                parameters.put("Quantity", Quan);
                parameters.put("Date", today);
                parameters.put("Order_Id", orderNum);
                parameters.put("Price", totPrice);
                parameters.put("ord_String", ordStr);
                return parameters;
            }
        };
        // Whichever send method runs first builds the queue, and later requests reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the order header with the total, the name list and the address. A reply that parses
     * clears the cart table and the list, then attaches a fresh adapter so the view shows empty.
     */
    private void sendDetails(final int total) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, db_link.URL_addOrderDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Toast.makeText(cartview.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            dBase.deleteCart();
                            // Removes from the end, so the indices still to be visited stay valid
                            // while the list shrinks.
                            for (int x = cartItems.size(); x > 0; x--) {
                                cartItems.remove(x - 1);
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(cartview.this, LinearLayoutManager.VERTICAL, false);
                            listCart.setLayoutManager(layoutManager);
                            listCart.setItemAnimator(new DefaultItemAnimator());
                            myRecyc adapter = new myRecyc(cartview.this, cartItems);
                            listCart.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(cartview.this, "Error", Toast.LENGTH_LONG).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(cartview.this, "Error Hena", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("order_Id", orderNum);
                parameters.put("cst_Id", userId);
                parameters.put("Date", today);
                parameters.put("order_Total", String.valueOf(total));
                parameters.put("order_String", ordStr);
                parameters.put("order_Adress", address);

                return parameters;
            }
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Binds cart rows to activity_cart_row views. It keeps its own reference to the list it was
     * given, so reassigning the activity field leaves an existing adapter unchanged.
     */
    public class myRecyc extends RecyclerView.Adapter<myRecyc.ViewHolder> {
        Context context;
        ArrayList<cart_row> cartItems;

        myRecyc(Context context, ArrayList<cart_row> cartItems) {
            this.context = context;
            this.cartItems = cartItems;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cart_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Resets tot on every bind, so the delete handler below sums from zero.
            tot = 0;
            holder.namecart.setText(cartItems.get(position).name);
            holder.descart.setText(cartItems.get(position).descr);
            holder.pricecart.setText(cartItems.get(position).price + " LE");
            holder.quancart.setText(cartItems.get(position).quan);
            Picasso.with(cartview.this).load(cartItems.get(position).imageitem).error(R.drawable.home_icon).placeholder(R.drawable.crepe).into(holder.imgcart);

            holder.delet.setFocusable(false);

            holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by name, price and quantity, so every stored row matching all three
                    // goes. position is the value captured when this row was bound.
                    dBase.deleteCartItems(cartItems.get(position).name, Integer.parseInt(cartItems.get(position).price), Integer.parseInt(cartItems.get(position).quan));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(cartview.this, LinearLayoutManager.VERTICAL, false);
                    listCart.setLayoutManager(layoutManager);
                    listCart.setItemAnimator(new DefaultItemAnimator());
                    // the screen's list, which pay orders, is reloaded too
                    cartItems = cartview.this.cartItems = dBase.getCart();
                    // A new adapter is attached instead of notifying the old one, and the button
                    // total is recomputed from the reloaded rows.
                    myRecyc adapter = new myRecyc(cartview.this, cartItems);
                    listCart.setAdapter(adapter);
                    for (int x = 0; x < cartItems.size(); x++) {
                        tot = tot + Integer.parseInt(cartItems.get(x).price);
                    }
                    pay.setText("Pay Now.. With Total " + tot + " LE");
                }
            });

            // Tapping a card copies the row into the static fields and opens viewItem. The unit
            // price uses integer division: 90 over 3 gives 30, 100 over 3 gives 33, and a quantity
            // of 0 throws ArithmeticException.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameStat = cartItems.get(position).name;
                    // Stored price is the line total, so derive the unit price
                    price = String.valueOf(Integer.parseInt(cartItems.get(position).price)/Integer.parseInt(cartItems.get(position).quan));
                    img = cartItems.get(position).imageitem;
                    descri = cartItems.get(position).descr;
                    Quan = cartItems.get(position).quan;
                    IdItem = String.valueOf(cartItems.get(position).Iditem);
                    Intent intent = new Intent(cartview.this, viewItem.class);
                    intent.putExtra("From", "Cart");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts this adapter's own list, not the activity field.
            return cartItems.size();
        }


        /**
         * Looks up the row's views once per inflated layout so binding can reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView namecart, pricecart, descart, quancart;
            ImageView imgcart;
            Button delet;
            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                namecart = itemView.findViewById(R.id.txt_name_cart_row);
                pricecart = itemView.findViewById(R.id.txt_price_cart_row);
                descart = itemView.findViewById(R.id.txt_desc_cart_row);
                quancart = itemView.findViewById(R.id.quan_cart_row);
                imgcart = itemView.findViewById(R.id.image_cart_row);
                delet = itemView.findViewById(R.id.btn_remove_cart_row);
                cardView = itemView.findViewById(R.id.card_cart_row);
            }
        }
    }

}
