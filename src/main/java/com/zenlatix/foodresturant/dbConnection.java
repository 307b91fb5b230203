/*
 * Keeps a local SQLite file with a user table for sign-in state and a cart table for pending
 * items. Each method opens the database through the helper, runs one or two statements and, for
 * reads, walks a cursor to the end. A user row with Status=1 marks the signed-in user:
 * changeStatUser sets it, SignOut clears it, and getIdUser and getUserAddress read only such rows.
 * The cart update methods find rows by item id, while deleteCartItems matches on name, price and
 * quantity instead.
 */
package com.zenlatix.foodresturant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dbConnection extends SQLiteOpenHelper {
    public static final String Dbname = "MineDb.db";
    /**
     * Raising this number makes onUpgrade run, which discards both tables.
     */
    public static final int Version = 1;

    public dbConnection(Context context) {
        super(context, Dbname, null, Version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade call this again after dropping. Price and Quan are INTEGER
        // columns that getCart reads back as strings.
        sqLiteDatabase.execSQL("create table IF NOT EXISTS user (Name TEXT,Email TEXT,Password TEXT,Status INTEGER,Id INTEGER,Address TEXT)");
        sqLiteDatabase.execSQL("create table IF NOT EXISTS cart (Name TEXT,Des TEXT,Price INTEGER,Quan INTEGER,Img TEXT,id INTEGER)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops both tables before recreating them, so any upgrade loses the signed-in user and
        // the cart.
        sqLiteDatabase.execSQL("Drop table if EXISTS user");
        sqLiteDatabase.execSQL("Drop table if EXISTS cart");
        onCreate(sqLiteDatabase);

    }

    public void addNewUser(String uname, String pass, String email, Integer stat, Integer id,String address) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", uname);
        values.put("Password", pass);
        values.put("Email", email);
        values.put("Status", stat);
        values.put("Id", id);
        values.put("Address", address);
        sqLiteDatabase.insert("user", null, values);
    }

    public void addToCart(String name, String desc, Integer price, Integer Quan, String img, Integer id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Des", desc);
        values.put("Price", price);
        values.put("Quan", Quan);
        values.put("Img", img);
        values.put("id", id);
        sqLiteDatabase.insert("cart", null, values);
    }

    /**
     * Sets quantity and price on every cart row with this id; SQLite's INTEGER column affinity
     * stores the quoted numbers as integers. updateCartItems has the same effect with the two
     * statements in the other order.
     */
    public void addExistItem(Integer id, Integer quan, Integer price) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("update cart set Quan='" + quan + "' where id=" + id);
        sqLiteDatabase.execSQL("update cart set Price='" + price + "' where id=" + id);

    }

    public void changeStatUser(int id) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("update user set Status=1 where Id=" + id);
    }

    public void SignOut() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Clears every signed-in flag rather than one user's flag.
        sqLiteDatabase.execSQL("update user set Status=0 where Status=1");
    }


    /**
     * Returns the Status of the last user row as text, such as "1" or "0", or an empty string when
     * the table is empty.
     */
    public String getUserStatus() {
        String status = new String();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from user", null);
        // On an empty result moveToFirst leaves the cursor past the end, so the loop does not run
        // and the empty string is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            status = String.valueOf(cursor.getInt(cursor.getColumnIndex("Status")));
            cursor.moveToNext();
        }
        cursor.close();
        return status;
    }


    /**
     * Returns the address of the last row whose Status is 1, or an empty string when nobody is
     * signed in.
     */
    public String getUserAddress() {
        String address = new String();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from user where Status=1", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            address= cursor.getString(cursor.getColumnIndex("Address"));
            cursor.moveToNext();
        }
        cursor.close();
        return address;
    }

    /**
     * Walks the rows the same way as getUserAddress; cartview treats both the empty result and "0"
     * as signed out.
     */
    public String getIdUser() {
        String id = new String();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from user where Status=1", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            id = String.valueOf(cursor.getInt(cursor.getColumnIndex("Id")));
            cursor.moveToNext();
        }
        cursor.close();
        return id;
    }

    /**
     * Builds one cart_row per table row in query order; id is read as an int and the other columns
     * as strings.
     */
    public ArrayList<cart_row> getCart() {
        ArrayList<cart_row> array_cart = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from cart", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            array_cart.add(new cart_row(cursor.getString(cursor.getColumnIndex("Name")), cursor.getString(cursor.getColumnIndex("Des")), cursor.getString(cursor.getColumnIndex("Price")), cursor.getString(cursor.getColumnIndex("Quan")), cursor.getString(cursor.getColumnIndex("Img")), cursor.getInt(cursor.getColumnIndex("id"))));
            cursor.moveToNext();
        }
        cursor.close();
        return array_cart;
    }

    /**
     * Uses bound arguments; every row matching all three values is deleted, duplicates included.
     */
    public void deleteCartItems(String name, Integer price, Integer quan) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from cart where Name=? and Price=? and Quan=?", new Object[]{name, price, quan});

    }

    public void updateCartItems(Integer id, Integer quan, Integer price) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("update cart set Price='" + price + "' where id=" + id);
        sqLiteDatabase.execSQL("update cart set Quan='" + quan + "' where id=" + id);

    }

    public void deleteUser() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from user");
    }

    /**
     * Removes every cart row; cartview calls it after an order reply parses.
     */
    public void deleteCart() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("delete from cart");
    }
}
