/*
 * Runs the restaurant's home screen. After a connectivity check it shows shimmer placeholders,
 * waits three seconds, then POSTs today's date to fetch ad images and categories, which fill a
 * ViewFlipper slideshow and a horizontal category list. Tapping a category posts its id to fetch
 * that category's items into a two-column grid. Each item card can be added to the local cart
 * through dBase or opened in viewItem. The flags showShimer and showShimmerItems are shared by the
 * adapters and the delayed runnables, and they decide whether rows draw placeholders or data.
 */
package com.zenlatix.foodresturant;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView, itemReceV;
    Toolbar actionBar;
    ViewFlipper slides;
    /**
     * Placeholder flags. While a flag is true, its adapter reports a fixed row count and binds
     * only a running shimmer. Each flag goes false once, inside a delayed runnable, and nothing
     * here sets it back.
     */
    boolean showShimer = true, showShimmerItems = true;
    /**
     * Number of placeholder rows shown while loading: 4 category chips and 3 item cards.
     */
    int shimmerNum = 4, shimmerNumItems = 3;
    /**
     * Static, so the item list outlives this activity instance. getItems empties and refills this
     * same list object, and the item adapter holds it.
     */
    public static ArrayList<row> list_items = new ArrayList<>();
    /**
     * Ad slideshow entries. They reuse list_item, with the image URL in its cate field and the ad
     * id as its id.
     */
    public static ArrayList<list_item> imageAds = new ArrayList<>();

    /**
     * Local store for user status and cart contents, built with this activity as its context when
     * the fields are initialised.
     */
    dbConnection dBase = new dbConnection(this);

    /**
     * Full-screen offline dialog. It is built on every create but shown only when no usable
     * network is found.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slides = findViewById(R.id.slide_img);
        recyclerView = findViewById(R.id.rec_view);
        itemReceV = findViewById(R.id.rece_main_try);
        actionBar = findViewById(R.id.bar_act);
        setSupportActionBar(actionBar);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null when there is no network, hence the null check before isConnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_internet_error);

        // Online path. The category adapter is attached while showShimer is true, so it shows 4
        // shimmer rows. After 3000 ms the flag is cleared and both requests start; the real rows
        // appear when getCategory installs a fresh adapter.
        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new recyView(this, list_cate));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShimer = false;
                    Toast.makeText(MainActivity.this, "Welcome...", Toast.LENGTH_LONG).show();
                    // Year-month-day string sent as dateToday; both requests receive the same
                    // value.
                    String today = (String) DateFormat.format("yyyy-MM-dd", new Date());
                    getImage(today);
                    getCategory(today);
                }
            }, 3000);
        } else {
            // Offline path. The retry button finishes this activity and restarts it with its own
            // intent, with transitions suppressed, so the network check in onCreate runs again.
            dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            Button again = dialog.findViewById(R.id.btn_error_net);
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {

        // Asks for confirmation on back press. Only the positive button finishes the activity; the
        // negative button just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want exit?")
                .setIcon(R.drawable.alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Called after every successful item response, so each category load installs a new grid
     * adapter rather than notifying the old one.
     */
    private void adapt(ArrayList<row> list) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        itemReceV.setLayoutManager(gridLayoutManager);
        itemReceV.setItemAnimator(new DefaultItemAnimator());
        itemRec adapt = new itemRec(this, list);
        itemReceV.setAdapter(adapt);
        ViewCompat.setNestedScrollingEnabled(itemReceV, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Ids 0 to 4 are the keys onOptionsItemSelected switches on. The inflated menu resource
        // contributes its own items alongside these.
        menu.add(Menu.NONE, 0, Menu.NONE, "Your Orders");
        // The status string from the local store picks the id 1 item: empty or "0" gives Sign In,
        // "1" gives Sign Out, and any other value adds no id 1 item.
        String get_status_user = dBase.getUserStatus();
        if (get_status_user.isEmpty() || get_status_user.equals("0")) {
            menu.add(Menu.NONE, 1, Menu.NONE, "Sign In");
        } else if (get_status_user.equals("1")) {
            menu.add(Menu.NONE, 1, Menu.NONE, "Sign Out");
        }
        menu.add(Menu.NONE, 2, Menu.NONE, "About Us");
        menu.add(Menu.NONE, 3, Menu.NONE, "Cart").setIcon(R.drawable.ic_add_shopping_cart).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, 4, Menu.NONE, "Search").setIcon(R.drawable.ic_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The title is read because id 1 means either Sign In or Sign Out.
        String title = (String) item.getTitle();
        if (id == 3) {
            Intent go = new Intent(MainActivity.this, cartview.class);
            startActivity(go);
        } else if (id == 0) {
            Intent go = new Intent(MainActivity.this, orders_page.class);
            startActivity(go);
        } else if (id == 4) {
            Intent go = new Intent(MainActivity.this, search_page.class);
            startActivity(go);
        } else if (id == 2) {
            Intent go = new Intent(MainActivity.this, About_Activity.class);
            startActivity(go);
        } else if (id == 1) {
            // Sign In opens the sign-in screen tagged FROM=Main. Otherwise the user is signed out
            // locally and the item is relabelled in place, so a later tap on it opens sign-in.
            if (title.equals("Sign In")) {
                Intent go = new Intent(MainActivity.this, sign_in_activity.class);
                go.putExtra("FROM", "Main");
                startActivity(go);
            } else {
                dBase.SignOut();
                item.setTitle("Sign In");
                Toast.makeText(this, "Sign Out", Toast.LENGTH_SHORT).show();
            }
        }

        // Returns true for every item, including ids not handled here.
        return true;
    }

    /**
     * Static copies of the last tapped item's fields. The card click handler writes them just
     * before starting viewItem.
     */
    static String nameStat;
    static String price;
    static String img;
    static String descri;
    static String itemid;
    /**
     * Scratch values for the add-to-cart handler: exist marks a match in the cart, and basic holds
     * the new line total.
     */
    int exist, basic;
    /**
     * imageQueue and categoryQueue are created for each request and stopped after its response.
     * itemsQueue is created once and reused for every category tap.
     */
    RequestQueue imageQueue;
    RequestQueue itemsQueue;
    RequestQueue categoryQueue;

    /**
     * Horizontal category adapter. It reads the outer showShimer flag on every bind and count, so
     * one class serves both placeholder mode and data mode.
     */
    private class recyView extends RecyclerView.Adapter<recyView.ViewHolder> {

        Context context;
        ArrayList<list_item> CatProd;

        recyView(Context context, ArrayList<list_item> list) {
            this.context = context;
            this.CatProd = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            CardView cardv;
            ShimmerFrameLayout shimmerFrameLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.list_text);
                cardv = itemView.findViewById(R.id.card_cate);
                shimmerFrameLayout = itemView.findViewById(R.id.shimmer_layout);
            }
        }

        @Override
        public recyView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.activity_list_item, parent, false);
            recyView.ViewHolder viewHolder = new recyView.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final recyView.ViewHolder holder, final int position) {
            // While loading, only the shimmer runs and CatProd is not read. Positions run to 3 for
            // the 4 placeholder rows, and the list may still be empty.
            if (showShimer) {
                holder.shimmerFrameLayout.startShimmer();
            } else {
                holder.shimmerFrameLayout.stopShimmer();
                // Stopping and removing the shimmer and clearing the text background drops the
                // placeholder look before the real name is set.
                holder.shimmerFrameLayout.setShimmer(null);
                holder.name.setBackground(null);
                holder.name.setText(CatProd.get(position).cate);
                holder.cardv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the first category tap, the item grid is attached over list_items
                        // while showShimmerItems is true, so 3 shimmer cards show, and the fetch
                        // runs after 3000 ms. Later taps fetch at once, and adapt rebuilds the
                        // grid.
                        if (showShimmerItems) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2, GridLayoutManager.VERTICAL, false);
                            itemReceV.setLayoutManager(gridLayoutManager);
                            itemReceV.setItemAnimator(new DefaultItemAnimator());
                            itemRec adapt = new itemRec(MainActivity.this, list_items);
                            itemReceV.setAdapter(adapt);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showShimmerItems = false;
                                    getItems(String.valueOf(CatProd.get(position).id));
                                }
                            }, 3000);
                        } else {
                            getItems(String.valueOf(CatProd.get(position).id));
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Returns 4 before categories arrive. After getCategory swaps adapters, it returns the
            // parsed category count.
            return showShimer ? shimmerNum : CatProd.size();
        }
    }

    /**
     * Grid adapter for menu items. Like the category adapter, it shows shimmerNumItems
     * placeholders until showShimmerItems goes false.
     */
    private class itemRec extends RecyclerView.Adapter<itemRec.ViewHolder> {

        Context context;
        ArrayList<row> product;

        itemRec(Context context, ArrayList<row> product) {
            this.context = context;
            this.product = product;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView recname, recdes, recprice;
            ImageView recimg;
            ImageButton recbtn;
            CardView cardView;
            ShimmerFrameLayout shimmerFrameLayout;

            public ViewHolder(View view) {
                super(view);
                recname = view.findViewById(R.id.list_text_row);
                recdes = view.findViewById(R.id.txt_des_row);
                recprice = view.findViewById(R.id.txt_price_row);
                recimg = view.findViewById(R.id.img_row);
                recbtn = view.findViewById(R.id.btn_add_row);
                cardView = view.findViewById(R.id.card_view_row);
                shimmerFrameLayout = view.findViewById(R.id.shimmer_Row);
            }
        }

        @Override
        public itemRec.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.activity_row, parent, false);
            itemRec.ViewHolder viewHolder = new itemRec.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final itemRec.ViewHolder holder, final int position) {


            if (showShimmerItems) {
                holder.shimmerFrameLayout.startShimmer();
            } else {
                holder.shimmerFrameLayout.stopShimmer();
                holder.shimmerFrameLayout.setShimmer(null);
                holder.recname.setBackground(null);
                holder.recname.setText(product.get(position).name);
                holder.recimg.setBackground(null);
                // Picasso loads the image URL asynchronously and shows the crepe drawable while
                // loading and on failure; both callbacks do nothing.
                Picasso.with(MainActivity.this).load(product.get(position).img)
                        .placeholder(R.drawable.crepe).error(R.drawable.crepe).into(holder.recimg, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });

                holder.recdes.setBackground(null);
                holder.recdes.setText(product.get(position).des);
                holder.recprice.setBackground(null);
                // The price string is shown as the server sent it, with an LE suffix: "45" becomes
                // "45 LE".
                holder.recprice.setText(product.get(position).price + " LE");
                holder.recbtn.setFocusable(false);

                holder.recbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scans the stored cart for a row whose numeric id matches this item's id
                        // string. On a match it raises the quantity by one and adds the unit price
                        // to the stored line price. For example, stored price 30 at quantity 1
                        // plus unit price 30 gives 60 at quantity 2. Otherwise it inserts a new
                        // row at quantity 1. Prices, quantities and ids must parse as integers, or
                        // parseInt throws.
                        ArrayList<cart_row> lis = dBase.getCart();
                        exist = 0;
                        basic = 0;
                        for (int u = 0; u < lis.size(); u++) {
                            if (product.get(position).itemId.equals(String.valueOf(lis.get(u).Iditem))) {
                                basic = Integer.parseInt(lis.get(u).price) + Integer.parseInt(product.get(position).price);
                                dBase.addExistItem(lis.get(u).Iditem, Integer.parseInt(lis.get(u).quan) + 1, basic);
                                exist = 1;
                                Toast.makeText(MainActivity.this, " Added exist to cart ", Toast.LENGTH_LONG).show();
                                // Stops at the first match, so at most one cart row is updated per
                                // tap.
                                break;
                            }
                        }
                        if (exist == 0) {
                            dBase.addToCart(product.get(position).name, product.get(position).des, Integer.parseInt(product.get(position).price), 1,
                                    product.get(position).img, Integer.parseInt(product.get(position).itemId));
                            Toast.makeText(MainActivity.this, " Added to cart ", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the tapped item into the static fields, then opens viewItem
                        // tagged From=Main.
                        nameStat = product.get(position).name;
                        price = product.get(position).price;
                        img = product.get(position).img;
                        descri = product.get(position).des;
                        itemid = product.get(position).itemId;
                        Intent go = new Intent(MainActivity.this, viewItem.class);
                        go.putExtra("From", "Main");
                        startActivity(go);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return showShimmerItems ? shimmerNumItems : product.size();
        }


    }

    /**
     * Parse holder for one item JSON object; every field is kept as a string.
     */
    private class NodeC {
        private String id, name, describe, smallDescribe, price, image;
    }

    /**
     * Parse holder reused for categories (Name and Id) and for ads (Image goes into name, plus
     * Id).
     */
    private class Cnode {
        private String name;
        private Integer id;
    }

    /**
     * Category list shared by the placeholder adapter set in onCreate and the adapter built in
     * getCategory.
     */
    public ArrayList<list_item> list_cate = new ArrayList<>();

    /**
     * POSTs dateToday to the categories URL and expects a JSON array of objects with Name and Id.
     * On success it rebuilds list_cate and swaps in a fresh adapter, which by then sees showShimer
     * as false.
     */
    private void getCategory(final String dates) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                db_link.URL_getCategories, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    for (int i = list_cate.size(); i > 0; i--) {
                        list_cate.remove(i);
                    }
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject;
                    Cnode cnode;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        cnode = new Cnode();
                        cnode.name = jsonObject.getString("Name");
                        cnode.id = jsonObject.getInt("Id");
                        list_cate.add(new list_item(cnode.name, cnode.id));
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyView recy_view = new recyView(MainActivity.this, list_cate);
                    recyclerView.setAdapter(recy_view);
                    // Success, parse failure and network error all stop this queue, which is
                    // created anew at the end of each call.
                    categoryQueue.stop();
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    categoryQueue.stop();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                categoryQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> key_values = new HashMap<>();
                key_values.put("dateToday", dates);
                return key_values;
            }
        };
        // The queue is created after the request object; the listeners reach it through the field
        // when they run, by which time it is set.
        categoryQueue = Volley.newRequestQueue(this);
        categoryQueue.add(stringRequest);
    }

    /**
     * POSTs dateToday to the ads URL. Each returned Image URL becomes an ImageView appended to the
     * slides flipper, with fade in and fade out animations.
     */
    private void getImage(final String today) {
        String urlgetAds = db_link.URL_getAdsImg;
        StringRequest stringEvent = new StringRequest(Request.Method.POST, urlgetAds, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject;
                    Cnode cnode;
                    // Cleared so the list holds only this response's ads.
                    imageAds.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        cnode = new Cnode();
                        cnode.id = jsonObject.getInt("Id");
                        cnode.name = jsonObject.getString("Image");
                        imageAds.add(new list_item(cnode.name, cnode.id));
                    }
                    for (int i = 0; i < imageAds.size(); i++) {
                        ImageView imageView = new ImageView(MainActivity.this);
                        Picasso.with(MainActivity.this).load(imageAds.get(i).cate).placeholder(R.drawable.slidthree).error(R.drawable.slidthree).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                        // Views are appended in the order the response lists them.
                        slides.addView(imageView);
                        slides.setOutAnimation(MainActivity.this, android.R.anim.fade_out);
                        slides.setInAnimation(MainActivity.this, android.R.anim.fade_in);
                    }
                    imageQueue.stop();
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    imageQueue.stop();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                imageQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> key_values = new HashMap<>();
                key_values.put("dateToday", today);
                return key_values;
            }
        };
        imageQueue = Volley.newRequestQueue(MainActivity.this);
        imageQueue.add(stringEvent);
    }

    /**
     * POSTs CatId to the items URL. The response array of Id, Name, Desc, SmaDesc, Price and Image
     * objects replaces the contents of list_items, and adapt installs a new grid adapter.
     */
    private void getItems(final String catId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, db_link.URL_getItems, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject;
                    // Removes from the end so each index stays valid. This empties the list in
                    // place and keeps the same static list object.
                    for (int i = list_items.size(); i > 0; i--) {
                        list_items.remove(i - 1);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        NodeC nodeC = new NodeC();
                        nodeC.id = jsonObject.getString("Id");
                        nodeC.name = jsonObject.getString("Name");
                        nodeC.describe = jsonObject.getString("Desc");
                        nodeC.smallDescribe = jsonObject.getString("SmaDesc");
                        nodeC.price = jsonObject.getString("Price");
                        nodeC.image = jsonObject.getString("Image");
                        // The row constructor order is image, name, price, short description, full
                        // description, id.
                        list_items.add(new row(nodeC.image, nodeC.name, nodeC.price, nodeC.smallDescribe, nodeC.describe, nodeC.id));
                    }
                    adapt(list_items);
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Error Hena", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> key_values = new HashMap<>();
                key_values.put("CatId", catId);
                return key_values;
            }
        };
        // Created lazily and kept, unlike the other two queues, so repeated category taps share
        // one queue.
        if (itemsQueue == null) {
            itemsQueue = Volley.newRequestQueue(MainActivity.this);
        }
        itemsQueue.add(stringRequest);
    }

}
