/*
 * Lets the user search menu items by name and add results to the local cart. On start it checks
 * the network and shows a retry dialog when offline; otherwise it fetches every item name to fill
 * the autocomplete field, and the search button stays disabled until a suggestion is picked.
 * Pressing search posts the field's text and shows the matching items in a two-column grid. Each
 * grid card either adds its item to the cart, raising the quantity and total of a matching cart
 * entry, or copies the item's fields into static fields and opens the item screen.
 */
package com.zenlatix.foodresturant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class search_page extends AppCompatActivity {
    AutoCompleteTextView autoText;
    Button search;
    Toolbar toolbar;
    RecyclerView list_search;
    /**
     * allNamesQueue is stopped once its single request finishes; searchQueue is created once and
     * reused for every search.
     */
    RequestQueue allNamesQueue,searchQueue;
    dbConnection dBase=new dbConnection(this);
    /**
     * Scratch values for the cart button: basic is the new total price, and exist is 1 when the
     * item was already in the cart.
     */
    int basic,exist;
    Dialog dialog;
    boolean showShimm=false;
    int shimmNum=6;
    ArrayList<row> searchItems=new ArrayList<>();
    /**
     * Suggestion names from getAll, in the server's order.
     */
    ArrayList<String> allNames=new ArrayList<>();
    String searchName;
    /**
     * Item fields for the item screen, set when a card is pressed; being static, they are shared
     * across instances.
     */
    static String nameStat,price,descri,img,IdItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        autoText=findViewById(R.id.txt_auto_search);
        list_search=findViewById(R.id.gridList_search);
        search=findViewById(R.id.btn_search_search);
        toolbar=findViewById(R.id.toolbar4);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ConnectivityManager cnnct=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=cnnct.getActiveNetworkInfo();
        dialog=new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_internet_error);

        if(netinfo==null||!netinfo.isConnected()||!netinfo.isAvailable()){
            dialog.getWindow().getAttributes().windowAnimations=android.R.style.Animation_Dialog;
            Button again=dialog.findViewById(R.id.btn_error_net);
            // Restart the activity to retry the connection
            again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Finishing and restarting with the same intent reruns onCreate, and the
                    // zero-duration transitions hide the restart.
                    finish();
                    overridePendingTransition(0,0);
                    startActivity(getIntent());
                    overridePendingTransition(0,0);
                }
            });
            dialog.show();
        }
        else{
            getAll();
            // Search stays disabled until a suggestion is chosen, even if the user types a name.
            search.setEnabled(false);
        }
        autoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked name is stored, but the search rereads the field text, which the
                // dropdown has set to the picked name.
                searchName=(String)adapterView.getItemAtPosition(i);
                search.setEnabled(true);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text is sent as it stands, so the user may still edit it after picking
                // a suggestion.
                searchName=autoText.getText().toString();
                getSearch(searchName);


            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a new two-column vertical grid and adapter on every search, replacing earlier
     * results.
     */
    private void adapt(ArrayList<row> itemRow){
        GridLayoutManager sLayout=new GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false);
        list_search.setLayoutManager(sLayout);
        list_search.setItemAnimator(new DefaultItemAnimator());
        searchAdapt sdAdapt=new searchAdapt(this,itemRow);
        list_search.setAdapter(sdAdapt);
    }
    /**
     * Feeds the names to the autocomplete field through an ArrayAdapter; despite the name, it does
     * not use the grid adapter class.
     */
    private void searchAdapt(ArrayList<String> allItem){
        ArrayAdapter<String> allSearchAdapt=new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item,allItem);
        autoText.setAdapter(allSearchAdapt);
    }
    /**
     * Posts with no parameters and reads a JSON array whose objects carry an Items string. A new
     * queue is made on each call and stopped on every outcome.
     */
    private void getAll() {
        String url = db_link.URL_getAllSearch;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray jo = new JSONArray(s);
                    for(int i= 0; i<jo.length(); i++){
                        JSONObject x = jo.getJSONObject(i);
                        String items=x.getString("Items");
                        // Inserting at index i appends here, because allNames is empty when the
                        // reply arrives and grows by one each step.
                        allNames.add(i,items);

                    }
                    searchAdapt(allNames);
                    allNamesQueue.stop();

                }
                catch (Exception e){
                    // Names added before a parse failure stay in the list, but the field gets no
                    // adapter.
                    Toast.makeText(search_page.this, "Error", Toast.LENGTH_LONG).show();
                    allNamesQueue.stop();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(search_page.this, "Error Hena", Toast.LENGTH_LONG).show();
                allNamesQueue.stop();
            }
        });
        allNamesQueue = Volley.newRequestQueue(this);
        allNamesQueue.add(request);
    }


    /**
     * Posts the text as form field search and shows the matches. Each call builds its own list, so
     * results never mix with an earlier search.
     */
    public void getSearch(final String nameSearch) {
        final ArrayList<row> searchItem=new ArrayList<>();
        String url = db_link.URL_searchItem;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray jo = new JSONArray(s);
                    for(int i= 0; i<jo.length(); i++){
                        JSONObject x = jo.getJSONObject(i);
                        NodeC c=new NodeC();
                        c.id=x.getString("Id");
                        c.name=x.getString("Name");
                        // The keys Descripe, SmDesc and lowercase image must match the reply. A
                        // missing key sends the whole reply to the catch, and no grid is shown.
                        c.describe= x.getString("Descripe");
                        c.smallDescribe=x.getString("SmDesc");
                        c.price=x.getString("Price");
                        c.image=x.getString("image");
                        // SmDesc goes into row's des and Descripe into smallDes, so the grid, the
                        // cart and the item screen all use the SmDesc text.
                        searchItem.add(new row(c.image,c.name,c.price,c.smallDescribe,c.describe,c.id));

                    }
                    adapt(searchItem);

                }
                catch (Exception e){
                    Toast.makeText(search_page.this, "Error", Toast.LENGTH_LONG).show();
                }


            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(search_page.this, "Error Hena", Toast.LENGTH_LONG).show();
            }
        })
        { @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> data = new HashMap<>();
            data.put("search",nameSearch);
            return data;
        }
        };
        // Created on the first search, then reused.
        if(searchQueue==null){
            searchQueue = Volley.newRequestQueue(this);
        }
        searchQueue.add(request);

    }
    /**
     * RecyclerView adapter over one search result list. Each bound card shows the item and carries
     * the add-to-cart and open-item actions.
     */
    private class searchAdapt extends RecyclerView.Adapter<searchAdapt.ViewHolder>{
        Context context;
        ArrayList<row> lista_Search;
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView name,describe,price;
            ImageView itemImage;
            CardView cardView;
            ImageButton button;
            ShimmerFrameLayout shimmerFrameLayout;
            public ViewHolder (View view){
                super(view);
                name=view.findViewById(R.id.list_text_row);
                describe=view.findViewById(R.id.txt_des_row);
                price=view.findViewById(R.id.txt_price_row);
                itemImage=view.findViewById(R.id.img_row);
                button=view.findViewById(R.id.btn_add_row);
                cardView=view.findViewById(R.id.card_view_row);
                shimmerFrameLayout=view.findViewById(R.id.shimmer_Row);

            }
        }
        searchAdapt(Context context,ArrayList<row> lista_Search){
            super();
            this.context=context;
            this.lista_Search=lista_Search;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, so the grid's layout params apply to
            // the card.
            View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_row,viewGroup,false);
            ViewHolder viewHolder=new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The row layout starts as a placeholder, so backgrounds are cleared and the shimmer
            // is stopped; search results always bind real data.
            holder.name.setBackground(null);
            holder.name.setText(lista_Search.get(position).name);
            holder.describe.setBackground(null);
            holder.describe.setText(lista_Search.get(position).des);
            holder.price.setBackground(null);
            holder.price.setText(lista_Search.get(position).price);
            holder.itemImage.setBackground(null);
            // Picasso loads the image asynchronously and shows the crepe drawable while loading
            // and on failure.
            Picasso.with(search_page.this).load(lista_Search.get(position).img).placeholder(R.drawable.crepe).error(R.drawable.crepe).into(holder.itemImage);
            holder.button.setFocusable(false);
            holder.shimmerFrameLayout.stopShimmer();
            holder.shimmerFrameLayout.setShimmer(null);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Increase quantity if the item is already in the cart, otherwise add it
                    ArrayList<cart_row> cartItem=dBase.getCart();
                    // Both flags are reset on every press because they are activity fields shared
                    // by all cards.
                    exist=0;basic=0;
                    for(int i=0;i<cartItem.size();i++){
                        // The cart id is turned into a string to compare with the item's id.
                        if(lista_Search.get(position).itemId.equals(String.valueOf(cartItem.get(i).Iditem))){
                            // The stored cart price is treated as the running total: a cart entry
                            // at 30 for quantity 1 plus an item price of 30 gives basic 60 and
                            // quantity 2. A price that is not an integer throws
                            // NumberFormatException.
                            basic=Integer.parseInt(cartItem.get(i).price)+Integer.parseInt(lista_Search.get(position).price);
                            dBase.addExistItem(cartItem.get(i).Iditem,Integer.parseInt(cartItem.get(i).quan)+1,basic);
                            exist=1;
                            Toast.makeText(search_page.this, " Added exist to cart ", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if(exist==0){
                        // A new entry starts at quantity 1 with the unit price as its total, and
                        // the id is parsed to int.
                        dBase.addToCart(lista_Search.get(position).name, lista_Search.get(position).des,Integer.parseInt(lista_Search.get(position).price) ,1, lista_Search.get(position).img, Integer.parseInt( lista_Search.get(position).itemId));
                        Toast.makeText(search_page.this, " Added to cart ", Toast.LENGTH_LONG).show();
                    }


                }

            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item fields go into the static fields before the item screen starts, and
                    // the From extra is set to Search.
                    nameStat=lista_Search.get(position).name;
                    price=lista_Search.get(position).price;
                    descri=lista_Search.get(position).des;
                    img=lista_Search.get(position).img;
                    IdItem=lista_Search.get(position).itemId;
                    Intent intent=new Intent(search_page.this,viewItem.class);
                    intent.putExtra("From","Search");
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return lista_Search.size();
        }

    }
    /**
     * Holds one parsed search result until it becomes a row.
     */
    private class NodeC{
        private String name,describe,id,price,image,smallDescribe;
    }
}
