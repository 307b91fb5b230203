/*
 * Checks the cart from each side: adding from Home's grid and from the item details, editing a row
 * opened from the cart, the cart screen's totals, removal and pull-to-refresh, and checking out
 * before and after signing in. Prices in the cart rows are line totals, quantity times unit price.
 * The tests compare them with the local database and with the order the API then lists.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTest {
    @Test
    public void theGridsAddButtonSavesAnItemThenRaisesItsQuantity() throws Exception {
        RecyclerView grid = browse(home(), 0, 3);
        // The first add stores the item with quantity 1; a second add of the same item raises that
        // row instead of adding one, and its toast differs.
        click(row(grid, 0).findViewById(R.id.btn_add_row));
        assertEquals(" Added to cart ", ShadowToast.getTextOfLatestToast());
        click(row(grid, 0).findViewById(R.id.btn_add_row));
        assertEquals(" Added exist to cart ", ShadowToast.getTextOfLatestToast());
        click(row(grid, 2).findViewById(R.id.btn_add_row));

        // Rows keep the order they were added in; the price is the line total, so two Chocolate
        // Crepes give 90, 45 each.
        ArrayList<cart_row> cart = db.getCart();
        assertEquals(2, cart.size());
        assertEquals("Chocolate Crepe", cart.get(0).name);
        assertEquals("2", cart.get(0).quan);
        assertEquals("90", cart.get(0).price);
        assertEquals("1", cart.get(1).quan);
        assertEquals("55", cart.get(1).price);
    }

    @Test
    public void itemDetailsAddTheChosenQuantityAndMergeWithTheSavedRow() throws Exception {
        RecyclerView grid = browse(home(), 0, 3);
        click(row(grid, 1));
        viewItem item = next((MainActivity) grid.getContext(), viewItem.class);
        assertEquals("Chicken Crepe", item.itemname.getText().toString());
        assertEquals("60", item.price.getText().toString());
        assertEquals(3, item.spinner.getCount());
        // From 1, up, up and down leaves 2, and the total is 2 × 60 = 120.
        click(item.increase);
        click(item.increase);
        click(item.decrease);
        assertEquals("2", item.quantity.getText().toString());
        assertEquals("120", item.total.getText().toString());
        click(item.addtocart);
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        // Adding the same 2 again merges into the saved row: 4 at 240.
        click(item.addtocart);
        assertEquals(" Added exist to cart ", ShadowToast.getTextOfLatestToast());

        assertEquals(1, db.getCart().size());
        assertEquals("4", db.getCart().get(0).quan);
        assertEquals("240", db.getCart().get(0).price);
    }

    @Test
    public void theQuantityNeverDropsBelowOne() throws Exception {
        RecyclerView grid = browse(home(), 2, 2);
        click(row(grid, 1));
        viewItem item = next((MainActivity) grid.getContext(), viewItem.class);
        click(item.increase);
        click(item.decrease);
        // The second decrease would reach 0, so it is refused with a toast and the quantity stays
        // 1, total 20.
        click(item.decrease);
        assertEquals("must greater than 0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", item.quantity.getText().toString());
        assertEquals("20", item.total.getText().toString());
    }

    @Test
    public void fromTheCartItemDetailsUpdateThatRow() {
        // 110 is the total for 2, so the details show a unit price of 55; one increase gives 3 ×
        // 55 = 165.
        db.addToCart("Tuna Crepe", "Tuna and olives", 110, 2, "tuna_crepe.jpg", 3);
        cartview cart = open(cartview.class);
        click(row(cart.listCart, 0));
        viewItem item = next(cart, viewItem.class);
        // Opened from the cart, the button edits the existing row instead of adding.
        assertEquals("Update", item.addtocart.getText().toString());
        assertEquals("55", item.price.getText().toString());
        assertEquals("110", item.total.getText().toString());
        click(item.increase);
        click(item.addtocart);
        assertEquals("Item Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCart().size());
        assertEquals("3", db.getCart().get(0).quan);
        assertEquals("165", db.getCart().get(0).price);
    }

    @Test
    public void theCartListsRowsWithTheirTotalAndRemovesOne() throws Exception {
        cartview empty = open(cartview.class);
        // An empty cart cannot be paid; the button's text asks for items instead.
        assertFalse(empty.pay.isEnabled());
        assertEquals("Add Some Items Here...", empty.pay.getText().toString());

        db.addToCart("Chocolate Crepe", "Chocolate and banana", 90, 2, "chocolate_crepe.jpg", 1);
        db.addToCart("Mango Juice", "Fresh mango", 25, 1, "mango.jpg", 6);
        cartview cart = fromMenu("Cart", cartview.class);
        // The total is the sum of the line totals: 90 + 25 = 115.
        assertEquals("Pay Now.. With Total 115 LE", cart.pay.getText().toString());
        assertEquals(2, cart.listCart.getChildCount());
        assertEquals("90 LE", text(row(cart.listCart, 0), R.id.txt_price_cart_row));
        assertEquals("2", text(row(cart.listCart, 0), R.id.quan_cart_row));

        click(row(cart.listCart, 0).findViewById(R.id.btn_remove_cart_row));
        assertEquals("Pay Now.. With Total 25 LE", cart.pay.getText().toString());
        assertEquals(1, db.getCart().size());
        assertEquals("Mango Juice", text(row(cart.listCart, 0), R.id.txt_name_cart_row));

        // pulling the list down reloads the cart
        swipeDown(cart.refreshLayout);
        // The refresh relaunches the screen after a delay, so the clock is moved on before
        // checking that it finished and reopened with the same total.
        idle(Duration.ofSeconds(3));
        assertTrue(cart.isFinishing());
        assertEquals("Pay Now.. With Total 25 LE", next(cart, cartview.class).pay.getText().toString());
    }

    @Test
    public void checkoutAsksForASignInThenSendsTheOrderAndEmptiesTheCart() throws Exception {
        db.addToCart("Pepperoni Pizza", "Spicy pepperoni", 190, 2, "pepperoni.jpg", 5);
        db.addToCart("Lemon Mint", "Lemon and mint", 20, 1, "lemon_mint.jpg", 7);
        cartview cart = fromMenu("Cart", cartview.class);
        // Without a signed-in user, paying only toasts and opens sign-in with FROM set to Cart.
        click(cart.pay);
        assertEquals("Please, Log in first", ShadowToast.getTextOfLatestToast());
        sign_in_activity signIn = next(cart, sign_in_activity.class);
        assertEquals("Cart", signIn.from);
        ((EditText) signIn.findViewById(R.id.txt_email_sign)).setText("sara@mail.example");
        ((EditText) signIn.findViewById(R.id.txt_pass_sign)).setText("sara123");
        click(signIn.login);
        waitFor(signIn::isFinishing);
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // After sign-in finishes, the same cart screen is still there and can pay.
        click(cart.pay);
        waitFor(() -> db.getCart().isEmpty() && cart.listCart.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.showedToast("Your order is placed"));
        // total is static and holds the paid sum, 190 + 20 = 210.
        assertEquals(210, (int) cartview.total);
        assertTrue(cart.orderNum.startsWith("1"));

        orders_page orders = open(orders_page.class);
        // The orders screen loads asynchronously, so the test waits for the new number to appear.
        waitFor(() -> orders.orders.stream().anyMatch(o -> o.ordernum.equals(cart.orderNum)));
        order_row placed = orders.orders.stream().filter(o -> o.ordernum.equals(cart.orderNum)).findFirst().get();
        assertEquals("12 Nile Street, Cairo", placed.toOrder);
        // Item names are joined with a comma and space after each one, the last included.
        assertEquals("Pepperoni Pizza, Lemon Mint, ", placed.itemorder);
    }

    @Test
    public void aRemovedRowIsNotOrdered() throws Exception {
        signIn();
        db.addToCart("Chocolate Crepe", "Chocolate and banana", 90, 2, "chocolate_crepe.jpg", 1);
        db.addToCart("Mango Juice", "Fresh mango", 25, 1, "mango.jpg", 6);
        cartview cart = open(cartview.class);
        click(row(cart.listCart, 0).findViewById(R.id.btn_remove_cart_row));
        click(cart.pay);
        waitFor(() -> db.getCart().isEmpty() && cart.listCart.getAdapter().getItemCount() == 0);
        // Only the remaining row is paid for and named in the order text.
        assertEquals(25, (int) cartview.total);
        assertEquals("Mango Juice, ", cart.ordStr);
    }

    /** Robolectric draws nothing, so the spinner's animation never ends: call the listener that a pull ends in. */
    static void swipeDown(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, read by reflection to reach the
        // refresh listener the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
