/*
 * Holds one order's number, date and two text fields, taken in the order num, date, to, ord.
 */
package com.zenlatix.foodresturant;

public class order_row {
    String dateorder,ordernum,toOrder,itemorder;
    order_row(String num,String date,String to,String ord)
    {
        this.dateorder=date;
        this.itemorder=ord;
        this.ordernum=num;
        this.toOrder=to;
    }
}
