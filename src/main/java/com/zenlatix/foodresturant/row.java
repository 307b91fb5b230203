/*
 * Holds one menu item's image source, name, price, two descriptions and id, all as strings.
 */
package com.zenlatix.foodresturant;

public class row {
    public String img,name,price,des,smallDes;

    public String itemId;
    row(String image,String items,String prices,String describe,String smallDescribe,String Id){
        img=image;
        name=items;
        price=prices;
        des=describe;
        smallDes=smallDescribe;
        itemId=Id;
    }
}
