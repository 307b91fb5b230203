/*
 * Plain holder for one cart row from the local store: item id, name, description and image, with
 * price and quantity kept as strings.
 */
package com.zenlatix.foodresturant;

public class cart_row {

    int Iditem;
    String name;
    String descr;
    String imageitem;
    String price;
    String quan;

    cart_row(String name, String descr, String price, String quan, String imageitem, Integer id) {
        this.name = name;
        this.descr = descr;
        this.imageitem = imageitem;
        this.price = price;
        this.quan = quan;
        this.Iditem = id;
    }
}
