package com.zenlatix.foodresturant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurantapi.RestaurantApiStub;

/** Runs the app under Robolectric against the API stand-in from stubs/, started once for the run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static RestaurantApiStub api;
    dbConnection db;

    @Before
    public void startApi() throws Exception {
        if (api == null) {
            api = RestaurantApiStub.start(0);
        }
        // db_link reads it once, when it first loads: one address for the whole run
        IpAdress.IP = api.address();
        db = new dbConnection(RuntimeEnvironment.getApplication());
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Volley answers on other threads and delivers on the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that this one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return open(expected, intent);
    }

    static void click(View view) {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickMenu(MainActivity home, String title) {
        Menu menu = home.actionBar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The screen that this item of Home's menu opens. */
    static <T extends Activity> T fromMenu(String title, Class<T> screen) {
        MainActivity home = open(MainActivity.class);
        clickMenu(home, title);
        return next(home, screen);
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home after its 3 s of placeholders, with the stand-in's categories. */
    static MainActivity home() throws InterruptedException {
        MainActivity home = open(MainActivity.class);
        idle(Duration.ofSeconds(3));
        waitFor(() -> home.list_cate.size() == 3 && home.recyclerView.getChildCount() == 3);
        return home;
    }

    void signIn() {
        db.addNewUser("Sara Adel", "sara123", "sara@mail.example", 1, 1, "12 Nile Street, Cairo");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home's grid after a category card is chosen and its 3 s of placeholders pass. */
    static RecyclerView browse(MainActivity home, int category, int items) throws InterruptedException {
        click(row(home.recyclerView, category));
        idle(Duration.ofSeconds(3));
        // the placeholders have no name
        waitFor(() -> home.itemReceV.getChildCount() == items && !text(row(home.itemReceV, 0), R.id.list_text_row).isEmpty());
        return home.itemReceV;
    }

    /** Checks out one cart row as the signed-in user and returns the order's number. */
    String checkout() throws InterruptedException {
        signIn();
        db.addToCart("Pepperoni Pizza", "Spicy pepperoni", 190, 2, "pepperoni.jpg", 5);
        cartview cart = fromMenu("Cart", cartview.class);
        click(cart.pay);
        waitFor(() -> db.getCart().isEmpty() && cart.listCart.getAdapter().getItemCount() == 0);
        return cart.orderNum;
    }
}
