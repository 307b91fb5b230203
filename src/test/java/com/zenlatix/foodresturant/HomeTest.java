/*
 * Checks Home: placeholders for three seconds, then the ads and category cards; a card filling the
 * item grid; the exit question on back; and the retry dialog that each network screen shows
 * offline.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsPlaceholdersThenTheAdsAndCategories() throws Exception {
        MainActivity home = open(MainActivity.class);
        // Before the delay the list holds 4 placeholder cards.
        assertEquals(4, home.recyclerView.getAdapter().getItemCount());
        // Moving the main looper's clock 3 s on runs the delayed load and its welcome toast.
        idle(Duration.ofSeconds(3));
        assertEquals("Welcome...", ShadowToast.getTextOfLatestToast());
        // Home has loaded when there are two ad slides and three category cards.
        waitFor(() -> home.slides.getChildCount() == 2 && home.recyclerView.getChildCount() == 3);
        assertEquals("Pizza", text(row(home.recyclerView, 1), R.id.list_text));
        assertEquals("Drinks", text(row(home.recyclerView, 2), R.id.list_text));

        // a fresh home (after signing in, or a retry) shows each ad once
        MainActivity again = open(MainActivity.class);
        idle(Duration.ofSeconds(3));
        waitFor(() -> again.recyclerView.getChildCount() == 3);
        // Two ads, not four: the second home does not add the ads again.
        assertEquals(2, again.slides.getChildCount());
    }

    @Test
    public void aCategoryCardShowsItsItems() throws Exception {
        MainActivity home = home();
        click(row(home.recyclerView, 1));
        // Three placeholders fill the grid first, replaced by the category's two items after the
        // delay.
        assertEquals(3, home.itemReceV.getAdapter().getItemCount());
        idle(Duration.ofSeconds(3));
        waitFor(() -> home.itemReceV.getChildCount() == 2);
        assertEquals("Margherita Pizza", text(row(home.itemReceV, 0), R.id.list_text_row));
        assertEquals("Tomato and cheese", text(row(home.itemReceV, 0), R.id.txt_des_row));
        assertEquals("95 LE", text(row(home.itemReceV, 1), R.id.txt_price_row));

        // another card fills the same grid at once, through the same request queue
        Object queue = home.itemsQueue;
        click(row(home.recyclerView, 2));
        // list_items is static, so the test waits for its first item to change to the new
        // category.
        waitFor(() -> "Mango Juice".equals(MainActivity.list_items.get(0).name) && home.itemReceV.getChildCount() == 2);
        assertEquals("25 LE", text(row(home.itemReceV, 0), R.id.txt_price_row));
        // The queue object is the same one, not a new one per card.
        assertSame(queue, home.itemsQueue);
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity home = open(MainActivity.class);
        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want exit?", text(ask.getWindow().getDecorView(), android.R.id.message));
        // No keeps Home open; yes finishes it.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineTheNetworkScreensOfferARetry() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts every screen below offline.
        shadowOf(network).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, search_page.class, orders_page.class, About_Activity.class)) {
            Activity activity = open(screen);
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(screen.getName(), error.isShowing());
            // The retry button finishes the screen and starts the same screen again, which next
            // checks.
            click(error.findViewById(R.id.btn_error_net));
            assertTrue(activity.isFinishing());
            next(activity, screen);
        }
        // None of the four screens shows a toast while offline.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
