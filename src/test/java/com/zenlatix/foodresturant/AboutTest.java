package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;

public class AboutTest extends AppTest {
    @Test
    public void aboutShowsTheTextAndItsButtonsOpenTheLinks() throws Exception {
        About_Activity about = fromMenu("About Us", About_Activity.class);
        waitFor(() -> about.aboutContent.getText().length() > 0);
        assertTrue(about.aboutContent.getText().toString().startsWith("Food Restaurant serves"));
        ImageButton[] buttons = {about.one, about.two, about.three, about.four};
        String[] links = {"https://www.facebook.com/foodrestaurant", "https://www.instagram.com/foodrestaurant",
                "https://twitter.com/foodrestaurant", "https://foodrestaurant.example"};
        for (int i = 0; i < 4; i++) {
            click(buttons[i]);
            Intent open = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(links[i], open.getDataString());
        }
    }
}
