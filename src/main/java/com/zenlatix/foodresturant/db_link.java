/*
 * Holds the server endpoint addresses as static constants. Each one is URL_ROOT, built over plain
 * HTTP from IpAdress.IP when the class loads, joined with a script file name. cartview posts to
 * URL_addOrder and URL_addOrderDetails.
 */
package com.zenlatix.foodresturant;

public final class db_link {
    static final String URL_ROOT = "http://" + IpAdress.IP + "/appfood/vv1/";

    static final String URL_registerUser = URL_ROOT + "registerUser.php";

    static final String URL_userLogin = URL_ROOT + "userLogin.php";

    static final String URL_getItems = URL_ROOT + "getItems.php";

    static final String URL_getCategories = URL_ROOT + "getCategory.php";

    static final String URL_getAdsImg = URL_ROOT + "getImg.php";

    static final String URL_searchItem = URL_ROOT + "searchItem.php";

    static final String URL_addOrder = URL_ROOT + "addOrderItems.php";

    /**
     * Despite its name, this constant targets getcart.php.
     */
    static final String URL_getOrders = URL_ROOT + "getcart.php";

    static final String URL_getOrdersItems = URL_ROOT + "getOrdersItems.php";

    static final String URL_getAbout = URL_ROOT + "getAbout.php";

    static final String URL_addOrderDetails = URL_ROOT + "addOrderDetail.php";

    static final String URL_getTrack = URL_ROOT + "gettrackord.php";

    static final String URL_getAllSearch = URL_ROOT + "getAllSearch.php";

    static final String URL_deleteOrder = URL_ROOT + "deleteOrder.php";

}
