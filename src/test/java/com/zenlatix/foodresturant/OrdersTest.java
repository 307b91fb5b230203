/*
 * Checks the orders screen: it needs a signed-in user and splits orders into current ones, which
 * can be tracked and deleted, and past ones, which offer a re-order. It also opens the tracking
 * screen for a chosen number. Each test that lists orders first checks one out through the cart,
 * so the API holds an order of the test's own besides those it already had.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {
    @Test
    public void withoutASignInThereAreNoOrders() {
        orders_page orders = fromMenu("Your Orders", orders_page.class);
        assertEquals("Please Log in to get orders", ShadowToast.getTextOfLatestToast());
        // Without a user the toggle buttons stay disabled.
        assertFalse(orders.now.isEnabled());
        assertFalse(orders.past.isEnabled());
    }

    @Test
    public void nowListsCurrentOrdersThatCanBeDeletedAndPastTheOthers() throws Exception {
        String placed = checkout();
        orders_page orders = fromMenu("Your Orders", orders_page.class);
        waitFor(() -> !orders.orders.isEmpty() && !orders.pastOrd.isEmpty());
        orders.now.performClick();
        // Right after the switch the list shows 5 placeholder rows.
        assertEquals(5, orders.listOrder.getAdapter().getCount());
        // the placeholder rows' buttons do nothing
        View placeholder = orders.listOrder.getAdapter().getView(0, null, orders.listOrder);
        placeholder.findViewById(R.id.btn_track_order).performClick();
        placeholder.findViewById(R.id.btn_delete_order).performClick();
        // Neither placeholder button starts a screen.
        assertNull(shadowOf(orders).getNextStartedActivity());
        // After 2 s the placeholders give way to the real orders.
        idle(Duration.ofSeconds(2));
        View current = rowOf(orders.listOrder, placed);
        assertEquals("Pepperoni Pizza, ", text(current, R.id.txt_order_order));
        assertEquals("Track", text(current, R.id.btn_track_order));

        click(orders.past);
        View past = rowOf(orders.listOrder, "11230150320");
        assertEquals("Re-Order", text(past, R.id.btn_track_order));
        // Past orders cannot be deleted: their delete button is hidden, and Re-Order only toasts.
        assertEquals(View.INVISIBLE, past.findViewById(R.id.btn_delete_order).getVisibility());
        click(past.findViewById(R.id.btn_track_order));
        assertEquals("We Will Turn on soon", ShadowToast.getTextOfLatestToast());

        click(orders.now);
        int before = orders.orders.size();
        // a second delete, lower in the list, before the first one's reply
        View first = rowOf(orders.listOrder, "11915121226").findViewById(R.id.btn_delete_order);
        View second = rowOf(orders.listOrder, placed).findViewById(R.id.btn_delete_order);
        // Both deletes are sent before either reply, and the list must still lose exactly those
        // two.
        first.performClick();
        second.performClick();
        waitFor(() -> orders.listOrder.getAdapter().getCount() == before - 2);
        assertTrue(ShadowToast.showedToast("Order deleted"));
        // A new screen reloads from the API, showing the deletions are stored there too.
        orders_page reopened = open(orders_page.class);
        waitFor(() -> !reopened.pastOrd.isEmpty());
        assertTrue(reopened.orders.stream().noneMatch(o -> o.ordernum.equals(placed) || o.ordernum.equals("11915121226")));
        assertEquals(before - 2, reopened.orders.size());
    }

    @Test
    public void trackShowsTheStateOfTheOrder() throws Exception {
        String placed = checkout();
        orders_page orders = fromMenu("Your Orders", orders_page.class);
        waitFor(() -> !orders.orders.isEmpty());
        click(orders.now);
        idle(Duration.ofSeconds(2));
        click(rowOf(orders.listOrder, placed).findViewById(R.id.btn_track_order));
        // The track button stores the number in the static ordNum that track_order reads.
        assertEquals(placed, orders_page.ordNum);
        track_order track = next(orders, track_order.class);
        assertEquals("Order No. " + placed, track.orderNum.getText().toString());
        waitFor(() -> track.orderState.getText().toString().equals("Your order is being prepared"));

        // 0 is a number the API does not know, so its message is shown instead of a state.
        orders_page.ordNum = "0";
        track_order unknown = open(track_order.class);
        waitFor(() -> unknown.orderState.getText().toString().equals("Order not found"));
    }

    /** The row that the list shows for this order number, scrolled into view. */
    static View rowOf(ListView list, String number) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are the order numbers as strings.
            if (list.getAdapter().getItem(i).equals(number)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // getChildAt counts only visible rows, so the index is offset by the first visible
                // position after the scroll.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for order " + number);
    }
}
