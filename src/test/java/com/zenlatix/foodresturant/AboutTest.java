/*
 * Checks the About screen: opened from Home's menu, its text loads and each of its four buttons
 * starts a view intent for its own link, while offline no button starts anything.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutTest extends AppTest {
    @Test
    public void aboutShowsTheTextAndItsButtonsOpenTheLinks() throws Exception {
        About_Activity about = fromMenu("About Us", About_Activity.class);
        // The text comes from a request, so the test waits for it instead of reading it at once.
        waitFor(() -> about.aboutContent.getText().length() > 0);
        assertTrue(about.aboutContent.getText().toString().startsWith("Food Restaurant serves"));
        ImageButton[] buttons = {about.btnFacebook, about.btnInstagram, about.btnTwitter, about.btnWebsite};
        String[] links = {"https://www.facebook.com/foodrestaurant", "https://www.instagram.com/foodrestaurant",
                "https://twitter.com/foodrestaurant", "https://foodrestaurant.example"};
        for (int i = 0; i < 4; i++) {
            click(buttons[i]);
            // Taking the next started intent also removes it, so each pass sees only what its own
            // click started.
            Intent open = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(links[i], open.getDataString());
        }
    }

    @Test
    public void withoutTheLinksTheButtonsOpenNothing() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen offline; the buttons then start no activity.
        shadowOf(network).setActiveNetworkInfo(null);
        About_Activity about = open(About_Activity.class);
        for (ImageButton button : new ImageButton[] {about.btnFacebook, about.btnInstagram, about.btnTwitter, about.btnWebsite}) {
            click(button);
        }
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
