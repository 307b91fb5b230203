/*
 * Shows one food item's details and lets the user choose a quantity, then saves that quantity to a
 * cart through dbConnection. onCreate reads the "From" extra to pick which screen's static fields
 * supply the name, description, price, image and id: MainActivity, cartview or search_page. It
 * fills the views and shows total = unit price × quantity. The increase and decrease buttons keep
 * the quantity and total text in step. The cart button either merges into a matching cart row,
 * inserts a new row, or, when opened from the cart, overwrites that row's quantity and total.
 */
package com.zenlatix.foodresturant;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class viewItem extends AppCompatActivity {
    ImageView itemImage;
    TextView itemname, desc, price, quantity, total;
    Button increase, decrease, addtocart;
    /**
     * Working quantity shared by both quantity buttons; each click recomputes it from the quantity
     * text, so it follows whatever value onCreate displayed.
     */
    int count = 1;

    /**
     * basic holds the merged total written back for an existing cart row, and exist is a 0/1 flag
     * for whether a matching row was found; both are reset on every add click.
     */
    int basic,exist ;
    String quann, unitPrice, itemId, imagepro;
    /**
     * Created at field initialisation with this activity as its context, and reused by every cart
     * operation below.
     */
    dbConnection dBase = new dbConnection(this);

    Spinner spinner;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_item);

        itemImage = findViewById(R.id.img_item_view);
        itemname = findViewById(R.id.txt_name_view);
        desc = findViewById(R.id.txt_des_view);
        price = findViewById(R.id.txt_price_view);
        quantity = findViewById(R.id.txt_quan_view);
        total = findViewById(R.id.txt_tot_view);
        increase = findViewById(R.id.btn_incr_view);
        decrease = findViewById(R.id.btn_decr_view);
        addtocart = findViewById(R.id.btn_cart_view);
        spinner = findViewById(R.id.spinner_view_item);

        toolbar = findViewById(R.id.bar_view_item);

        // The toolbar becomes the action bar, and its up arrow is enabled; pressing it is handled
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The size spinner is filled from the Sizes string array, but nothing in this class reads
        // its selection.
        ArrayAdapter<CharSequence> adapter_spinner = ArrayAdapter.createFromResource(viewItem.this,R.array.Sizes,
                android.R.layout.simple_spinner_item);

        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter_spinner);

        Intent obj = getIntent();
        // Expected values are "Main", "Cart" and "Search"; any other value leaves every field
        // blank and unitPrice and itemId unset.
        String makeCondition = obj.getStringExtra("From");
        //set item details
        //images viewed in main activity
        if (makeCondition.equals("Main")) {
            // unitPrice and itemId must be set here because the button listeners parse them later.
            unitPrice = MainActivity.price;
            itemId = MainActivity.itemid;
            imagepro = MainActivity.img;

            Picasso.with(this).load(imagepro).placeholder(R.drawable.crepe)
                    .error(R.drawable.crepe).into(itemImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            itemname.setText(MainActivity.nameStat);
            desc.setText(MainActivity.descri);
            price.setText(MainActivity.price);
            quantity.setText("1");
            // Quantity starts at 1, so a price of "45" gives a total of 45; a price that is not an
            // integer string makes Integer.parseInt throw.
            int totalprice = Integer.parseInt(MainActivity.price) * Integer.parseInt(quantity.getText().toString());
            total.setText(String.valueOf(totalprice));
            //images viewed in cart  activity
        } else if (makeCondition.equals("Cart")) {
            unitPrice = cartview.price;
            imagepro = cartview.img;
            itemId = cartview.IdItem;
            // The quantity comes from the stored cart row rather than 1, so for price 30 and
            // quantity 2 the total shown is 60.
            quann = cartview.Quan;


            Picasso.with(this).load(imagepro).error(R.drawable.home_icon)
                    .placeholder(R.drawable.home_icon).into(itemImage);

            itemname.setText(cartview.nameStat);
            desc.setText(cartview.descri);
            price.setText(cartview.price);
            quantity.setText(quann);
            int totprice = Integer.parseInt(unitPrice) * Integer.parseInt(quantity.getText().toString());
            total.setText(String.valueOf(totprice));
            // This label is what switches the cart button below into update mode.
            addtocart.setText("Update");
        }
        //images viewed in search activity
        else if (makeCondition.equals("Search")) {

            unitPrice = search_page.price;
            imagepro = search_page.img;
            itemId = search_page.IdItem;



            Picasso.with(this).load(imagepro).error(R.drawable.home_icon)
                    .placeholder(R.drawable.home_icon).into(itemImage);

            itemname.setText(search_page.nameStat);
            desc.setText(search_page.descri);
            price.setText(search_page.price);
            quantity.setText("1");
            int totalprice = Integer.parseInt(search_page.price) * Integer.parseInt(quantity.getText().toString());
            total.setText(String.valueOf(totalprice));

        }


        increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the displayed text instead of the old count means the first click after
                // opening from the cart starts at the stored quantity.
                count = Integer.parseInt(quantity.getText().toString()) + 1;
                quantity.setText(String.valueOf(count));

                // For example, unitPrice 30 and quantity 2 give count 3 and a total of 90.
                int totalprice = Integer.parseInt(unitPrice) * count;
                total.setText(String.valueOf(totalprice));



            }
        });


        decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is kept at 1 or more; at 1 only the toast is shown.
                if (Integer.parseInt(quantity.getText().toString()) > 1) {
                    count = Integer.parseInt(quantity.getText().toString()) - 1;
                    quantity.setText(String.valueOf(count));
                } else {
                    Toast.makeText(viewItem.this, "must greater than 0", Toast.LENGTH_LONG).show();
                }

                // This runs even when the quantity did not change, so the total is recomputed from
                // unitPrice and count.
                int totalprice = Integer.parseInt(unitPrice) * count;
                total.setText(String.valueOf(totalprice));
            }
        });



        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //update item quntity and price
                if (!addtocart.getText().toString().equals("Update")) {

                    // Scans every cart row, comparing its Iditem as a string with this item's id
                    // to find a duplicate.
                    ArrayList<cart_row> arr = dBase.getCart();

                    exist = 0;
                    basic=0;


                    for (int i = 0; i < arr.size(); i++) {
                        if (itemId.equals(String.valueOf(arr.get(i).Iditem))) {
                            // The row's stored price is its running total, so this screen's total
                            // is added to it; a row at 60 for quantity 2 plus one more at 30
                            // becomes quantity 3 and total 90.
                            basic=Integer.parseInt(arr.get(i).price)
                                    +Integer.parseInt(total.getText().toString());
                            dBase.addExistItem(arr.get(i).Iditem,
                                    Integer.parseInt(arr.get(i).quan) + Integer.parseInt(quantity.getText().toString())
                                    ,basic);

                            exist = 1;
                            Toast.makeText(viewItem.this, " Added exist to cart ", Toast.LENGTH_LONG).show();
                            // Stops at the first matching row, so at most one row is merged.
                            break;
                        }
                    }
                    // No match was found, so a new row is inserted with the current total,
                    // quantity, image and integer item id.
                    if (exist == 0) {
                        dBase.addToCart(itemname.getText().toString(), desc.getText().toString(),
                                Integer.parseInt(total.getText().toString()),
                                Integer.parseInt(quantity.getText().toString()), String.valueOf(imagepro), Integer.parseInt(itemId));
                        Toast.makeText(viewItem.this, "Added To Cart", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //update exist  items in saved in dabase
                    //update fields quantity and total to be updated
                    dBase.updateCartItems(Integer.parseInt(itemId),Integer.parseInt(quantity.getText().toString()),
                            Integer.parseInt(total.getText().toString()));
                    // The update branch replaces the row's quantity and total rather than adding
                    // to them.
                    Toast.makeText(viewItem.this, "Item Updated", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    //add back option
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // This is the up arrow enabled in onCreate; finishing the activity returns to the screen
        // that opened it.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
