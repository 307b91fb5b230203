/*
 * Holds a category title in cate together with its numeric id.
 */
package com.zenlatix.foodresturant;

public class list_item {
    public String cate;
    public int id;

    list_item(String title,int id)
    {
        this.cate=title;
        this.id=id;
    }
}
